/*
 * Fills in LoginAdminActivity's ButterKnife-bound members. It looks up the tab layout, pager and
 * wave view in the source view, forwards login-button clicks to onClick through a debouncing
 * listener, and reads both tab titles from resources. unbind nulls those view fields and detaches
 * the click listener, and a second call throws because target is already cleared.
 */
package com.telderix.bolt.activity;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telderix.bolt.R;
import com.telderix.bolt.widget.WaveView;

public class LoginAdminActivity_ViewBinding extends BaseActivity_ViewBinding {
  private LoginAdminActivity target;

  private View btnLoginEmp;

  @UiThread
  public LoginAdminActivity_ViewBinding(LoginAdminActivity target) {
    // With no explicit source, lookups run against the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginAdminActivity_ViewBinding(LoginAdminActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.container_tabs, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.container_vp, "field 'mViewPager'", ViewPager.class);
    target.waveView = Utils.findRequiredViewAsType(source, R.id.wave, "field 'waveView'", WaveView.class);
    view = Utils.findRequiredView(source, R.id.btn_login_emp, "method 'onClick'");
    // Kept so unbind can remove the click listener.
    btnLoginEmp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    Context context = source.getContext();
    Resources res = context.getResources();
    target.mTabTitleEmp = res.getString(R.string.tab_text_emp_login);
    target.mTabTitleBoss = res.getString(R.string.tab_text_boss_login);
  }

  @Override
  public void unbind() {
    LoginAdminActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
    target.waveView = null;

    btnLoginEmp.setOnClickListener(null);
    btnLoginEmp = null;

    super.unbind();
  }
}
