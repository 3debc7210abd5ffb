package com.telderix.bolt.rn.RNPackages.storage;

import android.text.TextUtils;

import com.telderix.bolt.util.L;

/**
 * 类型转换
 */

public class ReactTypeTransform {

    public static class Type {
        public static final String TYPE_NULL = "type_null";
        public static final String TYPE_BOOLEAN = "type_boolean";
        public static final String TYPE_STRING = "type_string";
        public static final String TYPE_MAP = "type_map";
        public static final String TYPE_ARRAY = "type_array";
        public static final String TYPE_UNKNOW = "type_know";
        public static final String TYPE_INT = "type_int";
        public static final String TYPE_DOUBLE = "type_double";
    }


    /**
     * Maps a type prefix to StorageType: null gives Null, and any unrecognised prefix falls
     * through to String.
     */
    public static StorageType getStorageType(String type) {
        if (type == null) {
            return StorageType.Null;
        }
        switch (type) {
            case Type.TYPE_BOOLEAN:
                return StorageType.Boolean;
            case Type.TYPE_STRING:
                return StorageType.String;
            case Type.TYPE_MAP:
                return StorageType.Map;
            case Type.TYPE_ARRAY:
                return StorageType.Array;
            case Type.TYPE_INT:
                return StorageType.Int;
            case Type.TYPE_DOUBLE:
                return StorageType.Double;
            case Type.TYPE_UNKNOW:
                return StorageType.UnKnow;
        }
        return StorageType.String;
    }

    public static StorageItem getStorageInfo(String uri) {
        // Split at the first "://": the value may hold any characters (a URL, JSON), and a value
        // stored natively, without a scheme, is a string.
        int split = uri.indexOf("://");
        String type = split < 0 ? Type.TYPE_STRING : uri.substring(0, split);
        String value = split < 0 ? uri : uri.substring(split + 3);
        if (TextUtils.isEmpty(value)) {
            return new StorageItem("", StorageType.Null);
        }
        return new StorageItem(value, getStorageType(type));
    }


    public static String getUriValue(String value, String type) {
        StringBuilder builder = new StringBuilder()
                .append(type)
                .append("://")
                .append(value);
        L.d("getUriKey:" + builder.toString());
        return builder.toString();
    }
}
