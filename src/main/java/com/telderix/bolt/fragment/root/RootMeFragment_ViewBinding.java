/*
 * Finds the six views RootMeFragment marks with @BindView inside the given root view and writes
 * them into its fields. Utils.findRequiredViewAsType throws an error naming the field when an id
 * is missing or the view has another type. unbind sets those fields back to null.
 */
package com.telderix.bolt.fragment.root;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telderix.bolt.R;

public class RootMeFragment_ViewBinding implements Unbinder {
  private RootMeFragment target;

  @UiThread
  public RootMeFragment_ViewBinding(RootMeFragment target, View source) {
    this.target = target;

    target.mContainer = Utils.findRequiredViewAsType(source, R.id.itemContainer, "field 'mContainer'", LinearLayout.class);
    target.mLayoutProfile = Utils.findRequiredViewAsType(source, R.id.layout_profile, "field 'mLayoutProfile'", RelativeLayout.class);
    target.mImgHead = Utils.findRequiredViewAsType(source, R.id.img_head, "field 'mImgHead'", ImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mNickName = Utils.findRequiredViewAsType(source, R.id.tv_nickName, "field 'mNickName'", TextView.class);
    target.mTvRole = Utils.findRequiredViewAsType(source, R.id.tv_role, "field 'mTvRole'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RootMeFragment target = this.target;
    // A second unbind throws, because the first one clears target. Afterward the fragment's view
    // fields are null, so they must not be used until the fragment is bound again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
    target.mLayoutProfile = null;
    target.mImgHead = null;
    target.mTvName = null;
    target.mNickName = null;
    target.mTvRole = null;
  }
}
