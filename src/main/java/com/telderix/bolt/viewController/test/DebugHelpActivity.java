/*
 * Shows the debug help screen from a fixed layout and handles no clicks, because its onClick
 * override is empty.
 */
package com.telderix.bolt.viewController.test;

import android.os.Bundle;
import android.view.View;

import com.telderix.bolt.R;
import com.telderix.bolt.activity.BaseActivity;

public class DebugHelpActivity extends BaseActivity {
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_debug_help);
  }

  @Override
  public void onClick(View p0) {

  }
}
