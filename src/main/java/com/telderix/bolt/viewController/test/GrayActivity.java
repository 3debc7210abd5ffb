/*
 * Lets the user toggle a stored gray-mode flag with a switch. onCreate reads KEY_GRAY through
 * SPUtils with a default of false to set the switch, and every toggle writes the new value back.
 */
package com.telderix.bolt.viewController.test;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.Toast;

import com.telderix.bolt.R;
import com.telderix.bolt.util.SPUtils;

public class GrayActivity extends AppCompatActivity {


  public static final String KEY_GRAY = "KEY_GRAY";
  private Switch mSwitch;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_gray);
    mSwitch = (Switch) findViewById(R.id.sw);
    Boolean gray = (Boolean) SPUtils.get(this, KEY_GRAY, false);
    mSwitch.setChecked(gray);
    mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // The value is saved on every change, but only switching on shows a toast asking for an
        // app restart, since nothing here applies the setting.
        SPUtils.put(GrayActivity.this, KEY_GRAY, b);
        if (b) {
          Toast.makeText(GrayActivity.this, "请重启APP更新bundle", Toast.LENGTH_SHORT).show();
        }
      }
    });
  }
}
