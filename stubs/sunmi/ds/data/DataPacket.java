/*
 * Stand-in for the Sunmi customer-display SDK (a device; not served): a command, text or file for
 * the display, with the callback for its result.
 */
package sunmi.ds.data;

import sunmi.ds.callback.ISendCallback;

public class DataPacket {
    public static final int CMD = 0;
    public static final int DATA = 1;
    public static final int FILE = 2;

    private final int type;
    private final DSData data;
    private final ISendCallback callback;

    public DataPacket(int type, DSData data, ISendCallback callback) {
        this.type = type;
        this.data = data;
        this.callback = callback;
    }

    public int getType() {
        return type;
    }

    public DSData getData() {
        return data;
    }

    public ISendCallback getCallback() {
        return callback;
    }
}
