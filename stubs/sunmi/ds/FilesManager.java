/*
 * Stand-in for the Sunmi customer-display SDK (a device; not served): files the display has, by task id.
 */
package sunmi.ds;

import sunmi.ds.data.DSFile;
import sunmi.ds.data.DSFiles;

import java.util.HashMap;
import java.util.Map;

public class FilesManager {
    private static final FilesManager INSTANCE = new FilesManager();
    private final Map<Long, DSFile> files = new HashMap<>();

    public static FilesManager getInstance() {
        return INSTANCE;
    }

    public synchronized void saveFile(DSFile file) {
        files.put(file.taskId, file);
    }

    public synchronized void saveFiles(DSFiles dsFiles) {
        for (DSFile file : dsFiles.files) {
            saveFile(file);
        }
    }

    public synchronized DSFile getFile(long taskId) {
        return files.get(taskId);
    }
}
