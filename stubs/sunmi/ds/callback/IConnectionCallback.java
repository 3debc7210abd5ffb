/*
 * Stand-in for the Sunmi customer-display SDK (a device; not served): the link's state.
 */
package sunmi.ds.callback;

public interface IConnectionCallback {
    enum ConnState {
        AIDL_CONN, VICE_SERVICE_CONN, VICE_APP_CONN
    }

    void onDisConnect();

    void onConnected(ConnState state);
}
