/*
 * Stand-in for React Native (not served for a JVM: its JS engine and native libraries are the host of
 * the RN modules). Only the members this app calls, doing their work on Java collections.
 */
package com.facebook.react.bridge;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class ReactApplicationContext extends ReactContext {
    private final List<NativeModule> mNativeModules = new ArrayList<>();

    public ReactApplicationContext(Context context) {
        super(context.getApplicationContext());
    }

    public void addNativeModules(List<NativeModule> modules) {
        mNativeModules.addAll(modules);
    }

    /** The module registered under that JS name, or null. */
    public NativeModule getNativeModule(String name) {
        for (NativeModule module : mNativeModules) {
            if (module.getName().equals(name)) {
                return module;
            }
        }
        return null;
    }

    public List<NativeModule> getNativeModules() {
        return mNativeModules;
    }
}
