/*
 * Connects BindPhoneActivity's fields to the views of its layout and sends clicks on btn_mode and
 * btn_bind to onViewClicked; unbind undoes all of it. The constructor finds each view by id in the
 * source view and casts it to the field's type. The two clickable views are also kept in fields of
 * their own so unbind can detach their listeners. unbind may run only once, after the constructor.
 */
package com.telderix.bolt.activity.register.wechart;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telderix.bolt.R;
import com.telderix.bolt.activity.BaseActivity_ViewBinding;
import com.telderix.bolt.widget.CommonInputAccount;
import com.telderix.bolt.widget.CommonInputPassword;
import com.telderix.bolt.widget.CommonInputVerify;
import com.telderix.bolt.widget.FloatMessageTipView;

public class BindPhoneActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Cleared first in unbind. A null here means the bindings were already released, and a second
   * unbind throws.
   */
  private BindPhoneActivity target;

  private View view2131296334;

  private View view2131296313;

  @UiThread
  public BindPhoneActivity_ViewBinding(BindPhoneActivity target) {
    // Uses the activity window's decor view as the root of the search, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindPhoneActivity_ViewBinding(final BindPhoneActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView fails with the quoted description when the id is not found under source.
    view = Utils.findRequiredView(source, R.id.btn_mode, "field 'btnMode' and method 'onViewClicked'");
    target.btnMode = Utils.castView(view, R.id.btn_mode, "field 'btnMode'", TextView.class);
    view2131296334 = view;
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, then passes
    // the clicked view on to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.inputPhone = Utils.findRequiredViewAsType(source, R.id.input_phone, "field 'inputPhone'", CommonInputAccount.class);
    target.inputFatherAccount = Utils.findRequiredViewAsType(source, R.id.input_father_account, "field 'inputFatherAccount'", CommonInputAccount.class);
    target.inputPassword = Utils.findRequiredViewAsType(source, R.id.input_password, "field 'inputPassword'", CommonInputPassword.class);
    target.floatMessage = Utils.findRequiredViewAsType(source, R.id.floatMessage, "field 'floatMessage'", FloatMessageTipView.class);
    target.inputAccount = Utils.findRequiredViewAsType(source, R.id.input_account, "field 'inputAccount'", CommonInputAccount.class);
    target.inputVerify = Utils.findRequiredViewAsType(source, R.id.input_verify, "field 'inputVerify'", CommonInputVerify.class);
    view = Utils.findRequiredView(source, R.id.btn_bind, "field 'btnBind' and method 'onViewClicked'");
    target.btnBind = Utils.castView(view, R.id.btn_bind, "field 'btnBind'", Button.class);
    view2131296313 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    BindPhoneActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so a repeated call fails at the check above instead of
    // clearing again.
    this.target = null;

    target.btnMode = null;
    target.inputPhone = null;
    target.inputFatherAccount = null;
    target.inputPassword = null;
    target.floatMessage = null;
    target.inputAccount = null;
    target.inputVerify = null;
    target.btnBind = null;

    // Removing the listeners stops the views from holding the anonymous listeners, which keep a
    // reference to the activity.
    view2131296334.setOnClickListener(null);
    view2131296334 = null;
    view2131296313.setOnClickListener(null);
    view2131296313 = null;

    super.unbind();
  }
}
