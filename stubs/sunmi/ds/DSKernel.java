/*
 * Stand-in for the Sunmi customer-display SDK (a device; not served). There is no second screen on
 * this host: the link to the local display service connects, and the device's one display keeps what
 * it is sent by any kernel (getShown). A file sent gets a task id and is kept by FilesManager.
 */
package sunmi.ds;

import android.content.Context;

import sunmi.ds.callback.IConnectionCallback;
import sunmi.ds.callback.IReceiveCallback;
import sunmi.ds.data.DSFile;
import sunmi.ds.data.DataPacket;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DSKernel {
    private static long sTaskId;
    private final List<IReceiveCallback> receiveCallbacks = new CopyOnWriteArrayList<>();
    private static final List<DataPacket> shown = new ArrayList<>();
    private IConnectionCallback connectionCallback;

    public static DSKernel newInstance() {
        return new DSKernel();
    }

    public void init(Context context, IConnectionCallback callback) {
        connectionCallback = callback;
        callback.onConnected(IConnectionCallback.ConnState.AIDL_CONN);
    }

    public void addReceiveCallback(IReceiveCallback callback) {
        receiveCallbacks.add(callback);
    }

    public void checkConnection() {
        if (connectionCallback != null) {
            connectionCallback.onConnected(IConnectionCallback.ConnState.AIDL_CONN);
        }
    }

    public void sendCMD(DataPacket packet) {
        send(packet);
    }

    public void sendData(DataPacket packet) {
        send(packet);
    }

    private void send(DataPacket packet) {
        long taskId;
        synchronized (shown) {
            shown.add(packet);
            taskId = ++sTaskId;
        }
        if (packet.getType() == DataPacket.FILE) {
            FilesManager.getInstance().saveFile(new DSFile(taskId, packet.getData().data));
        }
        if (packet.getCallback() != null) {
            packet.getCallback().onSendSuccess(taskId);
        }
    }

    public static List<DataPacket> getShown() {
        synchronized (shown) {
            return new ArrayList<>(shown);
        }
    }

    public void onDestroy() {
        receiveCallbacks.clear();
        connectionCallback = null;
    }
}
