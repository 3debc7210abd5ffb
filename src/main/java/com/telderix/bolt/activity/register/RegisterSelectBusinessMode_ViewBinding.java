/*
 * Connects RegisterSelectBusinessMode to its inflated views. It finds btn_next and lv in the
 * source view and writes them into the activity's fields. Clicks on btn_next and btn_pre are
 * routed to the activity's onClick through debouncing listeners. The one-argument constructor uses
 * the window's decor view as the source, and unbind clears the fields and listeners so the
 * activity is not held by the views.
 */
package com.telderix.bolt.activity.register;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telderix.bolt.R;
import com.telderix.bolt.activity.BaseActivity_ViewBinding;

public class RegisterSelectBusinessMode_ViewBinding extends BaseActivity_ViewBinding {
  private RegisterSelectBusinessMode target;

  /**
   * Kept only so unbind can detach the listener; btn_pre has no activity field, so btnPreView
   * plays the same role for it.
   */
  private View btnNextView;

  private View btnPreView;

  @UiThread
  public RegisterSelectBusinessMode_ViewBinding(RegisterSelectBusinessMode target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterSelectBusinessMode_ViewBinding(final RegisterSelectBusinessMode target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", ListView.class);
    view = Utils.findRequiredView(source, R.id.btn_pre, "method 'onClick'");
    btnPreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    RegisterSelectBusinessMode target = this.target;
    // A second call to unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnNext = null;
    target.lv = null;

    btnNextView.setOnClickListener(null);
    btnNextView = null;
    btnPreView.setOnClickListener(null);
    btnPreView = null;

    super.unbind();
  }
}
