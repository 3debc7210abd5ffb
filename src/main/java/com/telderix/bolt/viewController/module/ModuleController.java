/*
 * Counts how often each module uri is used and uploads the counts from time to time. save adds to
 * an in-memory map under the instance lock. flush writes the whole map to preferences as a JSON
 * list and starts a timer on the first flush. The constructor, reached through getInstance,
 * reloads that list and uploads it once the timer is more than two days old. A successful upload
 * calls reset, which subtracts what was sent and clears the stored list.
 */
package com.telderix.bolt.viewController.module;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telderix.bolt.domain.BaseResponse;
import com.telderix.bolt.network.GsonRequest;
import com.telderix.bolt.network.MyVolley;
import com.telderix.bolt.util.L;
import com.telderix.bolt.util.SPUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 统计模块使用次数：save 累计次数，flush 持久化，
 * 超过一定时间后进行上传
 */

public class ModuleController {
  public static final String KEY_MODULE_COUNT_DATA = "key_module_count_data";
  public static final String KEY_MODULE_COUNT_LAST_UPDATE = "key_module_count_last_update";
  private static ModuleController sInstance;
  /**
   * Maps a module uri to its use count. All access after construction goes through synchronized
   * methods.
   */
  private HashMap<String, Integer> mUsing = new HashMap<>();

  public ModuleController(Context context) {
    String sp = (String) SPUtils.get(context.getApplicationContext(), KEY_MODULE_COUNT_DATA, "");
    // Gson returns null for an empty string, so on a first run with nothing stored, beanList is
    // null and both branches below are skipped.
    List<ModelModuleCount> beanList = new Gson().fromJson(sp, new TypeToken<List<ModelModuleCount>>() {}.getType());
    if (mUsing.isEmpty() && !TextUtils.isEmpty(sp) && beanList != null && beanList.size() > 0) {
      for (ModelModuleCount b : beanList) {
        mUsing.put(b.getUri(), b.getCount());
      }
    }
    if (beanList != null && beanList.size() > 0) {
      // The stored time stays 0 until the first flush, so no upload happens before at least one
      // flush has run.
      long last = (Long) SPUtils.get(context.getApplicationContext(), KEY_MODULE_COUNT_LAST_UPDATE, 0L);
      //超过2天上传
      if (last > 0 && System.currentTimeMillis() - last > 172800000) {
        upload(beanList, context);
      }
    }
  }

  private void upload(final List<ModelModuleCount> beanList, final Context context) {
    ModuleCountUploadRequest request = new ModuleCountUploadRequest();
    request.setRouteCounts(beanList);
    String url = "http://api.vendor.example/api/module/count";
    GsonRequest<BaseResponse> gsonRequest = new GsonRequest<>(url, request, BaseResponse.class,
            new Response.Listener<BaseResponse>() {
              @Override
              public void onResponse(BaseResponse response) {
                // Only a positive status counts as success. On any other status or an error, the
                // stored list and time are left as they are, so a later construction tries again.
                boolean s = response.getStatus() > 0;
                if (s) {
                  L.d("upload module count success");
                  reset(context, beanList);
                }
              }
            }, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
        L.e("upload app list failed");
      }
    });
    MyVolley.getRequestQueue().add(gsonRequest);
  }

  /**
   * Takes the uploaded counts off, so uses saved while the upload ran are kept.
   */
  private synchronized void reset(Context context, List<ModelModuleCount> uploaded) {
    for (ModelModuleCount b : uploaded) {
      Integer count = mUsing.get(b.getUri());
      // Example: 5 uses of a uri were uploaded and the map now holds 7, so 2 are kept. If it holds
      // 5 or fewer, or none, the entry is dropped.
      if (count != null && count > b.getCount()) {
        mUsing.put(b.getUri(), count - b.getCount());
      } else {
        mUsing.remove(b.getUri());
      }
    }
    // The kept remainder is only in memory until the next flush writes it back. Resetting the time
    // restarts the two-day wait from now.
    SPUtils.put(context, KEY_MODULE_COUNT_DATA, "");
    SPUtils.put(context, KEY_MODULE_COUNT_LAST_UPDATE, System.currentTimeMillis());
  }

  public static ModuleController getInstance(Context context) {
    if (sInstance == null) {
      synchronized (ModuleController.class) {
        if (sInstance == null) {
          sInstance = new ModuleController(context);
        }
      }
    }
    return sInstance;
  }

  public synchronized void save(String uri) {
    if (mUsing.containsKey(uri)) {
      // Example: the first save of a uri stores 1, and the second reads 1 and stores 2.
      int count = mUsing.get(uri);
      mUsing.put(uri, ++count);
    } else {
      mUsing.put(uri, 1);
    }
  }

  public synchronized void flush(Context context) {
    List<ModelModuleCount> list = new ArrayList<>();
    Iterator<String> iterator = mUsing.keySet().iterator();
    for (; iterator.hasNext();) {
      String key = iterator.next();
      list.add(new ModelModuleCount(mUsing.get(key), key));
    }
    SPUtils.put(context.getApplicationContext(), KEY_MODULE_COUNT_DATA, new Gson().toJson(list));
    //第一次保存时开始计时
    if ((Long) SPUtils.get(context.getApplicationContext(), KEY_MODULE_COUNT_LAST_UPDATE, 0L) == 0L) {
      SPUtils.put(context.getApplicationContext(), KEY_MODULE_COUNT_LAST_UPDATE, System.currentTimeMillis());
    }
  }
}
