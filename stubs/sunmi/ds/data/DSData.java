/*
 * Stand-in for the Sunmi customer-display SDK (a device; not served): one message, its sender and text.
 */
package sunmi.ds.data;

public class DSData {
    public String sender;
    public String data;

    public DSData(String sender, String data) {
        this.sender = sender;
        this.data = data;
    }
}
