/*
 * Stand-in for React Native (not served for a JVM: its JS engine and native libraries are the host of
 * the RN modules). Only the members this app calls, doing their work on Java collections.
 */
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Intent;

public class BaseActivityEventListener implements ActivityEventListener {

    /** The older form; the four-argument one hands on to it. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Intent intent) {
    }
}
