/*
 * Binds ProductGuideActivity's eight view fields to views found by id under a root view, and
 * clears them again on unbind. The single-argument constructor uses the activity window's decor
 * view as that root. The superclass constructor runs first, so the base activity's bindings exist
 * before these.
 */
package com.telderix.bolt.activity;

import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.telderix.bolt.R;
import com.telderix.bolt.widget.NoScrollListView;

public class ProductGuideActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ProductGuideActivity target;

  @UiThread
  public ProductGuideActivity_ViewBinding(ProductGuideActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProductGuideActivity_ViewBinding(ProductGuideActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if an id is missing or its view has another type, so the
    // layout must contain every one of these ids with the matching class.
    target.mLlTitleContainer = Utils.findRequiredViewAsType(source, R.id.main_ll_title_container, "field 'mLlTitleContainer'", LinearLayout.class);
    target.mFlTitleContainer = Utils.findRequiredViewAsType(source, R.id.main_fl_title, "field 'mFlTitleContainer'", FrameLayout.class);
    target.mTvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.main_tv_toolbar_title, "field 'mTvToolbarTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mAppbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'mAppbar'", AppBarLayout.class);
    target.mListview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mListview'", NoScrollListView.class);
    target.mLvLine = Utils.findRequiredViewAsType(source, R.id.listView_line, "field 'mLvLine'", TextView.class);
    target.mBtnEnter = Utils.findRequiredViewAsType(source, R.id.btn_enter, "field 'mBtnEnter'", Button.class);
  }

  @Override
  public void unbind() {
    ProductGuideActivity target = this.target;
    // target doubles as the bound flag, so a second unbind throws. It is cleared before the fields
    // are nulled, and the superclass unbinds last.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlTitleContainer = null;
    target.mFlTitleContainer = null;
    target.mTvToolbarTitle = null;
    target.mToolbar = null;
    target.mAppbar = null;
    target.mListview = null;
    target.mLvLine = null;
    target.mBtnEnter = null;

    super.unbind();
  }
}
