/*
 * Stand-in for the Newland mPOS payment app's AIDL service (a payment app; not served). A Stub
 * attaches itself, so asInterface hands back the bound service (PayService, the app's side).
 */
package com.newland.mpos.jsums.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.newland.jsums.paylib.model.NLResult;

public interface AidlService extends IInterface {
    String DESCRIPTOR = "com.newland.mpos.jsums.aidl.AidlService";

    NLResult synchronize(String appAccessKeyId, String mrchNo, String extOrderNo, String signature) throws RemoteException;

    NLResult alpaySynchronize(String appAccessKeyId, String mrchNo, String extOrderNo, String signature) throws RemoteException;

    NLResult alpaySynchronize4Res(String appAccessKeyId, String mrchNo, String extOrderNo, String signature) throws RemoteException;

    NLResult wechatSynchronize(String appAccessKeyId, String mrchNo, String extOrderNo, String signature) throws RemoteException;

    NLResult queryOrders(String appAccessKeyId, String mrchNo, String extOrderNo, int startIndex, int pageSize,
                         String ext01, String ext02, String ext03, String orderStatus, String signature) throws RemoteException;

    NLResult queryBillInfo(String appAccessKeyId, String mrchNo, String extOrderNo, String orderNo, String signature) throws RemoteException;

    abstract class Stub extends Binder implements AidlService {

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static AidlService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // In this stub, asInterface only finds a Stub in the same process, so a binder from
            // another process gives null, unlike generated AIDL code, which wraps such a binder in
            // a Proxy.
            return (AidlService) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
