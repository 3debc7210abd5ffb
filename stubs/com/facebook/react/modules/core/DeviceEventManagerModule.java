/*
 * Stand-in for React Native (not served for a JVM: its JS engine and native libraries are the host of
 * the RN modules). Only the members this app calls, doing their work on Java collections.
 */
package com.facebook.react.modules.core;

public class DeviceEventManagerModule {

    /** Events from native code to JS. */
    public interface RCTDeviceEventEmitter {
        void emit(String eventName, Object data);
    }
}
