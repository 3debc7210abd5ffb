/*
 * Stand-in for the Sunmi customer-display SDK (a device; not served): the result of a send.
 */
package sunmi.ds.callback;

public interface ISendCallback {
    void onSendSuccess(long taskId);

    void onSendFail(int errorId, String errorInfo);

    void onSendProcess(long total, long sent);
}
