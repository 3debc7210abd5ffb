/*
 * Binds the fragment's views to its fields, routes clicks on five views to its onClick, and
 * releases all of it again. The constructor looks up each id in the source view, assigns typed
 * fields on the target and attaches debouncing listeners. unbind nulls those fields, detaches the
 * listeners and clears the held views. The constructor must run before unbind, and unbind may run
 * only once.
 */
package com.telderix.bolt.fragment.root;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telderix.bolt.R;
import com.telderix.bolt.widget.CommonItemRightSubTitle;

/**
 * Fields and the five click targets are bound in the constructor and released in unbind.
 */
public class RootIdentificationFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which treats that as the sign that the bindings are already cleared.
   */
  private RootIdentificationFragment target;

  /**
   * These five views are kept only so that unbind can remove their click listeners; three of them
   * have no matching field on the target.
   */
  private View viewImgHead;

  private View viewSelfInfo;

  private View viewContact;

  private View viewEncourage;

  private View viewTeamManager;

  @UiThread
  public RootIdentificationFragment_ViewBinding(final RootIdentificationFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from source and names the field in the
    // message, so a layout without one of these ids fails at bind time rather than later.
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", LinearLayout.class);
    target.btn1 = Utils.findRequiredViewAsType(source, R.id.btn_1, "field 'btn1'", Button.class);
    target.btn2 = Utils.findRequiredViewAsType(source, R.id.btn_2, "field 'btn2'", Button.class);
    // Looked up as a plain View first, so the same reference can be cast into the field, stored
    // for unbind and given a listener.
    view = Utils.findRequiredView(source, R.id.img_head, "field 'imgHead' and method 'onClick'");
    target.imgHead = Utils.castView(view, R.id.img_head, "field 'imgHead'", ImageView.class);
    viewImgHead = view;
    // The debouncing listener drops rapid repeat clicks before it forwards the clicked view to
    // target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvStoreName = Utils.findRequiredViewAsType(source, R.id.tv_store_name, "field 'tvStoreName'", TextView.class);
    target.roleContainer = Utils.findRequiredViewAsType(source, R.id.role_panel, "field 'roleContainer'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.team_manager, "field 'itemTeamMgr' and method 'onClick'");
    target.itemTeamMgr = Utils.castView(view, R.id.team_manager, "field 'itemTeamMgr'", CommonItemRightSubTitle.class);
    viewTeamManager = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.llTeamMgr = Utils.findRequiredViewAsType(source, R.id.ll_team_manager, "field 'llTeamMgr'", LinearLayout.class);
    // These three ids are needed only for clicks, so no target field is assigned for them.
    viewSelfInfo = Utils.findRequiredView(source, R.id.self_info, "method 'onClick'");
    viewContact = Utils.findRequiredView(source, R.id.contact, "method 'onClick'");
    viewEncourage = Utils.findRequiredView(source, R.id.encourage, "method 'onClick'");
    for (View clickable : new View[]{viewSelfInfo, viewContact, viewEncourage}) {
      clickable.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onClick(clicked);
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    RootIdentificationFragment target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.btn1 = null;
    target.btn2 = null;
    target.imgHead = null;
    target.tvName = null;
    target.tvStoreName = null;
    target.roleContainer = null;
    target.itemTeamMgr = null;
    target.llTeamMgr = null;

    // All five click views lose their listeners, so they no longer hold a reference back to the
    // fragment.
    for (View clickable : new View[]{viewImgHead, viewSelfInfo, viewContact, viewEncourage, viewTeamManager}) {
      clickable.setOnClickListener(null);
    }
    viewImgHead = null;
    viewSelfInfo = null;
    viewContact = null;
    viewEncourage = null;
    viewTeamManager = null;
  }
}
