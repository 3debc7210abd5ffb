/*
 * Fills the response cache from the network on a background thread. doInBackground fetches a JSON
 * manifest from the given URL and parses it into UrlData entries. Each entry's URL is then
 * downloaded through ResourceProxy's network handler, and the body bytes are saved under that URL.
 * The constructor registers the AssetCache singleton with CacheHelper before the task runs.
 */
package com.telderix.bolt.pad.caches;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telderix.ares.douban.cache.AssetCache;
import com.telderix.ares.douban.cache.CacheHelper;
import com.telderix.ares.douban.io.IOUtils;
import com.telderix.ares.douban.network.ResourceProxy;
import com.telderix.ares.download.Helper;
import com.telderix.ares.router.manager.Common;
import com.telderix.ares.utils.L;

import java.io.IOException;
import java.util.List;

import okhttp3.Response;

/**
 * 远程拉取manifest，解析，使用Gson直接将所有文件写入缓存
 */
public class InitRemotePadH5Datas extends AsyncTask<Void, Integer, Void> {
    private String manifestUrl;

    public InitRemotePadH5Datas(String remoteManifest) {
        manifestUrl = remoteManifest;
        CacheHelper.getInstance().registerCache(AssetCache.getInstance());
    }

    @Override
    protected Void doInBackground(Void... voids) {
        String content = Common.requestGetJson(manifestUrl);
        // requestGetJson reports failure with the strings "fail" or "error" rather than an
        // exception, so either one ends the task without caching anything.
        if(content.equals("fail")||content.equals("error")){
            return null;
        }
        try {
            //JSON数据拆分
            Gson gson = new Gson();
            List<UrlData> list = gson.fromJson(content, new TypeToken<List<UrlData>>() {
            }.getType());
            //依次通过URL下载
            for (UrlData url : list) {
                saveCache(url.getUrl());
            }
        }catch (Exception e){
            L.e("类型转换出错"+e.getMessage());
        }

        return null;
    }


    /**
     * 远程路径获取数据存储本地
     * @param url url
     */
    private void saveCache(String url) {
        if (!CacheHelper.getInstance().checkUrl(url)) {
            return;
        }
        try {
            Response response = ResourceProxy.getInstance().getNetwork().handle(Helper.buildRequest(url));
            try {
                // Nothing is stored when the response is not successful or has no body.
                if (response.isSuccessful() && response.body() != null) {
                    CacheHelper.getInstance().saveCache(url, IOUtils.toByteArray(response.body().byteStream()));
                }
            } finally {
                // Closing in finally releases the response whether or not the body was read or
                // stored.
                response.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
