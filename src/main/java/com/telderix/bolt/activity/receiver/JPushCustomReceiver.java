/*
 * Routes JPush broadcasts. Received custom messages go to
 * NotificationBuilder.processMsgNotification, and opened notifications go to processCustomMessage
 * with fromRemote true. Registration and plain received notifications are only logged. The private
 * helpers parse a notification's extras JSON and choose a RootActivity launch by the message's
 * "business" field. csp and yxd switch the shop, assistant opens the "contactsaler" route with
 * session details looked up by channel, and courier passes mid and shop id. Each launch adds
 * FLAG_ACTIVITY_NEW_TASK when the context is not an Activity, which Android requires when starting
 * an activity from a receiver's context.
 */
package com.telderix.bolt.activity.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telderix.bolt.activity.RootActivity;
import com.telderix.bolt.activity.notification.NotificationBuilder;
import com.telderix.bolt.base.AppConfig;
import com.telderix.bolt.base.Constant;
import com.telderix.bolt.base.CustomApplication;
import com.telderix.bolt.domain.BaseRequest;
import com.telderix.bolt.domain.model.CSPSessions;
import com.telderix.bolt.domain.model.ExtrasMessage;
import com.telderix.bolt.domain.model.IMMessageBusiness;
import com.telderix.bolt.network.GsonRequest;
import com.telderix.bolt.util.L;

import java.util.ArrayList;

