/*
 * Binds ResetPasswordActivity's two password inputs and routes clicks on btn_ok to its onClick
 * through a DebouncingOnClickListener, which drops repeated clicks in quick succession. unbind
 * reverses both.
 */
package com.telderix.bolt.activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telderix.bolt.R;
import com.telderix.bolt.widget.CommonInputPassword;

public class ResetPasswordActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ResetPasswordActivity target;

  /**
   * Holds the button so that unbind can remove its listener.
   */
  private View view2131296337;

  @UiThread
  public ResetPasswordActivity_ViewBinding(ResetPasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ResetPasswordActivity_ViewBinding(final ResetPasswordActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.inputNewPassword = Utils.findRequiredViewAsType(source, R.id.input_new_password, "field 'inputNewPassword'", CommonInputPassword.class);
    target.inputDuplicated = Utils.findRequiredViewAsType(source, R.id.input_duplicated, "field 'inputDuplicated'", CommonInputPassword.class);
    // The button is looked up without a type check because only its click listener is needed, not
    // a field.
    view = Utils.findRequiredView(source, R.id.btn_ok, "method 'onClick'");
    view2131296337 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ResetPasswordActivity target = this.target;
    // A second unbind throws. Otherwise the fields are nulled and the listener is detached before
    // the superclass unbinds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inputNewPassword = null;
    target.inputDuplicated = null;

    view2131296337.setOnClickListener(null);
    view2131296337 = null;

    super.unbind();
  }
}
