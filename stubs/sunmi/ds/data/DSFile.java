/*
 * Stand-in for the Sunmi customer-display SDK (a device; not served): a file sent to the display.
 */
package sunmi.ds.data;

public class DSFile {
    public long taskId;
    public String path;

    public DSFile(long taskId, String path) {
        this.taskId = taskId;
        this.path = path;
    }
}
