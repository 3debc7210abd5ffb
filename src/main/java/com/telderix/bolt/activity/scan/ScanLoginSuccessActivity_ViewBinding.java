/*
 * Binds the success screen's confirm button and toolbar left control to
 * ScanLoginSuccessActivity.onClick, which finishes the activity for either of them. Clicks pass
 * through debouncing listeners, so a rapid second tap is ignored. The two views are held only so
 * that unbind can remove their listeners before the base binding is cleared. A second unbind
 * throws IllegalStateException.
 */
package com.telderix.bolt.activity.scan;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telderix.bolt.R;
import com.telderix.bolt.activity.BaseActivity_ViewBinding;

public class ScanLoginSuccessActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ScanLoginSuccessActivity target;

  private View btnLoginSuccess;
  private View toolbarLeft;

  @UiThread
  public ScanLoginSuccessActivity_ViewBinding(ScanLoginSuccessActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScanLoginSuccessActivity_ViewBinding(final ScanLoginSuccessActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Both ids must be present in the same view tree, or binding throws here.
    view = Utils.findRequiredView(source, R.id.btn_login_success, "method 'onClick'");
    btnLoginSuccess = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // toolbar_left is looked up in the same source view as the button, so the toolbar must be part
    // of this layout.
    view = Utils.findRequiredView(source, R.id.toolbar_left, "method 'onClick'");
    toolbarLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    btnLoginSuccess.setOnClickListener(null);
    btnLoginSuccess = null;
    toolbarLeft.setOnClickListener(null);
    toolbarLeft = null;

    super.unbind();
  }
}
