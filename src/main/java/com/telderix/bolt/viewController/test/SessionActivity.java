/*
 * Shows the current session's ids, token, store, role and environment as one text block, read from
 * AppConfig once when the screen is created.
 */
package com.telderix.bolt.viewController.test;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.telderix.bolt.base.AppConfig;

/**
 * 调试：当前登录的会话信息
 */
public class SessionActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        // Selectable so the values can be long-pressed and copied.
        text.setTextIsSelectable(true);
        text.setText("sessionId: " + AppConfig.getSessionId()
                + "\ntoken: " + AppConfig.getToken()
                + "\nticketId: " + AppConfig.getTicketId()
                + "\nstoreId: " + AppConfig.getStoreId()
                + "\nrole: " + AppConfig.getRoleBName()
                + "\nenv: " + AppConfig.getEnvId() + " / eid " + AppConfig.getEID());
        setContentView(text);
    }
}
