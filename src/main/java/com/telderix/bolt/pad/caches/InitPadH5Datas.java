/*
 * Copies bundled H5 resources into the response cache on a background thread. doInBackground reads
 * a JSON manifest from the asset folder and parses it into a list of UrlData entries. For each
 * entry, saveCache stores the bytes of the named asset file under that entry's URL. The
 * constructor registers the AssetCache singleton with CacheHelper before the task runs. An
 * IOException on the manifest ends the run, while an IOException on a single asset skips only that
 * entry.
 */
package com.telderix.bolt.pad.caches;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telderix.ares.douban.cache.AssetCache;
import com.telderix.ares.douban.cache.CacheHelper;
import com.telderix.ares.douban.io.IOUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.List;

/**
 * 加载本地manifest，解析，使用Gson直接将所有文件写入缓存
 */
public class InitPadH5Datas extends AsyncTask<Void, Integer, Void> {
    private Context mContext;
    private String assetPath;
    private String manifestPath;
    public InitPadH5Datas(Context context, String assetFolder, String manifestFile) {
        mContext = context;
        assetPath = assetFolder;
        manifestPath = manifestFile;
        // Registering in the constructor puts the cache in place before execute starts
        // doInBackground.
        CacheHelper.getInstance().registerCache(AssetCache.getInstance());
    }

    @Override
    protected Void doInBackground(Void... voids) {
        AssetManager assetManager = mContext.getAssets();
        try {
            // Paths are joined with a slash, so folder "h5" and manifest "manifest.json" open
            // "h5/manifest.json", and each listed filename is resolved under the same folder.
            InputStream in = assetManager.open(assetPath + "/" + manifestPath);
            String content;
            try {
                content = getString(in);
            } finally {
                in.close();
            }
            Gson gson = new Gson();
            List<UrlData> list = gson.fromJson(content, new TypeToken<List<UrlData>>() {}.getType());
            for (UrlData url : list) {
                saveCache(url.getUrl(), assetPath + "/" + url.getFilename(), assetManager);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads line by line and re-joins with "\n", so CRLF input becomes LF and the result ends in a
     * newline whenever a line was read. An unsupported charset yields "", and a read error returns
     * the text read so far.
     */
    private String getString(InputStream stream) {
        String string = "";
        InputStreamReader reader;
        try {
            reader = new InputStreamReader(stream, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return string;
        }
        BufferedReader br = new BufferedReader(reader);
        StringBuffer sb = new StringBuffer("");
        String str = "";
        try {
            while ((str = br.readLine()) != null) {
                sb.append(str);
                sb.append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        string = sb.toString();
        return string;
    }

    private void saveCache(String url, String path, AssetManager assetManager) {
        // URLs refused by checkUrl are never stored, and their asset file is not opened.
        if (!CacheHelper.getInstance().checkUrl(url)) {
            return;
        }
        try {
            InputStream in = assetManager.open(path);
            try {
                CacheHelper.getInstance().saveCache(url, IOUtils.toByteArray(in));
            } finally {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
