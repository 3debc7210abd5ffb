/*
 * Holds process-wide switches that decide whether chat notifications appear: a global showPush
 * flag and an optional list of blocked keys. NotificationBuilder calls shuoldShow with the key
 * from isIMMessage. Registered listeners are told open or close only when setShowPush actually
 * changes the flag. ondestory drops the listeners and the blocked list. After that, shuoldShow
 * allows every key again while showPush is true.
 */
package com.telderix.bolt.activity.notification;

import java.util.ArrayList;

public class NotificationConsole {
    // 处于显示状态
    private static volatile boolean showPush = true;

    interface NotificationListener {
        void open();

        void close();
    }

    /**
     * Created on the first addListener call; null before that and again after ondestory.
     */
    private static ArrayList<NotificationListener> listeners;
    // 同时拒绝的消息tag
    private static ArrayList<String> blackCustoms;

    /**
     * 添加监听器
     *
     * @param listener
     */
    public synchronized static void addListener(NotificationListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<NotificationListener>();
        }
        // A listener that is already registered is not added again, so it receives one callback
        // per change.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * 移除监听器
     *
     * @param listener
     */
    public synchronized static void removeListener(NotificationListener listener) {
        if (listeners == null) {
            return;
        }
        listeners.remove(listener);
    }

    /**
     * 是否需要显示
     *
     * @param custom
     * @return
     */
    public static boolean shuoldShow(String custom) {
        // A null list blocks nothing, so only showPush decides.
        if (showPush && (blackCustoms == null || !blackCustoms.contains(custom))) {
            return true;
        }
        return false;
    }

    public static boolean getShowPush() {
        return showPush;
    }

    public static ArrayList getBlackList() {
        return blackCustoms;
    }

    /**
     * 被拒绝的消息源
     *
     * @param blackCustoms
     */
    public static void setBlackCustoms(ArrayList<String> blackCustoms) {
        // Keeps the caller's list object itself, so later changes the caller makes take effect.
        // ondestory clears that same list.
        NotificationConsole.blackCustoms = blackCustoms;
    }

    /**
     * 设置是否显示通知消息
     *
     * @param show
     */
    public static void setShowPush(boolean show) {
        synchronized (NotificationConsole.class) {
            // Setting the current value again notifies no one.
            if (show != showPush) {
                showPush = show;
                if (listeners == null) {
                    return;
                }
                // Callbacks run while the class lock is held, in the order the listeners were
                // added.
                for (NotificationListener listener : listeners) {
                    if (showPush) {
                        listener.open();
                    } else {
                        listener.close();
                    }
                }
            }
        }
    }

    public synchronized static void ondestory() {
        if (listeners != null) {
            listeners.clear();
        }
        if (blackCustoms != null) {
            blackCustoms.clear();
        }
        blackCustoms = null;
        listeners = null;
    }

}
