package com.telderix.bolt.network;

/**
 * 与 ares 的 MD5Util 同一算法（bundle 文件以它命名）
 */
public class MD5Util extends com.telderix.ares.utils.MD5Util {
}
