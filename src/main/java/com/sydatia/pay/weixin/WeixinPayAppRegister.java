/*
 * When the broadcast this receiver is declared for arrives, builds a WeChat API client from the
 * given context and registers the app with WeChat under the key in string resources.
 */
package com.sydatia.pay.weixin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sydatia.R;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WeixinPayAppRegister extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        IWXAPI msgApi = WXAPIFactory.createWXAPI(context, null);
        // 将该app注册到微信
        String key = context.getString(R.string.weixin_key);
        // Registration here supplies the app key, since the client was created with a null app id.
        msgApi.registerApp(key);
    }
}
