/*
 * Stand-in for the Sunmi built-in printer's AIDL callback (device service; not served): the three
 * results the printer service reports.
 */
package woyou.aidlservice.jiuiv5;

import android.os.Binder;
import android.os.RemoteException;

public interface ICallback {
    void onRunResult(boolean success) throws RemoteException;

    void onReturnString(String result) throws RemoteException;

    void onRaiseException(int code, String msg) throws RemoteException;

    abstract class Stub extends Binder implements ICallback {
    }
}
