/*
 * Static logging entry point that FileUtil and IconFont call. The tag and an slf4j logger are held
 * in fields, and the private constructor throws, so an instance is never created, not even by
 * reflection.
 */
package com.telderix.bolt.util;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 日志工具类, 当前各方法不输出任何日志
 */
@SuppressWarnings("unused")
public class L {
    private static final String TAG = "epos";
    public static Logger log = LoggerFactory.getLogger(L.class);


    private L() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static String getTag() {
        return TAG;
    }

    public static void d(String message) {
    }

    public static void i(String message) {
    }

    public static void e(String message) {
    }

    public static void v(String message) {
    }

    public static void d(String prefix, String message) {
    }

    public static void i(String prefix, String message) {
    }

    public static void e(String prefix, String message) {
    }

    public static void v(String prefix, String message) {
    }

    public static void w(String prefix, String message) {
    }


}
