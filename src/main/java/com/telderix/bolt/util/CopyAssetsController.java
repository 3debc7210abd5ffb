/*
 * Copies asset directories into the bundle file directory on a two-thread pool, tracking a copying
 * flag per directory in a static map guarded by the class lock. startCopyDinghuo seeds the map
 * with "drawable" on first use. For each entry not already flagged, it sets the flag and submits a
 * task. The task copies only when the target directory is missing or empty, and clears the flag
 * after a copy or an IOException.
 */
package com.telderix.bolt.util;

import android.content.Context;

import com.telderix.rn.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 用于控制各项业务 是否需要将各项业务相关的Assets 资源是否需要被拷贝
 */

public class CopyAssetsController {
    private static ExecutorService newFixedThreadPool = Executors.newFixedThreadPool(2);
    /**
     * The key is the asset directory name; true means a copy for it is queued or running.
     */
    private static HashMap<String,Boolean> fileNames = new HashMap<String,Boolean>();
    private CopyAssetsController(){
    }
    private static void init(){
        fileNames.put("drawable",false);
        L.d("CopyAssetsController reset");
    }

    public static void startCopyDinghuo(Context context){
        synchronized (CopyAssetsController.class){
            if(fileNames.isEmpty()){
                init();
            }

            for (Map.Entry<String,Boolean> entry: fileNames.entrySet()){
                final String name = entry.getKey();
                Boolean isCopying = entry.getValue();
                if(isCopying != null && isCopying) continue;
                // The flag is set under the lock before the task is queued, so two overlapping
                // calls cannot both queue the same directory.
                entry.setValue(true);
                newFixedThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        String path = FileUtil.getBundleFilePath(context) + name;
                        File file = new File(path);
                        // list() is null when the path does not exist or is not a directory, so
                        // both cases count as needing a copy.
                        if(file.list() == null || file.list().length <=0) {
                            try {
                                CopyAssetsUtil.copyAssets(context.getApplicationContext(),name, path);
                                // The flag is cleared under the same lock that startCopyDinghuo
                                // holds while reading it.
                                synchronized (CopyAssetsController.class) { fileNames.put(name,false); }
                            } catch (IOException e) {
                                synchronized (CopyAssetsController.class) { fileNames.put(name,false); }
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        }
    }
}
