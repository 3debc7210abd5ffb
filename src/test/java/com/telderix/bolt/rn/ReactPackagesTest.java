/*
 * Exercises the native modules and view managers that ControlReactActivity registers with React
 * Native, calling them directly from Java. Most tests use a bare React context that host() builds
 * from the screen's package list. Tests that need a live activity open the control screen with
 * StartTest.controlScreen() and use the context its React host made. Results come back through
 * into(), which stores a promise outcome in an AtomicReference, or through callbacks that store
 * their arguments, and lastEvent() finds events sent to JS. Screens opened for a result are
 * answered with receiveResult to complete the round trip.
 */
package com.telderix.bolt.rn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactInstanceManagerBuilder;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.google.zxing.client.android.Intents;
import com.telderix.ares.biz.widget.scan.ScanQrCodeActivity;
import com.telderix.bolt.R;
import com.telderix.bolt.StandIn;
import com.telderix.bolt.StartTest;
import com.telderix.bolt.base.AppConfig;
import com.telderix.bolt.base.CustomApplication;
import com.telderix.bolt.util.SPUtils;
import com.telderix.bolt.pad.PadWebViewActivity;
import com.telderix.bolt.bridge.dispatch.QMSessionModule;
import com.telderix.bolt.network.MD5Util;
import com.telderix.bolt.rn.RNPackages.debug.AresDebugModule;
import com.telderix.bolt.rn.RNPackages.event.AresEventModule;
import com.telderix.bolt.rn.RNPackages.router.AresRouterModule;
import com.telderix.bolt.rn.scan.RNScanModule;
import com.telderix.bolt.viewController.webview.WebViewActivity;
import com.telderix.bolt.rn.RNPackages.appInfo.AppInfoModule;
import com.telderix.bolt.rn.RNPackages.security.AresSecurityModule;
import com.telderix.bolt.rn.RNPackages.storage.AresStorageModule;
import com.telderix.bolt.rn.RNPackages.view.LocalImageView;
import com.telderix.bolt.rn.RNPackages.view.ReactLocalImageManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class ReactPackagesTest {
    /**
     * host() builds this fresh before each test, so its modules never share a context with a
     * screen that a test opens.
     */
    private ReactApplicationContext context;

    @Before
    public void host() {
        context = reactContext();
    }

    /** The RN host's way: the screen's package list, then the modules created from it. */
    public static ReactApplicationContext reactContext() {
        ReactInstanceManagerBuilder builder = ReactInstanceManager.builder().setApplication(RuntimeEnvironment.getApplication());
        // The activity is only constructed to read its package list; it is not started here.
        for (ReactPackage reactPackage : new ControlReactActivity().getReactPackages()) {
            builder.addPackage(reactPackage);
        }
        ReactInstanceManager manager = builder.build();
        // The context is read right after this call with no looper idling, so the tests rely on it
        // being available at once.
        manager.createReactContextInBackground();
        return (ReactApplicationContext) manager.getCurrentReactContext();
    }

    /** The context the RN host made for an open screen. */
    public static ReactApplicationContext reactContext(ControlReactActivity screen) {
        return (ReactApplicationContext) screen.getReactInstanceManager().getCurrentReactContext();
    }

    /** The data of the last event of that name the native side emitted to JS. */
    public static ReadableMap lastEvent(ReactContext context, String name) {
        ReadableMap data = null;
        // Each emitted entry holds the event name at index 0 and its data at index 1.
        for (Object[] emitted : context.getEmittedEvents()) {
            // Later matches overwrite earlier ones: with two onButterfly events the second one's
            // data is returned, and with none the result is null.
            if (name.equals(emitted[0])) {
                data = (ReadableMap) emitted[1];
            }
        }
        return data;
    }

    public static Promise into(AtomicReference<Object> result) {
        // Both outcomes go into the same reference, so a reused reference holds only the last
        // promise that settled.
        return new Promise() {
            @Override
            public void resolve(Object value) {
                result.set(value);
            }

            @Override
            public void reject(String code, String message) {
                // A rejection becomes a "code: message" string, so a test that casts the result to
                // ReadableMap fails with ClassCastException instead of reading stale data.
                result.set(code + ": " + message);
            }
        };
    }

    @Test
    public void storageKeepsAUrlWhole() {
        // Modules are looked up by the names they register with React Native, not by their class
        // names.
        AresStorageModule storage = (AresStorageModule) context.getNativeModule("AresStorage");
        WritableMap options = Arguments.createMap();
        options.putString("key", "lastPage");
        // This checks a URL with a query and a fragment, which must come back unchanged.
        options.putString("data", "https://shop.example/item?id=7#top");
        AtomicReference<Object> result = new AtomicReference<>();
        storage.save(options, into(result));
        // Save and load share one reference, so the assertion sees whichever of the two settled
        // last.
        storage.load("lastPage", into(result));
        assertEquals("https://shop.example/item?id=7#top", ((ReadableMap) result.get()).getString("data"));
    }

    @Test
    public void storageLoadsBackAFractionAndAMapHoldingAList() {
        AresStorageModule storage = (AresStorageModule) context.getNativeModule("AresStorage");
        AtomicReference<Object> result = new AtomicReference<>();
        WritableMap discount = Arguments.createMap();
        discount.putString("key", "discount");
        discount.putDouble("data", 0.85);
        storage.save(discount, into(result));
        storage.load("discount", into(result));
        // A delta of 0 means the fraction must come back exactly, with no rounding.
        assertEquals(0.85, ((ReadableMap) result.get()).getDouble("data"), 0);

        WritableArray items = Arguments.createArray();
        items.pushString("apple");
        items.pushString("pear");
        WritableMap value = Arguments.createMap();
        value.putArray("items", items);
        value.putDouble("price", 2.5);
        WritableMap cart = Arguments.createMap();
        cart.putString("key", "cart");
        cart.putMap("data", value);
        storage.save(cart, into(result));
        storage.load("cart", into(result));
        // Nested values survive the round trip: the list inside the map keeps its order, so index
        // 1 is "pear".
        assertEquals("pear", ((ReadableMap) result.get()).getMap("data").getArray("items").getString(1));
        assertEquals(2.5, ((ReadableMap) result.get()).getMap("data").getDouble("price"), 0);

        WritableArray visits = Arguments.createArray();
        visits.pushDouble(1765432100000.0);
        WritableMap history = Arguments.createMap();
        history.putString("key", "visits");
        history.putArray("data", visits);
        storage.save(history, into(result));
        storage.load("visits", into(result));
        // A whole number too large for an int must come back as the same double.
        assertEquals(1765432100000.0, ((ReadableMap) result.get()).getArray("data").getDouble(0), 0);
    }

    @Test
    public void theScreensLocalImageViewIsCreatedWithItsImage() throws Exception {
        ControlReactActivity screen = StartTest.controlScreen();
        // Finds the manager by its React class name. If none matches, images stays null and
        // createView throws.
        ReactLocalImageManager images = null;
        for (ViewManager manager : screen.getReactInstanceManager().getViewManagers()) {
            if (ReactLocalImageManager.REACT_CLASS.equals(manager.getName())) {
                images = (ReactLocalImageManager) manager;
            }
        }
        // The themed context pairs the screen's React context with the activity itself.
        LocalImageView view = images.createView(new ThemedReactContext(reactContext(screen), screen));
        images.setSrc(view, "image://logo.png");
        // Setting a source must leave the view with a controller for its image.
        assertTrue(view.hasController());
    }

    @Test
    public void securityMd5IsTheBundleNameHash() {
        AresSecurityModule security = (AresSecurityModule) context.getNativeModule("AresSecurity");
        AtomicReference<Object> result = new AtomicReference<>();
        security.md5("http://localhost:8787/bundle/control.bundle", into(result));
        // The promise resolves with data equal to MD5Util.md5Hex of the same string.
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

    @Test
    public void everyPackageOfTheScreenGivesItsModulesAndViews() {
        // Nineteen names are checked. Each name is passed as the assertion message, so a failure
        // names the missing module.
        for (String name : new String[]{"AppInfo", "AresDevice", "AresSecurity", "pay", "sessionStorage", "AresStorage",
                "AresRouter", "AresDebug", "AresButterfly", "ScanCode", "DsdModule", "NLPayment", "SfPayment", "SprtPrinter",
                "Bluetooth", "PurongUsbPrintModule", "AresWeChat", "util", "SplashScreen"}) {
            assertNotNull(name, context.getNativeModule(name));
        }
    }

    @Test
    public void switchingTheEnvironmentMakesTheNextStartUseIt() throws Exception {
        // The server must be up before onCreate runs, because the test then waits for the host map
        // it provides.
        StandIn.start();
        WritableMap env = Arguments.createMap();
        env.putString("key", "envId");
        env.putInt("value", 1);
        ((AresDebugModule) context.getNativeModule("AresDebug")).setDebugParams(env, into(new AtomicReference<>()));
        // Running onCreate again is what changes the static AppConfig.ADMIN_URL to the chosen
        // environment.
        CustomApplication.getInstance().onCreate();
        assertEquals("http://test.api.example:8787/admin/", AppConfig.ADMIN_URL);
        // The environment's host map comes from the stand-in under its own eid.
        for (int i = 0; i < 100 && !String.valueOf(SPUtils.get(context, "hosts_api", "")).contains("test.api.example"); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(String.valueOf(SPUtils.get(context, "hosts_api", "")).contains("test.api.example"));
    }

    @Test
    public void routerGivesTheControlRouteWithItsProperties() throws Exception {
        // The control screen is opened first, although the router query itself goes through the
        // separate context from host().
        StartTest.controlScreen();
        AtomicReference<Object> result = new AtomicReference<>();
        ((AresRouterModule) context.getNativeModule("AresRouter")).getRouter("control", into(result));
        ReadableMap control = ((ReadableMap) result.get()).getMap("data");
        assertEquals("rn://control", control.getString("uri"));
        // Route properties come back as a nested map in which offline is a boolean.
        assertTrue(control.getMap("properties").getBoolean("offline"));
    }

    @Test
    public void debugParamsAreReadBackAsSet() {
        AresDebugModule debug = (AresDebugModule) context.getNativeModule("AresDebug");
        AtomicReference<Object> result = new AtomicReference<>();
        WritableMap eid = Arguments.createMap();
        eid.putString("key", "eid");
        eid.putInt("value", 7);
        debug.setDebugParams(eid, into(result));
        WritableMap gray = Arguments.createMap();
        gray.putString("key", "gray");
        gray.putInt("value", 1);
        debug.setDebugParams(gray, into(result));
        debug.getDebugParams(into(result));
        ReadableMap data = ((ReadableMap) result.get()).getMap("data");
        // Values are set as ints but read back by type: eid 7 comes back as the string "7" and
        // gray 1 as the boolean true.
        assertEquals("7", data.getString("eid"));
        assertTrue(data.getBoolean("gray"));
    }

    @Test
    public void sessionStorageGivesBackWhatWasSet() {
        QMSessionModule session = (QMSessionModule) context.getNativeModule("sessionStorage");
        WritableMap item = Arguments.createMap();
        item.putString("key", "cart");
        item.putString("value", "[3,5]");
        AtomicReference<Object[]> answer = new AtomicReference<>();
        // This module answers through a two-argument callback, and set reports null in both slots.
        session.set(item, answer::set);
        assertArrayEquals(new Object[]{null, null}, answer.get());
        session.get(item, answer::set);
        // The stored value comes back in the second slot as the same string that was set.
        assertEquals("[3,5]", answer.get()[1]);
    }

    @Test
    public void butterflyPostReachesTheOpenScreenAsOnButterfly() throws Exception {
        ControlReactActivity screen = StartTest.controlScreen();
        ReactApplicationContext screenContext = reactContext(screen);
        WritableMap message = Arguments.createMap();
        message.putString("type", "cart");
        message.putInt("count", 2);
        AtomicReference<Object> result = new AtomicReference<>();
        ((AresEventModule) screenContext.getNativeModule("AresButterfly")).post(message, into(result));
        // Idling the main looper lets the emission run before the check.
        ShadowLooper.idleMainLooper();
        assertEquals("cart", lastEvent(screenContext, "onButterfly").getString("type"));
    }

    @Test
    public void routerPushResolvesWithTheResultOfTheScreenItOpened() throws Exception {
        ControlReactActivity screen = StartTest.controlScreen();
        ReactApplicationContext screenContext = reactContext(screen);
        WritableMap route = Arguments.createMap();
        route.putString("key", "multistore");
        AtomicReference<Object> result = new AtomicReference<>();
        ((AresRouterModule) screenContext.getNativeModule("AresRouter")).push(route, into(result));
        // push with key multistore starts WebViewActivity for a result rather than resolving at
        // once.
        ShadowActivity.IntentForResult opened = Shadows.shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(WebViewActivity.class.getName(), opened.intent.getComponent().getClassName());
        // Returning RESULT_OK with a storeId extra settles the promise, and its data map carries
        // that result's extras.
        Shadows.shadowOf(screen).receiveResult(opened.intent, Activity.RESULT_OK, new Intent().putExtra("storeId", "s-2"));
        assertEquals("s-2", ((ReadableMap) result.get()).getMap("data").getString("storeId"));
    }

    @Test
    public void routerOpensThePadWebScreenWithItsControls() throws Exception {
        // A plain activity is enough here; onHostResume makes it the current activity that the
        // router starts from.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        context.onHostResume(screen);
        WritableMap options = Arguments.createMap();
        options.putString("url", "http://localhost:8787/h5/multistore.html");
        AtomicReference<Object> result = new AtomicReference<>();
        ((AresRouterModule) context.getNativeModule("AresRouter")).launchPadWebview(options, into(result));
        Intent pad = Shadows.shadowOf(screen).getNextStartedActivity();
        // Builds the pad screen from the exact intent the router started.
        Activity padScreen = Robolectric.buildActivity(PadWebViewActivity.class, pad).setup().get();
        // The control bar must be visible on a pad web screen opened this way.
        assertEquals(View.VISIBLE, padScreen.findViewById(R.id.linear_control).getVisibility());
        // StartTest.findWebView searches the decor view tree, and its getView() gives the WebView.
        WebView page = (WebView) StartTest.findWebView(padScreen.getWindow().getDecorView()).getView();
        assertEquals("http://localhost:8787/h5/multistore.html", Shadows.shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void scanModuleCallsBackWithTheCodeTheScannerRead() throws Exception {
        ControlReactActivity screen = StartTest.controlScreen();
        ReactApplicationContext screenContext = reactContext(screen);
        AtomicReference<Object[]> answer = new AtomicReference<>();
        ((RNScanModule) screenContext.getNativeModule("util")).scan(Arguments.createMap(), answer::set);
        Intent scanner = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(ScanQrCodeActivity.class.getName(), scanner.getComponent().getClassName());
        // Answers the scanner with a result that holds the code under Intents.Scan.RESULT.
        Shadows.shadowOf(screen).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, "6901234567892"));
        // The code arrives as the callback's second argument.
        assertEquals("6901234567892", answer.get()[1]);
    }
}
