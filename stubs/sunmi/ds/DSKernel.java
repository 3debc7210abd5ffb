/*
 * Stand-in for the Sunmi customer-display SDK (a device; not served). There is no second screen on
 * this host: the link to the local display service connects, and the device's one display keeps what
 * it is sent by any kernel (getShown) and hands it to the receive callbacks registered on the other
 * kernels (the display side's). A file sent gets a task id and is kept by FilesManager; a file that
 * does not exist fails.
 */
package sunmi.ds;

import android.content.Context;

import sunmi.ds.callback.IConnectionCallback;
import sunmi.ds.callback.IReceiveCallback;
import sunmi.ds.data.DSFile;
import sunmi.ds.data.DataPacket;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DSKernel {
    private static long sTaskId;
    private static final List<DSKernel> kernels = new CopyOnWriteArrayList<>();
    private final List<IReceiveCallback> receiveCallbacks = new CopyOnWriteArrayList<>();
    private static final List<DataPacket> shown = new ArrayList<>();
    private IConnectionCallback connectionCallback;

    public static DSKernel newInstance() {
        return new DSKernel();
    }

    public void init(Context context, IConnectionCallback callback) {
        connectionCallback = callback;
        kernels.add(this);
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
        if (packet.getType() == DataPacket.FILE && !new File(packet.getData().data).isFile()) {
            if (packet.getCallback() != null) {
                packet.getCallback().onSendFail(-1, "文件不存在: " + packet.getData().data);
            }
            return;
        }
        long taskId;
        synchronized (shown) {
            shown.add(packet);
            taskId = ++sTaskId;
        }
        DSFile file = new DSFile(taskId, packet.getData().data);
        if (packet.getType() == DataPacket.FILE) {
            FilesManager.getInstance().saveFile(file);
        }
        for (DSKernel kernel : kernels) {
            if (kernel == this) {
                continue;
            }
            for (IReceiveCallback callback : kernel.receiveCallbacks) {
                if (packet.getType() == DataPacket.FILE) {
                    callback.onReceiveFile(file);
                } else if (packet.getType() == DataPacket.DATA) {
                    callback.onReceiveData(packet.getData());
                } else {
                    callback.onReceiveCMD(packet.getData());
                }
            }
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
        kernels.remove(this);
        receiveCallbacks.clear();
        connectionCallback = null;
    }
}