public class JPushCustomReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        // May be null when the intent has no extras; both NotificationBuilder entry points return
        // early on null.
        Bundle bundle = intent.getExtras();
        L.d("onReceive - "+intent.getAction());

        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            L.d("JPush用户注册成功");

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            L.d("接受到推送下来的自定义消息");

            NotificationBuilder.processMsgNotification(context, bundle);

        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            L.d("接受到推送下来的通知");

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            L.d("用户点击打开了通知");

            // true marks the forwarded Bundle's "from" entry as "remote".
            NotificationBuilder.processCustomMessage(context, bundle, true);
        } else {
            L.d("Unhandled intent - " + intent.getAction());
        }
    }

    /**
     * 点击通知执行操作
     * @param context
     * @param bundle
     */
    private void openNotification(Context context,Bundle bundle) {
        if (bundle == null) return;

        String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
        ExtrasMessage cspMessage;
        Gson gson = new Gson();

        L.d("extra=" + extra);
        // Gson returns null for null extras, and the check below stops on that.
        cspMessage = gson.fromJson(extra, ExtrasMessage.class);
        L.d("cspMessage=" + cspMessage);
        if (cspMessage == null) return;
        String message = cspMessage.getMessage();
        if (TextUtils.isEmpty(message)) {
            L.d("message = null");
            return;
        }

        try {
            JsonObject messageObj = new JsonParser().parse(message).getAsJsonObject();
            if (messageObj != null) {
                if (messageObj.has("business")) {
                    // toString keeps JSON quoting, so a string value csp arrives as "\"csp\"".
                    // That is why contains is used rather than equals. The first matching branch
                    // wins, in the order listed.
                    String business = messageObj.get("business").toString();

                    if (!TextUtils.isEmpty(business)) {
                        if (business.contains(IMMessageBusiness.CSP.getDesc())) {                      //csp
                            processCspMessageClick(context, messageObj);
                        } else if (business.contains(IMMessageBusiness.YXD.getDesc())) {              //营销店铺消息
                            processYxdMessageClick(context, messageObj);
                        } else if (business.contains(IMMessageBusiness.ASSISTANT.getDesc())) {     //assistant 小二
                            processAssistantMessageClick(context, messageObj);
                        } else if (business.contains(IMMessageBusiness.COURIER.getDesc())) {       //跑路通消息
                            processCourierMessageClick(context , messageObj);
                        }
                    }
                }
            } else {
                L.d("messageObj = null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Opens the "contactsaler" route exactly once per call. It opens with the matching session's
     * details when a session can be found by channel, and with an empty bundle otherwise.
     */
    private void processAssistantMessageClick(final Context context , JsonObject messageObj) {
        final Bundle bundle = new Bundle();

        if (messageObj.has("channelId")) {
            // This also keeps the quotes, e.g. "\"abc\"". A session whose channel id is abc
            // therefore matches through contains, while the equals shown in the log is false.
            final String channelId = messageObj.get("channelId").toString();
            // Asks for up to 200 sessions from the first page, restricted to the listed states.
            String url = AppConfig.ASSISTANT_URL +
                    "api/assistant/sessions/search?size=200&page=0&filterShow=false&states=2,3,4,5,9";

            BaseRequest ar = new BaseRequest();

            GsonRequest sbsr = new GsonRequest<CSPSessions>("322", 0, url, ar, CSPSessions.class, new Response.Listener<CSPSessions>() {
                @Override
                public void onResponse(CSPSessions response) {
                    if (response != null) {
                        ArrayList<CSPSessions.CSPSession> sessions = response.getContent();
                        if(sessions!=null&&sessions.size()>0){
                            for (CSPSessions.CSPSession session:sessions) {
                                L.d("channelId"+channelId+"session channelId : "+session.getChannelId()+" :"+channelId.equals(session.getChannelId()));
                                // The first session whose channel id is contained in the quoted
                                // channel id fills the bundle. The return prevents the fallback
                                // launch below from opening the route a second time.
                                if(channelId.contains(session.getChannelId())){
                                    L.d("channelId: yes: "+channelId+"session channelId : "+session.getChannelId()+" :"+channelId.equals(session.getChannelId()));
                                    bundle.putString("sessionId",String.valueOf(session.getId()));
                                    bundle.putString("channelId",session.getChannelId());
                                    bundle.putString("state",String.valueOf(session.getState()));
                                    bundle.putString("customerId",session.getCustomerId());
                                    bundle.putString("groupId",String.valueOf(session.getGroupId()));
                                    startNewUri(context, "contactsaler", "客服小二", bundle);
                                    return;
                                }
                            }
                        }
                    }
                    // Reached on a null response, an empty list or no match; the route then opens
                    // with an empty bundle.
                    startNewUri(context, "contactsaler", "客服小二", bundle);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    L.e(error.toString());
                    startNewUri(context, "contactsaler", "客服小二", bundle);
                }
            });

            CustomApplication.getInstance().fetchRequest(sbsr);

        }else{
            // Without a channelId there is nothing to look up, so the route opens right away.
            startNewUri(context, "contactsaler", "客服小二", bundle);

        }
    }

    /**
     * 跑路通消息
     * @param context
     * @param messageObj
     */
    private void processCourierMessageClick(Context context, JsonObject messageObj) {
        // A missing "body" makes get return null and this call throw; openNotification's try block
        // catches it.
        JsonObject bodyObj = messageObj.get("body").getAsJsonObject();

        if(bodyObj==null||!bodyObj.has("shopId")||!bodyObj.has("mid")){
            L.d("bodyObj="+bodyObj);
            return;
        }

        // String.valueOf on a JsonElement gives its JSON text. A numeric 12 becomes "12", while a
        // string "12" becomes "\"12\"" with quotes kept.
        String shopId =  String.valueOf(bodyObj.get("shopId"));
        String mid = String.valueOf(bodyObj.get("mid"));
        if(!TextUtils.isEmpty(shopId)){
        }

        if(!TextUtils.isEmpty(mid)){

        }

        // Passes mid and shop id under the Constant keys; no notification_csp_message flag is set
        // here.
        Intent i = new Intent(context, RootActivity.class);
        i.putExtra(Constant.M_ID,mid);
        i.putExtra(Constant.ADMIN_ID,shopId);

        if (!(context instanceof Activity)) {
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(i);
    }

    /**
     * A shopId in the body switches the shop directly. Otherwise the channel is looked up among up
     * to 100 CSP sessions and the matching session's shop is used. When there is no match or the
     * request fails, nothing opens.
     */
    private void processCspMessageClick(final Context context, JsonObject messageObj1) {
        JsonObject bodyObj = messageObj1.get("body").getAsJsonObject();


        if (bodyObj != null) {

            if (bodyObj.has("shopId")) {
                String shopId = String.valueOf(bodyObj.get("shopId"));


                if (!TextUtils.isEmpty(shopId)) {
                    L.d("switch shopId " + shopId + " from csp message");

                    processSession(context,shopId);
                    // Returning here skips the session search below.
                    return ;
                }
            }

        }

        if (messageObj1.has("channelId")) {

            final String channelId = messageObj1.get("channelId").toString();


            if (TextUtils.isEmpty(channelId)) {
                L.e("channelId is null");
                return;
            } else {
                L.d("channelId : " + channelId);
            }

            String url = AppConfig.CSP_URL +
                    "api/csp/sessions/search?size=100";

            BaseRequest ar = new BaseRequest();
            GsonRequest sbsr = new GsonRequest<CSPSessions>("121", 0, url, ar, CSPSessions.class, new Response.Listener<CSPSessions>() {
                @Override
                public void onResponse(CSPSessions response) {
                    if (response != null) {
                        ArrayList<CSPSessions.CSPSession> sessions = response.getContent();
                        if(sessions!=null&&sessions.size()>0){
                            for (CSPSessions.CSPSession session:sessions) {
                                L.d("channelId"+channelId+"session channelId : "+session.getChannelId()+" :"+channelId.equals(session.getChannelId()));
                                // Breaking after the first match ensures RootActivity is started
                                // only once.
                                if(channelId.contains(session.getChannelId())){
                                    String shopId = session.getShopId();
                                    processSession(context,shopId);
                                    break;
                                }
                            }
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    L.e(error.toString());
                }
            });

            CustomApplication.getInstance().fetchRequest(sbsr);
        }

    }

    private void processYxdMessageClick(Context context, JsonObject messageObj) {
        // Runs only when the application's project id equals 14; for any other project id the
        // click does nothing.
        if(CustomApplication.getInstance().getProjectId()== 14) {
            // Unlike csp, the shop id comes from the "sender" object, not from "body".
            JsonObject senderObj = messageObj.get("sender").getAsJsonObject();

            if (senderObj != null) {
                if (senderObj.has("shopId")) {
                    String shopId = String.valueOf(senderObj.get("shopId"));
                    if (!TextUtils.isEmpty(shopId)) {
                        L.d("switch shopId " + shopId + " from yxd notification");
                        processSession(context,shopId);
                    }
                }
            }
        }
    }

    /**
     * Shared by the csp and yxd paths. It sets notification_csp_message to true and passes the
     * shop id under ADMIN_ID.
     */
    private void processSession(Context context,String shopId){
        L.d("process session for shopId "+shopId);
        Intent i = new Intent(context, RootActivity.class);
        i.putExtra("notification_csp_message",true);
        i.putExtra(Constant.ADMIN_ID,shopId);
        if (!(context instanceof Activity)) {
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(i);
    }

    private void startNewUri(final Context context,
                             String uri, String desc, Bundle bundle) {
        L.d("dispatcher new uri under broadcast receiver " + uri);

        Intent i = new Intent(context, RootActivity.class);
        i.putExtra(RootActivity.KEY_DISPATCHER_URI, uri);
        i.putExtra(RootActivity.KEY_DISPATCHER_NAME, desc);
        // Copies every entry of the bundle into the intent extras, next to the route key and its
        // display name.
        i.putExtras(bundle);

        if (!(context instanceof Activity)) {
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(i);
    }
}
