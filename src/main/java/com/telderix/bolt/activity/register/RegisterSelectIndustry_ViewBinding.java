/*
 * Connects RegisterSelectIndustry to its inflated views. It finds gv and btn_next in the source
 * view and writes them into the activity's fields, and routes btn_next clicks to the activity's
 * onClick through a debouncing listener. The one-argument constructor uses the window's decor view
 * as the source.
 */
package com.telderix.bolt.activity.register;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telderix.bolt.R;
import com.telderix.bolt.activity.BaseActivity_ViewBinding;

public class RegisterSelectIndustry_ViewBinding extends BaseActivity_ViewBinding {
  private RegisterSelectIndustry target;

  /**
   * Kept so unbind can remove the click listener from btn_next.
   */
  private View btnNextView;

  @UiThread
  public RegisterSelectIndustry_ViewBinding(RegisterSelectIndustry target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterSelectIndustry_ViewBinding(final RegisterSelectIndustry target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.gv = Utils.findRequiredViewAsType(source, R.id.gv, "field 'gv'", GridView.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    RegisterSelectIndustry target = this.target;
    // A repeated unbind throws, because target is cleared on the first call before the fields and
    // the listener are released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gv = null;
    target.btnNext = null;

    btnNextView.setOnClickListener(null);
    btnNextView = null;

    super.unbind();
  }
}
