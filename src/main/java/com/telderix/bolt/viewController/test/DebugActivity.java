/*
 * Debug menu screen. After binding its views it shows an app label and hides the route entry.
 * onClick then opens the debug screen that matches the tapped id, except the font entry, which
 * only shows a toast.
 */
package com.telderix.bolt.viewController.test;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telderix.bolt.R;

public class DebugActivity extends AppCompatActivity {

  /**
   * Filled in by ButterKnife.bind in onCreate, so it must not be used before setContentView and
   * bind have run.
   */
  @BindView(R.id.appMark)
  TextView appMarkText;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_debug);
    ButterKnife.bind(this);
    setAppMark();
    // Hiding the route entry leaves the route case in onClick with no visible button to trigger
    // it.
    findViewById(R.id.route).setVisibility(View.GONE);
  }

  /**
   * 设置APP标识
   */
  private void setAppMark() {
    if (!TextUtils.isEmpty("示例应用")) {
      appMarkText.setText("示例应用");
    } else {
      appMarkText.setText(R.string.app_name);
    }
  }

  /**
   * ButterKnife attaches this one method to all six ids, and the switch chooses the target screen
   * by view id.
   */
  @OnClick({R.id.font, R.id.gray, R.id.route, R.id.session, R.id.scan, R.id.dig})
  public void onClick(View view){
    switch (view.getId()) {
      case R.id.font:
        Toast.makeText(this, "此功能关闭", Toast.LENGTH_SHORT).show();
        break;
      case R.id.gray:
        startActivity(new Intent(this, GrayActivity.class));
        break;
      case R.id.route:
        startActivity(new Intent(this, RouteActivity.class));
        break;
      case R.id.session:
        startActivity(new Intent(this, SessionActivity.class));
        break;
      case R.id.scan:
        startActivity(new Intent(this, CameraActivity.class));
        break;
      case R.id.dig:
        startActivity(new Intent(this, SelfCheckActivity.class));
        break;
    }
  }
}
