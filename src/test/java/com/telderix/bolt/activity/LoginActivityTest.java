package com.telderix.bolt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.telderix.bolt.R;
import com.telderix.bolt.StandIn;
import com.telderix.bolt.StartTest;
import com.telderix.bolt.viewController.webview.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private Activity login;

    @Before
    public void open() throws Exception {
        StandIn.start();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private void signIn(String phone, String password) throws InterruptedException {
        ((EditText) login.findViewById(R.id.input_phone).findViewById(R.id.input)).setText(phone);
        ((EditText) login.findViewById(R.id.input_password).findViewById(R.id.input)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        // ButterKnife's click debouncing lets the next click through once the main looper runs.
        ShadowLooper.idleMainLooper();
    }

    private static String toastAfterRequests() throws InterruptedException {
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void goodAccountWithTwoStoresLandsOnTheStoreChoice() throws Exception {
        signIn("13800000001", "pass1234");
        Intent next = StartTest.nextStarted(login);
        assertNotNull(next);
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://localhost:8787/h5/multistore.html", next.getStringExtra(WebViewActivity.INTENT_URL));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        signIn("13800000001", "not-the-password");
        assertEquals("账号或密码错误", toastAfterRequests());
    }

    @Test
    public void emptyPhoneAsksForIt() throws Exception {
        signIn("", "pass1234");
        assertEquals(login.getString(R.string.input_bind_phone), ShadowToast.getTextOfLatestToast());
    }
}
