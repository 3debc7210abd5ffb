/*
 * Forwards data read by a SerialInputOutputManager to a callback, tagging it with the vendor and
 * product id strings given at construction, so one callback can tell several devices apart. Run
 * errors are only logged and never reach the callback.
 */
package com.telderix.rn;

import android.util.Log;

import com.hoho.android.usbserial.util.SerialInputOutputManager;

public class SerialOutListener implements SerialInputOutputManager.Listener {
    interface Callback {
        void onCallback(String vendorId, String productId, byte[] bytes);
    }

    private String productId;
    private String vendorId;
    private Callback mCallback;

    protected SerialOutListener(String vendorId, String productId, Callback callback) {
        this.productId = productId;
        this.vendorId = vendorId;
        this.mCallback = callback;
    }

    @Override
    public void onNewData(byte[] data) {


        // With a null callback, incoming data is dropped without notice.
        if (mCallback != null) {
            mCallback.onCallback(vendorId, productId, data);
        }
    }

    @Override
    public void onRunError(Exception e) {
        Log.d(getClass().getSimpleName(), "Runner stopped.");
    }
}
