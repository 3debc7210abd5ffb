/*
 * Wires the scan-login screen's confirm and cancel buttons to ScanLoginActivity.onClick, which
 * branches on the view id. Each listener is debounced, so a repeated tap made before the previous
 * click is processed is ignored. unbind detaches both listeners and then defers to the base
 * binding. Calling unbind twice throws.
 */
package com.telderix.bolt.activity.scan;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telderix.bolt.R;
import com.telderix.bolt.activity.BaseActivity_ViewBinding;

public class ScanLoginActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ScanLoginActivity target;

  private View btnLoginConfirm;
  private View btnLoginCancel;

  @UiThread
  public ScanLoginActivity_ViewBinding(ScanLoginActivity target) {
    // Looks the buttons up in the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScanLoginActivity_ViewBinding(final ScanLoginActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // A missing id throws an exception whose message names onClick.
    view = Utils.findRequiredView(source, R.id.btn_login_confirm, "method 'onClick'");
    btnLoginConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login_cancel, "method 'onClick'");
    btnLoginCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Guards against a second unbind before the listeners are touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    btnLoginConfirm.setOnClickListener(null);
    btnLoginConfirm = null;
    btnLoginCancel.setOnClickListener(null);
    btnLoginCancel = null;

    super.unbind();
  }
}
