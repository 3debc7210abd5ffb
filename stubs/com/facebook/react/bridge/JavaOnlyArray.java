/*
 * Stand-in for React Native (not served for a JVM: its JS engine and native libraries are the host of
 * the RN modules). Only the members this app calls, doing their work on Java collections.
 */
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.List;

/** An array for JS on an ArrayList; numbers are kept as Double, as JS has them. */
public class JavaOnlyArray implements WritableArray {
    private final List<Object> mBacking = new ArrayList<>();

    @Override
    public int size() {
        return mBacking.size();
    }

    @Override
    public boolean isNull(int index) {
        return mBacking.get(index) == null;
    }

    @Override
    public ReadableType getType(int index) {
        return JavaOnlyMap.typeOf(mBacking.get(index));
    }

    @Override
    public String getString(int index) {
        return (String) mBacking.get(index);
    }

    @Override
    public int getInt(int index) {
        return ((Number) mBacking.get(index)).intValue();
    }

    @Override
    public double getDouble(int index) {
        return ((Number) mBacking.get(index)).doubleValue();
    }

    @Override
    public boolean getBoolean(int index) {
        return (Boolean) mBacking.get(index);
    }

    @Override
    public ReadableMap getMap(int index) {
        return (ReadableMap) mBacking.get(index);
    }

    @Override
    public ReadableArray getArray(int index) {
        return (ReadableArray) mBacking.get(index);
    }

    @Override
    public void pushString(String value) {
        mBacking.add(value);
    }

    @Override
    public void pushInt(int value) {
        mBacking.add((double) value);
    }

    @Override
    public void pushDouble(double value) {
        mBacking.add(value);
    }

    @Override
    public void pushBoolean(boolean value) {
        mBacking.add(value);
    }

    @Override
    public void pushNull() {
        mBacking.add(null);
    }

    @Override
    public void pushMap(WritableMap value) {
        mBacking.add(value);
    }

    @Override
    public void pushArray(WritableArray value) {
        mBacking.add(value);
    }

    @Override
    public String toString() {
        return mBacking.toString();
    }
}
