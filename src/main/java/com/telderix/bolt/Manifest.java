/*
 * Declares a permission name constant, reachable as Manifest.permission.JPUSH_MESSAGE.
 */
package com.telderix.bolt;

public final class Manifest {

    public static final class permission {
        //app之间消息固定权限
        public static final String JPUSH_MESSAGE = "com.telderix.permission.JPUSH_MESSAGE";

    }

}
