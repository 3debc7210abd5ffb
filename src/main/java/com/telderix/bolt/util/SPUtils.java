package com.telderix.bolt.util;

/**
 * 应用的偏好存储，与 ares 的路由表共用同一个文件
 */
public class SPUtils extends com.telderix.ares.router.SPUtils {
}
