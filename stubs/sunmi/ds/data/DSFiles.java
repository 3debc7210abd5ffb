/*
 * Stand-in for the Sunmi customer-display SDK (a device; not served): files sent together.
 */
package sunmi.ds.data;

import java.util.List;

public class DSFiles {
    public List<DSFile> files;

    public DSFiles(List<DSFile> files) {
        this.files = files;
    }
}
