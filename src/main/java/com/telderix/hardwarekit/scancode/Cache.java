/*
 * Builds scan codes from the key events of a keyboard-style scanner. Each key release that carries
 * a printable character is added to a shared static buffer. The Enter release sends the buffer as
 * a local broadcast, which ScanCodeModule's receiver turns into a JS event, and then clears it.
 */
package com.telderix.hardwarekit.scancode;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.KeyEvent;

/**
 * 扫码枪广播
 */
public class Cache {

  /**
   * Shared by every caller and kept between calls; only an Enter release empties it.
   */
  private static volatile String mScanCode = "";

  public static boolean string(@NonNull Context context, KeyEvent event) {

    Log.d(Cache.class.getSimpleName(), "-------- KeyEvent action --------" + event.getAction());
    Log.d(Cache.class.getSimpleName(), "-------- KeyEvent keycode  --------" + event.getKeyCharacterMap().getDisplayLabel(event.getKeyCode()));

    // Only releases count, so each key adds one character instead of two (press and release).
    if (event.getAction() == KeyEvent.ACTION_UP) {
      if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
        //把扫描到的code发送出去
        Log.d(Cache.class.getSimpleName(), "-------- mScanCode KeyEvent.KEYCODE_ENTER --------" + mScanCode);
        Intent i = new Intent(ScanCodeModule.ACTION_SCAN_CODE);
        i.putExtra(ScanCodeModule.KEY_SCAN_CODE, mScanCode);
        LocalBroadcastManager.getInstance(context).sendBroadcast(i);
        mScanCode = "";
        // True tells the caller that Enter was consumed; every other event returns false.
        return true;
      } else if (event.getUnicodeChar() != 0) {
        mScanCode += (char) event.getUnicodeChar();
        Log.d(Cache.class.getSimpleName(), "-------- mScanCode --------" + mScanCode);
      }
    }

    return false;
  }

}
