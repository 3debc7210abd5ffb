/*
 * Connects BindAccountActivity to its layout: the constructor looks up the phone input, password
 * input and float message view in the root view and assigns them to the activity. It then attaches
 * a debouncing listener to each of btn_forget, btn_bind and btn_complete that forwards the click
 * to onViewClicked. The three button views are kept in fields so unbind can detach their
 * listeners. unbind clears the activity's fields and listeners and throws if called again.
 */
package com.telderix.bolt.activity.register.wechart;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telderix.bolt.R;
import com.telderix.bolt.activity.BaseActivity_ViewBinding;
import com.telderix.bolt.widget.CommonInputAccount;
import com.telderix.bolt.widget.CommonInputPassword;
import com.telderix.bolt.widget.FloatMessageTipView;

public class BindAccountActivity_ViewBinding extends BaseActivity_ViewBinding {
  private BindAccountActivity target;

  private View viewBtnForget;

  private View viewBtnBind;

  private View viewBtnComplete;

  @UiThread
  public BindAccountActivity_ViewBinding(BindAccountActivity target) {
    // Without an explicit root, the window's decor view is searched, covering the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindAccountActivity_ViewBinding(final BindAccountActivity target, View source) {
    super(target, source);

    this.target = target;

    target.inputPhone = Utils.findRequiredViewAsType(source, R.id.input_phone, "field 'inputPhone'", CommonInputAccount.class);
    target.inputPassword = Utils.findRequiredViewAsType(source, R.id.input_password, "field 'inputPassword'", CommonInputPassword.class);
    target.floatMessage = Utils.findRequiredViewAsType(source, R.id.floatMessage, "field 'floatMessage'", FloatMessageTipView.class);
    View view;
    // Each button lookup is required, so a layout missing any of the three ids fails binding here
    // with an exception.
    view = Utils.findRequiredView(source, R.id.btn_forget, "method 'onViewClicked'");
    viewBtnForget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_bind, "method 'onViewClicked'");
    viewBtnBind = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_complete, "method 'onViewClicked'");
    viewBtnComplete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    BindAccountActivity target = this.target;
    // target doubles as the bound flag: null means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inputPhone = null;
    target.inputPassword = null;
    target.floatMessage = null;

    viewBtnForget.setOnClickListener(null);
    viewBtnForget = null;
    viewBtnBind.setOnClickListener(null);
    viewBtnBind = null;
    viewBtnComplete.setOnClickListener(null);
    viewBtnComplete = null;

    // The base class unbinds last, after this class has cleared its own fields and listeners.
    super.unbind();
  }
}
