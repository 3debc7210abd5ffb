/*
 * Connects RegisterAdminActivity's annotated fields and its onClick handler to views in its
 * layout. The constructor finds each view by id; lookups are required, so a missing view fails at
 * bind time. It casts each view to the field's declared type and assigns it to the activity. Five
 * clickable views get a debouncing listener that forwards to target.onClick, and they are kept in
 * fields so unbind can detach those listeners later.
 */
package com.telderix.bolt.activity.register;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telderix.bolt.R;
import com.telderix.bolt.activity.BaseActivity_ViewBinding;
import com.telderix.bolt.widget.CommonInputAccount;
import com.telderix.bolt.widget.CommonInputPassword;
import com.telderix.bolt.widget.CommonInputVerify;

public class RegisterAdminActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Non-null only between construction and unbind. unbind uses null as the sign that bindings were
   * already cleared.
   */
  private RegisterAdminActivity target;

  /**
   * This and the next four fields keep the clickable views so their listeners can be removed on
   * unbind. They are named after the views' resource ids.
   */
  private View view2131296341;

  private View view2131296322;

  private View view2131296340;

  private View view2131296328;

  private View view2131296315;

  @UiThread
  public RegisterAdminActivity_ViewBinding(RegisterAdminActivity target) {
    // Uses the window's decor view as the lookup root, so it works only after the activity has
    // called setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterAdminActivity_ViewBinding(final RegisterAdminActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.inputPhone = Utils.findRequiredViewAsType(source, R.id.input_phone, "field 'inputPhone'", CommonInputAccount.class);
    target.inputVerify = Utils.findRequiredViewAsType(source, R.id.input_verify, "field 'inputVerify'", CommonInputVerify.class);
    target.inputPassword = Utils.findRequiredViewAsType(source, R.id.input_password, "field 'inputPassword'", CommonInputPassword.class);
    // btn_register and btn_enter_net are bound both to a field and to the click handler. The
    // description string appears in the error raised when the view is missing.
    view = Utils.findRequiredView(source, R.id.btn_register, "field 'btnRegister' and method 'onClick'");
    target.btnRegister = Utils.castView(view, R.id.btn_register, "field 'btnRegister'", Button.class);
    view2131296341 = view;
    // The debouncing listener filters out rapid repeated clicks before forwarding to the
    // activity's single onClick switch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_enter_net, "field 'netView' and method 'onClick'");
    target.netView = Utils.castView(view, R.id.btn_enter_net, "field 'netView'", TextView.class);
    view2131296322 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.verticalLine = Utils.findRequiredViewAsType(source, R.id.vertical_line, "field 'verticalLine'", TextView.class);
    target.lvProtocol = Utils.findRequiredViewAsType(source, R.id.lv_protocol, "field 'lvProtocol'", LinearLayout.class);
    target.mLogo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'mLogo'", ImageView.class);
    target.mSlogan = Utils.findRequiredViewAsType(source, R.id.slogan, "field 'mSlogan'", TextView.class);
    target.mCallLayout = Utils.findRequiredViewAsType(source, R.id.call, "field 'mCallLayout'", LinearLayout.class);
    // btn_protocol, btn_login_back and btn_call_verify have only a click handler and no field, so
    // only the stored view keeps a reference to them.
    view = Utils.findRequiredView(source, R.id.btn_protocol, "method 'onClick'");
    view2131296340 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login_back, "method 'onClick'");
    view2131296328 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_call_verify, "method 'onClick'");
    view2131296315 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RegisterAdminActivity target = this.target;
    // A second call to unbind throws here instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inputPhone = null;
    target.inputVerify = null;
    target.inputPassword = null;
    target.btnRegister = null;
    target.netView = null;
    target.verticalLine = null;
    target.lvProtocol = null;
    target.mLogo = null;
    target.mSlogan = null;
    target.mCallLayout = null;

    // Removing the listeners stops the views from keeping references to the activity through the
    // forwarding callbacks.
    view2131296341.setOnClickListener(null);
    view2131296341 = null;
    view2131296322.setOnClickListener(null);
    view2131296322 = null;
    view2131296340.setOnClickListener(null);
    view2131296340 = null;
    view2131296328.setOnClickListener(null);
    view2131296328 = null;
    view2131296315.setOnClickListener(null);
    view2131296315 = null;

    // Runs after this class clears its own fields, so BaseActivity_ViewBinding can clear its
    // bindings last.
    super.unbind();
  }
}
