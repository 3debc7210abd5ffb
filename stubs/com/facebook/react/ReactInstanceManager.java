/*
 * Stand-in for React Native (not served for a JVM: its JS engine and native libraries are the host of
 * the RN modules). Only the members this app calls, doing their work on Java collections.
 */
package com.facebook.react;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Builds the React context from its packages: each package's native modules are created and
 * registered under their JS names (a name twice is refused, as RN does). The JS bundle itself is
 * only recorded: no JS engine runs here.
 */
public class ReactInstanceManager {
    private final Application mApplication;
    private final List<ReactPackage> mPackages;
    private final String mJSBundleFile;
    private final String mJSMainModuleName;
    private LifecycleState mLifecycleState;
    private ReactApplicationContext mCurrentReactContext;
    private final List<ViewManager> mViewManagers = new ArrayList<>();
    private final List<ReactInstanceEventListener> mReactInstanceEventListeners = new ArrayList<>();

    public interface ReactInstanceEventListener {
        void onReactContextInitialized(ReactContext context);
    }

    ReactInstanceManager(Application application, List<ReactPackage> packages, String jsBundleFile,
                         String jsMainModuleName, LifecycleState initialLifecycleState) {
        mApplication = application;
        mPackages = packages;
        mJSBundleFile = jsBundleFile;
        mJSMainModuleName = jsMainModuleName;
        mLifecycleState = initialLifecycleState;
    }

    public static ReactInstanceManagerBuilder builder() {
        return new ReactInstanceManagerBuilder();
    }

    public ReactContext getCurrentReactContext() {
        return mCurrentReactContext;
    }

    public String getJSBundleFile() {
        return mJSBundleFile;
    }

    public String getJSMainModuleName() {
        return mJSMainModuleName;
    }

    public LifecycleState getLifecycleState() {
        return mLifecycleState;
    }

    public List<ViewManager> getViewManagers() {
        return mViewManagers;
    }

    /**
     * This runs at once on the calling thread and calls each listener there before it returns,
     * whereas RN builds the context on a background thread and reports it on the UI thread.
     */
    public synchronized void createReactContextInBackground() {
        if (mCurrentReactContext != null) {
            return;
        }
        ReactApplicationContext context = new ReactApplicationContext(mApplication);
        Set<String> names = new HashSet<>();
        for (ReactPackage reactPackage : mPackages) {
            List<NativeModule> modules = reactPackage.createNativeModules(context);
            for (NativeModule module : modules) {
                if (!names.add(module.getName())) {
                    throw new IllegalStateException("Native module " + module.getName() + " tried to override another module");
                }
            }
            context.addNativeModules(modules);
            mViewManagers.addAll(reactPackage.createViewManagers(context));
        }
        mCurrentReactContext = context;
        for (ReactInstanceEventListener listener : new ArrayList<>(mReactInstanceEventListeners)) {
            listener.onReactContextInitialized(context);
        }
    }

    public void addReactInstanceEventListener(ReactInstanceEventListener listener) {
        mReactInstanceEventListeners.add(listener);
    }

    public void removeReactInstanceEventListener(ReactInstanceEventListener listener) {
        mReactInstanceEventListeners.remove(listener);
    }

    public void onHostResume(Activity activity) {
        mLifecycleState = LifecycleState.RESUMED;
        if (mCurrentReactContext != null) {
            mCurrentReactContext.onHostResume(activity);
        }
    }

    /**
     * The back button handler is dropped here, while RN keeps it to pass on back presses that the
     * JS side does not handle.
     */
    public void onHostResume(Activity activity, DefaultHardwareBackBtnHandler backBtnHandler) {
        onHostResume(activity);
    }

    /**
     * Only the state changes here, whereas RN also pauses the current context and so tells its
     * lifecycle listeners.
     */
    public void onHostPause() {
        mLifecycleState = LifecycleState.BEFORE_RESUME;
    }

    public void onHostDestroy(Activity activity) {
        mLifecycleState = LifecycleState.BEFORE_CREATE;
        if (mCurrentReactContext != null) {
            mCurrentReactContext.onHostDestroy(activity);
        }
    }

    /** Tears the context down: each native module is told, as RN does when its instance is destroyed. */
    public synchronized void destroy() {
        if (mCurrentReactContext != null) {
            for (NativeModule module : mCurrentReactContext.getNativeModules()) {
                module.onCatalystInstanceDestroy();
            }
            mCurrentReactContext = null;
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (mCurrentReactContext != null) {
            mCurrentReactContext.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void onNewIntent(Intent intent) {
        if (mCurrentReactContext != null) {
            mCurrentReactContext.onNewIntent(intent);
        }
    }
}
