/*
 * Connects LoginActivity's fields to views found by id under a root view. Seven clickable views
 * (mode, number, forget, WeChat login, enter net, register and login) send clicks to
 * LoginActivity.onClick through debouncing listeners. Register and login are bound only for clicks
 * and get no field. Every required lookup throws if its id is missing. floatMessage is optional
 * and may be left null. The unbind method nulls every target field, detaches the seven listeners,
 * and then calls the base unbind.
 */
package com.telderix.bolt.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telderix.bolt.R;
import com.telderix.bolt.widget.FloatMessageTipView;

public class LoginActivity_ViewBinding extends BaseActivity_ViewBinding {
  private LoginActivity target;

  /**
   * These seven View fields keep each clickable view, so unbind can detach listeners independently
   * of the target's fields, which are cleared first.
   */
  private View btnModeView;

  private View btnNumberView;

  private View btnForgetView;

  private View weChartLoginView;

  private View netEnterView;

  private View registerView;

  private View loginView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Without an explicit root, lookups run against the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // One lookup serves both the field and the click binding; the view is cast to TextView for the
    // field and kept raw for the listener.
    view = Utils.findRequiredView(source, R.id.btn_mode, "field 'btnMode' and method 'onClick'");
    target.btnMode = Utils.castView(view, R.id.btn_mode, "field 'btnMode'", TextView.class);
    btnModeView = view;
    // Every listener forwards to the same onClick, so LoginActivity has to tell the buttons apart
    // by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mFrame = Utils.findRequiredViewAsType(source, R.id.frame, "field 'mFrame'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_number, "field 'btnNumber' and method 'onClick'");
    target.btnNumber = Utils.castView(view, R.id.btn_number, "field 'btnNumber'", TextView.class);
    btnNumberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_forget, "field 'btnForget' and method 'onClick'");
    target.btnForget = Utils.castView(view, R.id.btn_forget, "field 'btnForget'", TextView.class);
    btnForgetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.btnEnv = Utils.findRequiredViewAsType(source, R.id.toolbar_env, "field 'btnEnv'", TextView.class);
    target.btnSv = Utils.findRequiredViewAsType(source, R.id.toolbar_sv, "field 'btnSv'", TextView.class);
    // This is the only optional lookup: if the layout has no floatMessage view, the field stays
    // null instead of throwing.
    target.floatMessage = Utils.findOptionalViewAsType(source, R.id.floatMessage, "field 'floatMessage'", FloatMessageTipView.class);
    view = Utils.findRequiredView(source, R.id.weChartLogin, "field 'weChartLogin' and method 'onClick'");
    target.weChartLogin = Utils.castView(view, R.id.weChartLogin, "field 'weChartLogin'", RelativeLayout.class);
    weChartLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The field is netView but the kept view is netEnterView; unbind clears each under its own
    // name.
    view = Utils.findRequiredView(source, R.id.btn_enter_net, "field 'netView' and method 'onClick'");
    target.netView = Utils.castView(view, R.id.btn_enter_net, "field 'netView'", TextView.class);
    netEnterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.verticalLine = Utils.findRequiredViewAsType(source, R.id.vertical_line, "field 'verticalLine'", TextView.class);
    target.mLogo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'mLogo'", ImageView.class);
    target.mSlogan = Utils.findRequiredViewAsType(source, R.id.slogan, "field 'mSlogan'", TextView.class);
    target.mVersion = Utils.findRequiredViewAsType(source, R.id.toolbar_version, "field 'mVersion'", TextView.class);
    // Register and login need only a click handler, so the view is stored just for unbinding and
    // no target field is set.
    view = Utils.findRequiredView(source, R.id.btn_register, "method 'onClick'");
    registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'onClick'");
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second call throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnMode = null;
    target.mFrame = null;
    target.btnNumber = null;
    target.btnForget = null;
    target.btnEnv = null;
    target.btnSv = null;
    target.floatMessage = null;
    target.weChartLogin = null;
    target.netView = null;
    target.verticalLine = null;
    target.mLogo = null;
    target.mSlogan = null;
    target.mVersion = null;

    // Every stored view has its listener removed, so stale clicks cannot reach the released
    // activity.
    btnModeView.setOnClickListener(null);
    btnModeView = null;
    btnNumberView.setOnClickListener(null);
    btnNumberView = null;
    btnForgetView.setOnClickListener(null);
    btnForgetView = null;
    weChartLoginView.setOnClickListener(null);
    weChartLoginView = null;
    netEnterView.setOnClickListener(null);
    netEnterView = null;
    registerView.setOnClickListener(null);
    registerView = null;
    loginView.setOnClickListener(null);
    loginView = null;

    // The base binding is released last, after this class has cleared its own references.
    super.unbind();
  }
}
