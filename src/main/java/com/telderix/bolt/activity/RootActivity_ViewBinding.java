/*
 * Binds RootActivity's view pager, tab bar, toolbar parts, loading container and floating circle
 * to views found by id, and clears them on unbind. Two views, spinner_role and floatCircle, are
 * both stored in fields and wired to the activity's single onClick, which must tell them apart by
 * id. Each click goes through a DebouncingOnClickListener. Construction runs the superclass
 * binding first, and unbinding calls it last.
 */
package com.telderix.bolt.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telderix.bolt.R;
import com.telderix.bolt.widget.CircleFloatingView;
import com.telderix.bolt.widget.NoScrollViewPager;

public class RootActivity_ViewBinding extends BaseActivity_ViewBinding {
  private RootActivity target;

  /**
   * These hold the spinner_role and floatCircle views so unbind can detach their click listeners.
   */
  private View view2131296705;

  private View view2131296437;

  @UiThread
  public RootActivity_ViewBinding(RootActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RootActivity_ViewBinding(final RootActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.idViewpager = Utils.findRequiredViewAsType(source, R.id.id_viewpager, "field 'idViewpager'", NoScrollViewPager.class);
    target.tabBar = Utils.findRequiredViewAsType(source, R.id.tab_bar, "field 'tabBar'", LinearLayout.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", RelativeLayout.class);
    // R.id.loading is bound to tvLoading as a LinearLayout, so a view of any other type under that
    // id makes binding throw.
    target.tvLoading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'tvLoading'", LinearLayout.class);
    // findRequiredView fetches the view once and castView checks its type for the field, so one
    // lookup serves both the field and the click listener.
    view = Utils.findRequiredView(source, R.id.spinner_role, "field 'tvRole' and method 'onClick'");
    target.tvRole = Utils.castView(view, R.id.spinner_role, "field 'tvRole'", TextView.class);
    view2131296705 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.toolbarLeftBtn = Utils.findRequiredViewAsType(source, R.id.icon_left, "field 'toolbarLeftBtn'", TextView.class);
    target.toolbarRightBtn = Utils.findRequiredViewAsType(source, R.id.icon_right, "field 'toolbarRightBtn'", TextView.class);
    target.mSwitchBar = Utils.findRequiredViewAsType(source, R.id.tool, "field 'mSwitchBar'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.floatCircle, "field 'floatCircle' and method 'onClick'");
    target.floatCircle = Utils.castView(view, R.id.floatCircle, "field 'floatCircle'", CircleFloatingView.class);
    view2131296437 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    RootActivity target = this.target;
    // Calling unbind twice throws. Otherwise every field is nulled and both listeners are removed
    // before the superclass unbinds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.idViewpager = null;
    target.tabBar = null;
    target.root = null;
    target.tvLoading = null;
    target.tvRole = null;
    target.toolbarLeftBtn = null;
    target.toolbarRightBtn = null;
    target.mSwitchBar = null;
    target.floatCircle = null;

    view2131296705.setOnClickListener(null);
    view2131296705 = null;
    view2131296437.setOnClickListener(null);
    view2131296437 = null;

    super.unbind();
  }
}
