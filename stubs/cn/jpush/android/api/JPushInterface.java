/*
 * Stand-in for the JPush Android client (push is an outside service; no registry serves the client).
 * Local notifications are posted through the system NotificationManager; opening one broadcasts
 * ACTION_NOTIFICATION_OPENED to the app, as the client does. Messages from the service arrive as the
 * broadcasts the app's receiver handles.
 */
package cn.jpush.android.api;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;

import cn.jpush.android.data.JPushLocalNotification;

import java.util.HashMap;
import java.util.Map;

/**
 * Each push action here works on static in-process state and the system NotificationManager, so
 * nothing reaches a push server.
 */
public class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    public static final String EXTRA_CONTENT_TYPE = "cn.jpush.android.CONTENT_TYPE";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    private static final String CHANNEL = "jpush";

    private static final SparseArray<BasicPushNotificationBuilder> BUILDERS = new SparseArray<>();
    private static final Map<String, String> ALIASES = new HashMap<>();
    private static boolean sInited;
    private static boolean sStopped;

    /**
     * This does nothing here, whereas JPush turns its debug logging on or off with this flag.
     */
    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
        sInited = true;
        sStopped = false;
    }

    /** Push counts as stopped until init has run, or after stopPush. */
    public static boolean isPushStopped(Context context) {
        return !sInited || sStopped;
    }

    public static void resumePush(Context context) {
        if (sInited) {
            sStopped = false;
        }
    }

    /**
     * The alias is stored in memory at once and the sequence is ignored, whereas JPush sends it to
     * its server and reports the result, tagged with the sequence, to a callback.
     */
    public static void setAlias(Context context, int sequence, String alias) {
        ALIASES.put(context.getPackageName(), alias);
    }

    public static String getAlias(Context context) {
        return ALIASES.get(context.getPackageName());
    }

    public static void setPushNotificationBuilder(Integer builderId, BasicPushNotificationBuilder builder) {
        BUILDERS.put(builderId, builder);
    }

    /**
     * The notification is posted at once and broadcastTime is never read, whereas JPush shows a
     * local notification at its broadcast time.
     */
    public static void addLocalNotification(Context context, JPushLocalNotification local) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(new NotificationChannel(CHANNEL, CHANNEL, NotificationManager.IMPORTANCE_DEFAULT));
        Intent opened = new Intent(ACTION_NOTIFICATION_OPENED).setPackage(context.getPackageName())
                .putExtra(EXTRA_TITLE, local.getTitle())
                .putExtra(EXTRA_ALERT, local.getContent())
                .putExtra(EXTRA_EXTRA, local.getExtras());
        PendingIntent contentIntent = PendingIntent.getBroadcast(context, (int) local.getNotificationId(), opened,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new Notification.Builder(context, CHANNEL)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(local.getTitle())
                .setContentText(local.getContent())
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .build();
        BasicPushNotificationBuilder builder = BUILDERS.get(local.getBuilderId());
        if (builder != null) {
            notification.flags |= builder.notificationFlags;
        }
        manager.notify((int) local.getNotificationId(), notification);
    }

    public static void removeLocalNotification(Context context, long notificationId) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel((int) notificationId);
    }
}
