/*
 * Robolectric tests of what a signed-in account sees and does from the root screen and the flows
 * beside it: workspace entries by role, account and store texts, a forced update prompt and
 * download, a gallery upload through the web page bridge, a contacts upload, a position trace
 * started through the React Native module, and confirming a web sign-in by QR code. Before each
 * test the server is started and one account signs in through LoginActivity. texts collects every
 * TextView string in a view tree, and until polls with it while advancing the clock. provider
 * builds a ContentProvider that is registered with ShadowContentResolver so the app reads prepared
 * device data.
 */
package com.telderix.bolt.activity;

import static com.telderix.ares.jsbridge.BridgeWebViewTest.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.telderix.ares.view.TelderixWebView;
import com.google.zxing.client.android.Intents;
import com.telderix.ares.biz.widget.scan.ScanQrCodeActivity;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.google.gson.JsonObject;
import com.telderix.bolt.MainActivity;
import com.telderix.bolt.R;
import com.telderix.bolt.StandIn;
import com.telderix.bolt.StartTest;
import com.telderix.bolt.base.AppConfig;
import com.telderix.bolt.activity.scan.ScanLoginActivity;
import com.telderix.bolt.activity.scan.ScanLoginSuccessActivity;
import com.telderix.bolt.domain.model.Role;
import com.telderix.bolt.rn.RNPackages.device.AresDeviceModule;
import com.telderix.bolt.rn.ReactPackagesTest;
import com.telderix.bolt.viewController.mainPage.Dispatcher;
import com.telderix.bolt.viewController.mainPage.update.UpdateActivity;
import com.telderix.bolt.viewController.webview.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BiFunction;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.ZipInputStream;

@RunWith(RobolectricTestRunner.class)
public class RootActivityTest {

