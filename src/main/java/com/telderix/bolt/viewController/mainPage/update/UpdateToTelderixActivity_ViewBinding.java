/*
 * Wires UpdateToTelderixActivity to its layout: the constructor finds each required view by id
 * under the source view, casts it into the activity's field, and gives tvClose and btn_login
 * debouncing click listeners that both call onViewClicked. unbind undoes this once, clearing the
 * fields and detaching the listeners.
 */
package com.telderix.bolt.viewController.mainPage.update;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telderix.bolt.R;
import com.telderix.bolt.widget.IconTextView;

public class UpdateToTelderixActivity_ViewBinding implements Unbinder {
  private UpdateToTelderixActivity target;

  /**
   * Kept only so unbind can remove the click listeners from the same view objects they were set
   * on.
   */
  private View tvCloseView;
  private View btnLoginView;

  @UiThread
  public UpdateToTelderixActivity_ViewBinding(UpdateToTelderixActivity target) {
    // With no source given, the lookup root is the window's decor view, so any view in the
    // activity's window can be bound.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdateToTelderixActivity_ViewBinding(final UpdateToTelderixActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tvClose, "field 'tvClose' and method 'onViewClicked'");
    target.tvClose = Utils.castView(view, R.id.tvClose, "field 'tvClose'", IconTextView.class);
    tvCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.cont = Utils.findRequiredViewAsType(source, R.id.cont, "field 'cont'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onViewClicked'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
    btnLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateToTelderixActivity target = this.target;
    // target doubles as the bound flag, so a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvClose = null;
    target.cont = null;
    target.btnLogin = null;

    tvCloseView.setOnClickListener(null);
    tvCloseView = null;
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
  }
}
