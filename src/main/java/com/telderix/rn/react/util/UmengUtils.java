/*
 * Native module named UmengUtils with two bridge calls: onEvent only writes the event name to the
 * debug log, while onParentIdGot stores three strings in private preferences and then logs them.
 */
package com.telderix.rn.react.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class UmengUtils extends ReactContextBaseJavaModule
{
	public UmengUtils(final ReactApplicationContext reactContext)
	{
		super(reactContext);
	}

	@ReactMethod
	public void onEvent(final String eventName) {
		Log.d("UmengUtils", "******onEvent : " + eventName);
	}

	@ReactMethod
	public void onParentIdGot(final String adminId, final String host, final String version) {
		// The file name share_data and the keys AdminId, Host and Version must match whatever
		// reads these values back. commit writes synchronously before the log line runs.
		SharedPreferences prefs = getReactApplicationContext().getSharedPreferences("share_data", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("AdminId", adminId);
		editor.putString("Host", host);
		editor.putString("Version", version);
		editor.commit();

		Log.d("UmengUtils", "******onParentIdGot : " + adminId + "," + host + "," + version);
	}

	@Override
	public String getName() {
		return "UmengUtils";
	}
}