    @Before
    public void signIn() throws Exception {
        StandIn.start();
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.input_phone).findViewById(R.id.input)).setText("13800000001");
        ((EditText) login.findViewById(R.id.input_password).findViewById(R.id.input)).setText("pass1234");
        // performClick is used here instead of StartTest.tap.
        login.findViewById(R.id.btn_login).performClick();
        // The started intent is discarded; the tests rely only on what the sign-in leaves behind
        // on the server and in AppConfig.
        StartTest.nextStarted(login);
    }

    /** The root screen of store s-1 as its manager. */
    private static Activity rootScreen() {
        // Store and role are set before the activity is built, so the root screen's first load
        // uses them.
        AppConfig.setStoreId("s-1");
        AppConfig.setRoleBName("shopManager");
        return Robolectric.buildActivity(RootActivity.class).setup().get();
    }

    /**
     * Depth first: a view's own text comes before its children's, and EditTexts and Buttons count
     * because they are TextViews.
     */
    private static void texts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Waits (advancing the clock, so layout passes fill the grids) until the screen shows the text. */
    private static List<String> until(Activity screen, String text) throws InterruptedException {
        // Starts each round with an empty list, so a text that has disappeared is not still
        // reported.
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 100 && !shown.contains(text); i++) {
            // Advancing the clock by 50 ms lets delayed work and layout passes run, which plain
            // idling would not trigger.
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
            shown.clear();
            texts(screen.getWindow().getDecorView(), shown);
        }
        // Returns the last snapshot even if the text never appeared, so the caller's assert prints
        // what was on screen.
        return shown;
    }

    @Test
    public void workspaceShowsTheRolesWorkEntriesAndFollowsARoleSwitch() throws Exception {
        Activity root = rootScreen();
        List<String> shown = until(root, "商品");
        assertTrue(shown.toString(), shown.contains("商品") && shown.contains("订单"));
        // The manager's workspace must not show the cashier entry.
        assertTrue(shown.toString(), !shown.contains("收银"));

        // The role grid is found by going two levels up from the TextView showing the cashier
        // role, so this depends on the depth of the grid item layout.
        GridView roles = (GridView) StartTest.findText(root.getWindow().getDecorView(), "收银员").getParent().getParent();
        int cashier = -1;
        // Finds the adapter position whose Role has bname shopCashier; if several match, the last
        // one wins.
        for (int i = 0; i < roles.getAdapter().getCount(); i++) {
            if ("shopCashier".equals(((Role) roles.getAdapter().getItem(i)).getBname())) {
                cashier = i;
            }
        }
        // The position is also used as the child index, which holds only while the grid shows its
        // first item at the top.
        roles.performItemClick(roles.getChildAt(cashier), cashier, cashier);
        shown = until(root, "收银");
        assertTrue(shown.toString(), shown.contains("收银") && !shown.contains("商品"));
        assertEquals("shopCashier", AppConfig.getRoleBName());
    }

    @Test
    public void tabsShowTheSignedInAccountAndItsStore() throws Exception {
        // The first load after choosing the store names no role: the store's default role is shown and kept.
        AppConfig.setStoreId("s-1");
        Activity root = Robolectric.buildActivity(RootActivity.class).setup().get();
        // Waits on one text only; the asserts below check others in the same snapshot, so all must
        // be on screen by then.
        List<String> shown = until(root, "余额：256.80");
        assertTrue(shown.toString(), shown.contains("店长") && "shopManager".equals(AppConfig.getRoleBName()));
        assertTrue(shown.toString(), shown.contains("账号：13800000001") && shown.contains("余额：12.00"));
        assertTrue(shown.toString(), shown.contains("张老板（创建人）") && shown.contains("城东便利店"));
        assertTrue(shown.toString(), shown.contains("张老板") && shown.contains("未认证"));
    }

    @Test
    public void newerForcedReleaseOnTheServerShowsTheUpdatePrompt() throws Exception {
        // Publishes a forced release whose version code, 572, the download is checked for below.
        StandIn.server().release(3, 572, "修复订单同步", true);
        try {
            // Building MainActivity starts the version check; the loop scans every started intent,
            // because others may be started before the update screen.
            Robolectric.buildActivity(MainActivity.class).setup();
            Intent update = null;
            for (int i = 0; i < 100 && update == null; i++) {
                ShadowLooper.idleMainLooper();
                // getNextStartedActivity removes the intent it returns, so each one is looked at
                // once.
                Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                if (next != null && UpdateActivity.class.getName().equals(next.getComponent().getClassName())) {
                    update = next;
                }
                Thread.sleep(50);
            }
            assertTrue(update.getBooleanExtra("needForce", false));
            Robolectric.buildActivity(UpdateActivity.class, update).setup();
            // The prompt is the latest AlertDialog; its views are found through the dialog
            // window's decor view.
            View prompt = ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView();
            assertEquals("修复订单同步", ((TextView) prompt.findViewById(R.id.message)).getText().toString());
            // A forced release can't be put off.
            assertEquals(View.GONE, prompt.findViewById(R.id.tv_cancel).getVisibility());
            StartTest.tap(prompt.findViewById(R.id.tv_ok));
            // Without Wi-Fi the app asks once more, then the system's download manager fetches the release.
            StartTest.tap(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView().findViewById(R.id.tv_ok));
            DownloadManager downloads = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
            // The first download request's URI is opened directly to read what would be
            // downloaded.
            URL apk = new URL(Shadows.shadowOf(Shadows.shadowOf(downloads).getRequest(0)).getUri().toString());
            // The download is read as a zip whose first entry must contain the version code of the
            // published release.
            try (ZipInputStream release = new ZipInputStream(apk.openStream())) {
                release.getNextEntry();
                assertTrue(new String(release.readAllBytes(), StandardCharsets.UTF_8).contains("\"versionCode\":572"));
            }
        } finally {
            // Puts back a non-forced release with version code 571 even when an assert fails, so
            // later tests don't get the update prompt.
            StandIn.server().release(3, 571, "当前版本", false);
        }
    }

    /** A provider of the device's data (media store, address book) answering each query with the rows for its URI. */
    private static ContentProvider provider(BiFunction<Uri, String[], Cursor> rows) {
        // Only query returns data, taken from the rows function for the asked URI and projection;
        // the other operations return null or 0.
        return new ContentProvider() {
            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
                return rows.apply(uri, projection);
            }

            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public String getType(Uri uri) {
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        };
    }

    @Test
    public void messagePageUploadsEveryPictureChosenFromTheGallery() throws Exception {
        File first = File.createTempFile("shelf", ".jpg");
        File second = File.createTempFile("counter", ".jpg");
        // The two files differ in one byte.
        Files.write(first.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, (byte) 0xFF, (byte) 0xD9});
        Files.write(second.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 2, (byte) 0xFF, (byte) 0xD9});
        // The device's media store with two pictures in it.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, provider((uri, projection) -> {
            // Each row has one value, a file path, so the cursor works only for the single-column
            // projection the app asks for.
            MatrixCursor pictures = new MatrixCursor(projection);
            pictures.addRow(new Object[]{first.getPath()});
            pictures.addRow(new Object[]{second.getPath()});
            return pictures;
        }));
        Activity root = rootScreen();
        until(root, "商品");
        TelderixWebView page = StartTest.findWebView(root.getWindow().getDecorView());
        // A bridge call from the page asking for up to three images, with its answer sent back
        // under callback id cb_upload.
        send(page, "biz.util.uploadImage", "{\"multiple\":true,\"max\":3}", "cb_upload");
        AlertDialog gallery = ShadowAlertDialog.getLatestAlertDialog();
        Shadows.shadowOf(gallery).clickOnItem(0);
        Shadows.shadowOf(gallery).clickOnItem(1);
        // Both picture entries are ticked before the positive button confirms the choice.
        gallery.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        String toJs = StartTest.replyTo(page, "cb_upload");
        // Counts "/image/" in the reply: split with limit -1 keeps trailing empty pieces, so
        // "a/image/b/image/" gives 3 pieces and a count of 2.
        assertEquals(toJs, 2, toJs.split("/image/", -1).length - 1);
    }

    @Test
    public void theStoreChoiceUploadsThePhonesContacts() throws Exception {
        // The phone's address book with one contact, readable by the app.
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, provider((uri, projection) -> {
            // The columns are fixed whatever projection is asked; only the contacts and phone URIs
            // get the row, and any other URI gets an empty cursor.
            MatrixCursor rows = new MatrixCursor(new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER});
            // The contacts and phone URIs share one row, so a contact with its number is found by
            // either query.
            if (uri.equals(ContactsContract.Contacts.CONTENT_URI) || uri.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI)) {
                rows.addRow(new Object[]{"7", "陈供货", "+86 139 0000 0077"});
            }
            return rows;
        }));
        // Reading the contacts needs READ_CONTACTS, granted here to the test application.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // A bare Activity serves as the host for Dispatcher; dispatching multistore starts the
        // WebViewActivity built next.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Dispatcher.getInstance().dispatcher(host, "multistore");
        Robolectric.buildActivity(WebViewActivity.class, StartTest.nextStarted(host)).setup();
        JsonObject account = StandIn.server().accountByMobile("13800000001");
        // The loop re-checks the same JsonObject without fetching it again.
        for (int i = 0; i < 100 && !account.has("phoneBook"); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // The stored number is normalized: "+86 139 0000 0077" becomes "13900000077", without the
        // country code and spaces.
        assertEquals("13900000077", account.getAsJsonArray("phoneBook").get(0).getAsJsonObject().get("cellPhone").getAsString());
    }

    @Test
    public void positionTraceStartedFromTheRnScreenIsRecordedForTheAccount() throws Exception {
        // Set before the trace starts, because the trace is expected to carry this latitude to the
        // server.
        AppConfig.setLat("32.04");
        AtomicReference<Object> result = new AtomicReference<>();
        WritableMap start = Arguments.createMap();
        start.putString("task", "start");
        ((AresDeviceModule) ReactPackagesTest.reactContext().getNativeModule("AresDevice")).positionTrace(start, ReactPackagesTest.into(result));
        JsonObject trace = null;
        for (int i = 0; i < 100 && trace == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            // Unlike the contacts test, the account is fetched again each round until it has a
            // positionTrace.
            trace = StandIn.server().accountByMobile("13800000001").getAsJsonObject("positionTrace");
        }
        assertEquals("open", trace.get("status").getAsString());
        assertEquals("32.04", trace.get("latitude").getAsString());
    }

    @Test
    public void scanningAWebSignInCodeConfirmsThatSignIn() throws Exception {
        // The token stands for a pending web sign-in; it is put in the scanned URL and checked
        // against the account at the end.
        String token = StandIn.server().newQrLogin();
        Activity root = rootScreen();
        // Dispatching scan starts the QR scanner, whose result comes back to root through
        // receiveResult.
        Dispatcher.getInstance().dispatcher(root, "scan");
        Intent scanner = Shadows.shadowOf(root).getNextStartedActivity();
        assertEquals(ScanQrCodeActivity.class.getName(), scanner.getComponent().getClassName());
        // The scanner reads the code the web sign-in page shows.
        Shadows.shadowOf(root).receiveResult(scanner, Activity.RESULT_OK,
                new Intent().putExtra(Intents.Scan.RESULT, AppConfig.SCAN_CODE_LOGIN_URL + token));
        // The scan result makes root start ScanLoginActivity; confirming there must open the
        // success screen.
        Activity confirm = Robolectric.buildActivity(ScanLoginActivity.class, StartTest.nextStarted(root)).setup().get();
        confirm.findViewById(R.id.btn_login_confirm).performClick();
        assertEquals(ScanLoginSuccessActivity.class.getName(), StartTest.nextStarted(confirm).getComponent().getClassName());
        // After confirming, the token's web sign-in is tied to account 1001.
        assertEquals("1001", StandIn.server().qrLoginAccount(token));
    }
}
