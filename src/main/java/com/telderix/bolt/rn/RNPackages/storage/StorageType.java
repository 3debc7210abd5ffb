/*
 * Kinds of stored value that getStoreItem converts back into JavaScript values.
 */
package com.telderix.bolt.rn.RNPackages.storage;

/**
 * 类型
 */

public enum StorageType {
    Null, Boolean, String, Map, Array, UnKnow, Int, Double;
}
