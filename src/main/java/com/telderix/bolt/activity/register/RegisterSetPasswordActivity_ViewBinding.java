/*
 * Connects RegisterSetPasswordActivity to its views: the constructor looks up input_password and
 * btn_finish in the given root view, assigns them to the activity's fields and routes
 * finish-button clicks through a debouncing listener to onClick. unbind reverses this in one pass
 * and may be called only once per instance.
 */
package com.telderix.bolt.activity.register;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telderix.bolt.R;
import com.telderix.bolt.activity.BaseActivity_ViewBinding;
import com.telderix.bolt.widget.CommonInputPassword;

public class RegisterSetPasswordActivity_ViewBinding extends BaseActivity_ViewBinding {
  private RegisterSetPasswordActivity target;

  private View viewBtnFinish;

  @UiThread
  public RegisterSetPasswordActivity_ViewBinding(RegisterSetPasswordActivity target) {
    // The single-argument form searches the window's decor view, covering the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterSetPasswordActivity_ViewBinding(final RegisterSetPasswordActivity target,
      View source) {
    super(target, source);

    this.target = target;

    target.inputPassword = Utils.findRequiredViewAsType(source, R.id.input_password, "field 'inputPassword'", CommonInputPassword.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_finish, "field 'btnFinish' and method 'onClick'");
    target.btnFinish = Utils.castView(view, R.id.btn_finish, "field 'btnFinish'", Button.class);
    viewBtnFinish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    RegisterSetPasswordActivity target = this.target;
    // target doubles as the bound flag, so a second unbind finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inputPassword = null;
    target.btnFinish = null;

    // Removing the listener drops the anonymous listener's reference to the activity.
    viewBtnFinish.setOnClickListener(null);
    viewBtnFinish = null;

    super.unbind();
  }
}
