/*
 * Stand-in for the JPush Android client's notification builder: the flags added to its notifications.
 */
package cn.jpush.android.api;

import android.content.Context;

public class BasicPushNotificationBuilder {
    public int notificationFlags;

    public BasicPushNotificationBuilder(Context context) {
    }
}
