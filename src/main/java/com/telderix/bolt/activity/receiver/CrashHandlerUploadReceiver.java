/*
 * Receives a broadcast that describes a crash and posts it as a DingSendRequest to a fixed
 * endpoint on the shared Volley queue. The request takes the intent's string extras reason, uri,
 * version, source and scheme, plus the app name and the installed version name. The platform is
 * fixed as "a". The outcome is only logged and the request is not retried.
 */
package com.telderix.bolt.activity.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telderix.bolt.R;
import com.telderix.bolt.domain.BaseResponse;
import com.telderix.bolt.domain.request.DingSendRequest;
import com.telderix.bolt.network.GsonRequest;
import com.telderix.bolt.network.MyVolley;
import com.telderix.bolt.util.L;

public class CrashHandlerUploadReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        DingSendRequest r = new DingSendRequest();
        r.setCrashInfo(intent.getStringExtra("reason"));
        r.setUri(intent.getStringExtra("uri"));
        r.setVersion(intent.getStringExtra("version"));
        r.setPlatform("a");
        r.setSource(intent.getStringExtra("source"));
        r.setScheme(intent.getStringExtra("scheme"));

        r.setAppName(context.getString(R.string.app_name));
        // If the package lookup fails, the app version stays unset and the report is still sent.
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            r.setAppVersion(packageInfo.versionName);
        }catch (Exception e){
            e.printStackTrace();
        }

        GsonRequest post = new GsonRequest<BaseResponse>("http://api.example/ding/send", r, BaseResponse.class, new Response.Listener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse resp) {
                L.d("ding send success!");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                L.e("ding send failed!" + error.toString());
            }
        });
        // Queued asynchronously, so onReceive returns before the server answers.
        MyVolley.getRequestQueue().add(post);

    }

}
