/*
 * Turns JPush message bundles into local notifications or in-app broadcasts.
 * processMsgNotification is the entry point for pushed custom messages. It uses isIMMessage to
 * pull a key out of the extras JSON. A non-empty key marks a chat message, which is posted as a
 * local notification only if NotificationConsole allows that key. The notification id is the key's
 * hash, so a later message with the same key replaces the earlier one. Every other message goes to
 * processCustomMessage. That method converts the extras into a Bundle, broadcasts it inside the
 * app package and passes it to Dispatcher, falling back to a plain local notification on failure.
 */
package com.telderix.bolt.activity.notification;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.data.JPushLocalNotification;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telderix.ReactCommon;
import com.telderix.ares.utils.GsonHelper;
import com.telderix.bolt.R;
import com.telderix.bolt.domain.model.ExtrasMessage;
import com.telderix.bolt.util.AudioUtils;
import com.telderix.bolt.util.L;
import com.telderix.bolt.viewController.mainPage.Dispatcher;

public class NotificationBuilder {

    /**
     * Only static helpers are offered, so the class is never instantiated.
     */
    private NotificationBuilder() {
    }

    /**
     * 添加默认的通知
     *
     * @param context
     * @param content 通知的内容
     * @param title   通知的标题
     */
    public static void addNotification(final Context context, final String content, final String title, String extra, long notificationID) {

        // Removing any notification with the same id first makes re-posting replace it instead of
        // adding a second entry.
        JPushInterface.removeLocalNotification(context, notificationID);

        JPushLocalNotification n = new JPushLocalNotification();
        // Uses builder 0, unlike addSelfNotification, which registers and uses builder 1.
        n.setBuilderId(0);
        n.setContent(content);
        n.setTitle(title);
        n.setNotificationId(notificationID);
        // The broadcast time is now, so the notification appears immediately.
        n.setBroadcastTime(System.currentTimeMillis());
        n.setExtras(extra);
        JPushInterface.addLocalNotification(context, n);
    }

    /**
     * Registers builder 1 on every call and then posts with it. FLAG_ONGOING_EVENT keeps the
     * notification from being swiped away. Unlike addNotification, it does not remove an earlier
     * notification with the same id first.
     */
    public static void addSelfNotification(final Context context, final String content, final String title, String extra, long notificationID) {

        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(context);
        builder.notificationFlags = Notification.FLAG_SHOW_LIGHTS | Notification.FLAG_ONGOING_EVENT;

        // Builder 1 must be registered before a notification that names builder id 1 is added.
        JPushInterface.setPushNotificationBuilder(1,builder);

        JPushLocalNotification n = new JPushLocalNotification();
        n.setBuilderId(1);
        n.setContent(content);
        n.setTitle(title);
        n.setNotificationId(notificationID);
        n.setBroadcastTime(System.currentTimeMillis());
        n.setExtras(extra);

        JPushInterface.addLocalNotification(context, n);

    }


    public static void addNotification(Context context, Bundle bundle, long nid) {
        String text = bundle.getString(JPushInterface.EXTRA_MESSAGE);
        // The title is always the app name; any title carried in the bundle is not used.
        String title = context.getString(R.string.app_name);
        String type = bundle.getString(JPushInterface.EXTRA_CONTENT_TYPE);
        String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);

        addNotification(context, text, title, extra, nid);
    }

    public static void processMsgNotification(Context context, Bundle bundle) {
        if (bundle == null) {
            return;
        }
        String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
        // An empty result means the message is not a chat message.
        String custom = isIMMessage(extra);
        if (!TextUtils.isEmpty(custom)) {  // 是IM消息
            if (NotificationConsole.shuoldShow(custom)) {
                // Example: two messages from sender "42" both get the id "42".hashCode() = 1662,
                // so the second replaces the first. All messages without a senderId share the key
                // "ticketId" and therefore one id.
                addNotification(context, bundle, custom.hashCode());
            }
        } else {
            // false marks the Bundle's "from" entry as "message" rather than "remote".
            processCustomMessage(context, bundle, false);
        }
    }

    /**
     * 是否为消息
     *
     * @param extras
     * @return
     */
    public static String isIMMessage(String extras) {
        // Parses the extras into ExtrasMessage, then parses its message string as a JSON object.
        // The senderId is returned only when business is "csp" and module is "message", compared
        // without regard to case. Any exception, such as null or unparsable extras, is swallowed
        // and yields "".
        try {
            ExtrasMessage cspMessage = GsonHelper.getInstance().fromJson(extras, ExtrasMessage.class);
            JsonObject messageObj = new JsonParser().parse(cspMessage.getMessage()).getAsJsonObject();
            if (messageObj != null) {
                if (messageObj.has("business") && "csp".equalsIgnoreCase(messageObj.get("business").getAsString())) { //csp
                    if (messageObj.has("module") && "message".equalsIgnoreCase(messageObj.get("module").getAsString())) {//module
                        if (messageObj.has("senderId")) {
                            String senderId = messageObj.get("senderId").getAsString();
                            // A numeric senderId comes back as its decimal text.
                            return senderId;
                        } else {
                            // A fixed key shared by every matching message that has no senderId.
                            return "ticketId";
                        }
                    }else{
                        return "";
                    }
                }
            } else {
                L.e("messageObj = null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    public static void playMessageContent(String content) {
        // Hands the text to the shared AudioUtils instance to be spoken.
        AudioUtils.getInstance().speakText(content);
    }

    /**
     * fromRemote is true when the user opened a notification and false when a custom message
     * arrived. The value is recorded in the Bundle's "from" entry.
     */
    public static void processCustomMessage(Context context, Bundle bundle, boolean fromRemote) {
        if (bundle == null) {
            return;
        }
        String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
        String title = bundle.getString(JPushInterface.EXTRA_TITLE);
        String type = bundle.getString(JPushInterface.EXTRA_CONTENT_TYPE);
        String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);

        L.d(" message : " + message);
        L.d(" title : " + title);
        L.d(" type : " + type);
        L.d(" extra : " + extra);
        try {
            JsonObject extraObj = new JsonObject();
            // Empty extras keep an empty JsonObject, so the Bundle still goes out, holding only
            // "from".
            if (!TextUtils.isEmpty(extra)) {
                extraObj = new JsonParser().parse(extra).getAsJsonObject();
            }
            Intent i = new Intent();
            i.setAction("com.bolt.action_push_come");
            // Setting the package limits delivery to this app's own receivers.
            i.setPackage(context.getPackageName());
            Bundle b = new Bundle();
            Bundle msg = ReactCommon.json2Bundle(extraObj);

            if (fromRemote) {
                msg.putString("from", "remote");
            } else {
                msg.putString("from", "message");
            }
            // The broadcast and the Dispatcher receive the same outer Bundle, with the data nested
            // under "msgObject".
            b.putBundle("msgObject", msg);
            i.putExtras(b);
            context.sendBroadcast(i);

            Dispatcher.getInstance().dispatcher(context, "control", b, "控制台");
        } catch (Exception e) {
            e.printStackTrace();
            // Reached when the extras are not a JSON object, for example. The current time in
            // milliseconds becomes the notification id, so these fallback notifications do not
            // replace one another.
            addNotification(context, bundle, System.currentTimeMillis());
        }
    }

}
