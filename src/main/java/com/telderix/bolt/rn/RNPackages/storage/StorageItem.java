/*
 * Immutable pair of a value's text and its StorageType, set once in the constructor; nothing
 * checks either for null.
 */
package com.telderix.bolt.rn.RNPackages.storage;

/**
 * 存储的一项：值的文本和它的类型
 */
public class StorageItem {
    private final String value;
    private final StorageType storageType;

    public StorageItem(String value, StorageType storageType) {
        this.value = value;
        this.storageType = storageType;
    }

    public String getValue() {
        return value;
    }

    public StorageType getStorageType() {
        return storageType;
    }
}
