/*
 * Stand-in for React Native (not served for a JVM: its JS engine and native libraries are the host of
 * the RN modules). Only the members this app calls, doing their work on Java collections.
 */
package com.facebook.react.bridge;

public interface NativeModule {
    String getName();

    default void onCatalystInstanceDestroy() {
    }
}
