/*
 * Offers three buttons that each open WebViewActivity on a different icon-font demo page bundled
 * in the app's assets. ButterKnife.bind in onCreate fills the button fields and attaches
 * onViewClicked to all three, so it must follow setContentView.
 */
package com.telderix.bolt.viewController.test;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telderix.bolt.R;
import com.telderix.bolt.viewController.webview.WebViewActivity;

public class FontHtmlActivity  extends AppCompatActivity {

  @BindView(R.id.btnFontClass)
  Button btnFontClass;
  @BindView(R.id.btnSymbol)
  Button btnSymbol;
  @BindView(R.id.btnUnicode)
  Button btnUnicode;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_font_html);
    ButterKnife.bind(this);

  }

  @OnClick({R.id.btnFontClass, R.id.btnSymbol, R.id.btnUnicode})
  public void onViewClicked(View view) {
    Intent intent = new Intent(FontHtmlActivity.this, WebViewActivity.class);
    // An id outside the three cases starts nothing.
    switch (view.getId()) {
      case R.id.btnFontClass:
        intent.putExtra("intent_url", "file:///android_asset/" + "fonthtml/" + "demo_fontclass.html");
        startActivity(intent);
        break;
      case R.id.btnSymbol:
        intent.putExtra("intent_url", "file:///android_asset/" + "fonthtml/" + "demo_symbol.html");
        startActivity(intent);
        break;
      case R.id.btnUnicode:
        intent.putExtra("intent_url", "file:///android_asset/" + "fonthtml/" + "demo_unicode.html");
        startActivity(intent);
        break;
    }
  }
}
