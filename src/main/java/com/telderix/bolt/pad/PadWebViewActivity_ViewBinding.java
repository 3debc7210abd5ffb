/*
 * Connects PadWebViewActivity's annotated fields and click handler to the views of a layout. The
 * constructor looks up each view once, stores it on the activity, and installs a
 * DebouncingOnClickListener that routes clicks to target.onClick. The three view fields keep those
 * views so unbind can detach their listeners. unbind clears everything and may run only once.
 */
package com.telderix.bolt.pad;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telderix.bolt.R;

public class PadWebViewActivity_ViewBinding implements Unbinder {
  private PadWebViewActivity target;

  private View view2131296777;

  private View view2131296778;

  private View view2131296775;

  @UiThread
  public PadWebViewActivity_ViewBinding(PadWebViewActivity target) {
    // Without an explicit source view, the lookup searches the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PadWebViewActivity_ViewBinding(final PadWebViewActivity target, View source) {
    this.target = target;

    View view;
    // The control bar is looked up as optional and may stay null. The three buttons below are
    // required, and the lookup fails if any is missing.
    target.mLinearControl = Utils.findOptionalViewAsType(source, R.id.linear_control, "field 'mLinearControl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tvGoBack, "method 'onClick'");
    target.mTvGoBack = Utils.castView(view, R.id.tvGoBack, "field 'mTvGoBack'", TextView.class);
    view2131296777 = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap runs onClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvRefresh, "method 'onClick'");
    target.mTvRefresh = Utils.castView(view, R.id.tvRefresh, "field 'mTvRefresh'", TextView.class);
    view2131296778 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvClear, "method 'onClick'");
    target.mTvClear = Utils.castView(view, R.id.tvClear, "field 'mTvClear'", TextView.class);
    view2131296775 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PadWebViewActivity target = this.target;
    // A second call throws, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLinearControl = null;
    target.mTvGoBack = null;
    target.mTvRefresh = null;
    target.mTvClear = null;

    // Removing the listeners stops these views from holding references back into the activity
    // after unbinding.
    view2131296777.setOnClickListener(null);
    view2131296777 = null;
    view2131296778.setOnClickListener(null);
    view2131296778 = null;
    view2131296775.setOnClickListener(null);
    view2131296775 = null;
  }
}
