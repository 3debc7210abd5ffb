/*
 * Stand-in for React Native (not served for a JVM: its JS engine and native libraries are the host of
 * the RN modules). Only the members this app calls, doing their work on Java collections.
 */
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The context the modules run in. Events emitted to JS go to the JS side's stand-in: every listener
 * added with addJSEventListener, and the list getEmittedEvents.
 */
public class ReactContext extends ContextWrapper {

    /** The JS side's stand-in: receives what native code emits. */
    public interface JSEventListener {
        void onEvent(String eventName, Object data);
    }

    private final List<ActivityEventListener> mActivityEventListeners = new CopyOnWriteArrayList<>();
    private final List<JSEventListener> mJSEventListeners = new CopyOnWriteArrayList<>();
    private final List<Object[]> mEmitted = new ArrayList<>();
    private Activity mCurrentActivity;
    private final DeviceEventManagerModule.RCTDeviceEventEmitter mEmitter = new DeviceEventManagerModule.RCTDeviceEventEmitter() {
        @Override
        public void emit(String eventName, Object data) {
            synchronized (mEmitted) {
                mEmitted.add(new Object[]{eventName, data});
            }
            for (JSEventListener listener : mJSEventListeners) {
                listener.onEvent(eventName, data);
            }
        }
    };

    public ReactContext(Context base) {
        super(base);
    }

    @SuppressWarnings("unchecked")
    public <T> T getJSModule(Class<T> jsInterface) {
        if (jsInterface == DeviceEventManagerModule.RCTDeviceEventEmitter.class) {
            return (T) mEmitter;
        }
        throw new IllegalArgumentException("No JS module " + jsInterface.getName());
    }

    public void addJSEventListener(JSEventListener listener) {
        mJSEventListeners.add(listener);
    }

    /** Each entry is {eventName, data}, in the order emitted. */
    public List<Object[]> getEmittedEvents() {
        synchronized (mEmitted) {
            return new ArrayList<>(mEmitted);
        }
    }

    public void addActivityEventListener(ActivityEventListener listener) {
        mActivityEventListeners.add(listener);
    }

    public void removeActivityEventListener(ActivityEventListener listener) {
        mActivityEventListeners.remove(listener);
    }

    public Activity getCurrentActivity() {
        return mCurrentActivity;
    }

    public void onHostResume(Activity activity) {
        mCurrentActivity = activity;
    }

    public void onHostDestroy(Activity activity) {
        if (mCurrentActivity == activity) {
            mCurrentActivity = null;
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (ActivityEventListener listener : mActivityEventListeners) {
            listener.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void onNewIntent(Intent intent) {
        for (ActivityEventListener listener : mActivityEventListeners) {
            listener.onNewIntent(intent);
        }
    }
}
