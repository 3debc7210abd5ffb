/*
 * An eagerly created singleton that binds or unbinds this device with the SSO service through
 * Volley GsonRequests queued by CustomApplication.fetchRequest. bindDevice POSTs the admin id, the
 * stored "deviceSign" and the getUniqueId device id to "device/token". When the reply has a "data"
 * key, it saves that value back as "deviceSign", so the next bind or unbind sends the newer sign.
 * unbindDevice sends the device id and sign with GET to "device/unbind" and only logs the reply.
 * Errors in either call are only logged, and stored state is left as it was.
 */
package com.telderix.bolt.util;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telderix.bolt.base.AppConfig;
import com.telderix.bolt.base.CustomApplication;
import com.telderix.bolt.domain.request.BindDeviceRequest;
import com.telderix.bolt.network.GsonRequest;

import java.util.HashMap;

/**
 * 关于绑定Gd 与 用户的 工具类
 */

public class BindHardwareUtil {

    private  static BindHardwareUtil bindHardwareUtil = new BindHardwareUtil();
    private BindHardwareUtil(){

    }

    public static BindHardwareUtil getInstance() {
        return bindHardwareUtil;
    }

    public void bindDevice(String adminId) {
        String bindDeviceUrl = AppConfig.SSO_URL +"device/token";
        BindDeviceRequest bindDeviceRequest = new BindDeviceRequest();
        bindDeviceRequest.setAdminId(adminId);
        // The stored value defaults to "", so a device with no earlier bind sends an empty sign.
        bindDeviceRequest.setSign(SPUtils.get(CustomApplication.getInstance().getApplicationContext(),"deviceSign","").toString());
        bindDeviceRequest.setDeviceId(AppUtils.getUniqueId(CustomApplication.getInstance().getApplicationContext()));
        GsonRequest bindDeviceRequestRequest = new GsonRequest(Request.Method.POST,bindDeviceUrl,bindDeviceRequest,HashMap.class ,
                new Response.Listener<HashMap>() {
                    @Override
                    public void onResponse(HashMap response) {
                        L.d("bindDevice =" + response.toString());
                        // Only the presence of "data" is checked; its value is stored as-is,
                        // whatever its type.
                        if(response.containsKey("data")){
                            SPUtils.put(CustomApplication.getInstance().getApplicationContext(),"deviceSign",response.get("data"));
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                L.e("VolleyError +" + error.getMessage());
            }
        });


        L.d("url = : "+bindDeviceUrl);
        CustomApplication.getInstance().fetchRequest(bindDeviceRequestRequest);
    }

    /**
     * 主动解除绑定
     */
    public void unbindDevice(){
        String bindDeviceUrl = AppConfig.SSO_URL +"device/unbind";
        BindDeviceRequest bindDeviceRequest = new BindDeviceRequest();
        bindDeviceRequest.setDeviceId(AppUtils.getUniqueId(CustomApplication.getInstance().getApplicationContext()));
        bindDeviceRequest.setSign(SPUtils.get(CustomApplication.getInstance().getApplicationContext(),"deviceSign","").toString());
        GsonRequest bindDeviceRequestRequest = new GsonRequest(Request.Method.GET,bindDeviceUrl,bindDeviceRequest,HashMap.class ,
                new Response.Listener<HashMap>() {
                    @Override
                    public void onResponse(HashMap response) {
                        // The reply is only logged; the stored deviceSign is kept.
                        L.d("bindDevice =" + response.toString());
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                L.e("VolleyError +" + error.getMessage());
            }
        });

        L.d("url = : "+bindDeviceUrl);
        CustomApplication.getInstance().fetchRequest(bindDeviceRequestRequest);
    }
}
