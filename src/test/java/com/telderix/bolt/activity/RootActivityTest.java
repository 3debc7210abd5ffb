package com.telderix.bolt.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.telderix.bolt.R;
import com.telderix.bolt.StandIn;
import com.telderix.bolt.StartTest;
import com.telderix.bolt.base.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RootActivityTest {

    @Before
    public void signIn() throws Exception {
        StandIn.start();
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.input_phone).findViewById(R.id.input)).setText("13800000001");
        ((EditText) login.findViewById(R.id.input_password).findViewById(R.id.input)).setText("pass1234");
        login.findViewById(R.id.btn_login).performClick();
        StartTest.nextStarted(login);
    }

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

    @Test
    public void workspaceShowsTheRolesWorkEntries() throws Exception {
        AppConfig.setStoreId("s-1");
        AppConfig.setRoleBName("shopManager");
        Activity root = Robolectric.buildActivity(RootActivity.class).setup().get();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 100 && !shown.contains("商品"); i++) {
            // advances the clock too, so the layout pass that fills the grid runs
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
            shown.clear();
            texts(root.getWindow().getDecorView(), shown);
        }
        assertTrue(shown.toString(), shown.contains("商品") && shown.contains("订单"));
        assertTrue(shown.toString(), !shown.contains("收银"));
    }
}
