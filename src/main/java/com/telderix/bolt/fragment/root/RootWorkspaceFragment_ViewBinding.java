/*
 * Binds five views of the fragment's layout to typed fields by id and nulls them again on unbind.
 * No click listeners are attached here, so unbind only clears fields.
 */
package com.telderix.bolt.fragment.root;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telderix.bolt.R;
import com.telderix.bolt.widget.SuperScriptTextView;

public class RootWorkspaceFragment_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, and a null value marks the bindings as already cleared.
   */
  private RootWorkspaceFragment target;

  @UiThread
  public RootWorkspaceFragment_ViewBinding(RootWorkspaceFragment target, View source) {
    this.target = target;

    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", LinearLayout.class);
    target.layoutCenter = Utils.findRequiredViewAsType(source, R.id.layout_center, "field 'layoutCenter'", FrameLayout.class);
    target.layoutScrollview = Utils.findRequiredViewAsType(source, R.id.layout_scrollview, "field 'layoutScrollview'", LinearLayout.class);
    // The field named tvSuper is bound to the view with id tv_real_time.
    target.tvSuper = Utils.findRequiredViewAsType(source, R.id.tv_real_time, "field 'tvSuper'", SuperScriptTextView.class);
    target.notification = Utils.findRequiredViewAsType(source, R.id.notification, "field 'notification'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RootWorkspaceFragment target = this.target;
    // Calling unbind a second time throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.layoutCenter = null;
    target.layoutScrollview = null;
    target.tvSuper = null;
    target.notification = null;
  }
}
