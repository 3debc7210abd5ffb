/*
 * Stand-in for React Native (not served for a JVM: its JS engine and native libraries are the host of
 * the RN modules). Only the members this app calls, doing their work on Java collections.
 */
package com.facebook.react.bridge;

public interface ReadableArray {
    int size();

    boolean isNull(int index);

    ReadableType getType(int index);

    String getString(int index);

    int getInt(int index);

    double getDouble(int index);

    boolean getBoolean(int index);

    ReadableMap getMap(int index);

    ReadableArray getArray(int index);
}
