package com.telderix.bolt.rn;

import static org.junit.Assert.assertEquals;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactInstanceManagerBuilder;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.telderix.bolt.network.MD5Util;
import com.telderix.bolt.rn.RNPackages.appInfo.AppInfoModule;
import com.telderix.bolt.rn.RNPackages.security.AresSecurityModule;
import com.telderix.bolt.rn.RNPackages.storage.AresStorageModule;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class ReactPackagesTest {
    private ReactApplicationContext context;

    @Before
    public void host() {
        context = reactContext();
    }

    /** The RN host's way: the screen's package list, then the modules created from it. */
    public static ReactApplicationContext reactContext() {
        ReactInstanceManagerBuilder builder = ReactInstanceManager.builder().setApplication(RuntimeEnvironment.getApplication());
        for (ReactPackage reactPackage : new ControlReactActivity().getReactPackages()) {
            builder.addPackage(reactPackage);
        }
        ReactInstanceManager manager = builder.build();
        manager.createReactContextInBackground();
        return (ReactApplicationContext) manager.getCurrentReactContext();
    }

    /** The data of the last event of that name the native side emitted to JS. */
    public static ReadableMap lastEvent(ReactContext context, String name) {
        ReadableMap data = null;
        for (Object[] emitted : context.getEmittedEvents()) {
            if (name.equals(emitted[0])) {
                data = (ReadableMap) emitted[1];
            }
        }
        return data;
    }

    public static Promise into(AtomicReference<Object> result) {
        return new Promise() {
            @Override
            public void resolve(Object value) {
                result.set(value);
            }

            @Override
            public void reject(String code, String message) {
                result.set(code + ": " + message);
            }
        };
    }

    @Test
    public void storageKeepsAUrlWhole() {
        AresStorageModule storage = (AresStorageModule) context.getNativeModule("AresStorage");
        WritableMap options = Arguments.createMap();
        options.putString("key", "lastPage");
        options.putString("data", "https://shop.example/item?id=7#top");
        AtomicReference<Object> result = new AtomicReference<>();
        storage.save(options, into(result));
        storage.load("lastPage", into(result));
        assertEquals("https://shop.example/item?id=7#top", ((ReadableMap) result.get()).getString("data"));
    }

    @Test
    public void securityMd5IsTheBundleNameHash() {
        AresSecurityModule security = (AresSecurityModule) context.getNativeModule("AresSecurity");
        AtomicReference<Object> result = new AtomicReference<>();
        security.md5("http://localhost:8787/bundle/control.bundle", into(result));
        assertEquals(MD5Util.md5Hex("http://localhost:8787/bundle/control.bundle"), ((ReadableMap) result.get()).getString("data"));
    }

    @Test
    public void appInfoReportsTheProjectAndVersion() {
        AppInfoModule appInfo = (AppInfoModule) context.getNativeModule("AppInfo");
        AtomicReference<Object> result = new AtomicReference<>();
        appInfo.get(into(result));
        ReadableMap data = ((ReadableMap) result.get()).getMap("data");
        assertEquals(3, data.getInt("pid"));
        assertEquals("5.7.1", data.getString("version"));
    }
}
