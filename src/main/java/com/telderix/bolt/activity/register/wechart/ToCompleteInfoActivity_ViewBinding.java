/*
 * Connects a ToCompleteInfoActivity to its inflated layout. The constructor finds the account,
 * verify-code and password inputs and a floating message view, and assigns them to the activity's
 * fields. It then hooks three buttons to the activity's single onViewClicked handler, which tells
 * them apart by the clicked view. The button views are kept here only so that unbind can detach
 * their listeners. Unbind may run once: it releases this class's views and listeners, then lets
 * the base binding clear its own.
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
import com.telderix.bolt.widget.CommonInputVerify;
import com.telderix.bolt.widget.FloatMessageTipView;

public class ToCompleteInfoActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ToCompleteInfoActivity target;

  private View btnComplete;
  private View btnProtocol;
  private View btnToBind;

  @UiThread
  public ToCompleteInfoActivity_ViewBinding(ToCompleteInfoActivity target) {
    // The one-argument form searches the window's decor view, so every id is looked up across the
    // whole activity content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ToCompleteInfoActivity_ViewBinding(final ToCompleteInfoActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception naming the quoted field when the id is missing or
    // the view has another type.
    target.inputAccount = Utils.findRequiredViewAsType(source, R.id.input_account, "field 'inputAccount'", CommonInputAccount.class);
    target.inputVerify = Utils.findRequiredViewAsType(source, R.id.input_verify, "field 'inputVerify'", CommonInputVerify.class);
    target.inputPassword = Utils.findRequiredViewAsType(source, R.id.input_password, "field 'inputPassword'", CommonInputPassword.class);
    target.floatMessage = Utils.findRequiredViewAsType(source, R.id.floatMessage, "field 'floatMessage'", FloatMessageTipView.class);
    view = Utils.findRequiredView(source, R.id.btn_complete, "method 'onViewClicked'");
    btnComplete = view;
    // The debouncing listener drops a second click that arrives before the first one's handling
    // has been posted back, so a fast double tap on complete fires once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_protocol, "method 'onViewClicked'");
    btnProtocol = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_to_bind, "method 'onViewClicked'");
    btnToBind = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ToCompleteInfoActivity target = this.target;
    // A second unbind call stops here, before it can touch the already nulled button fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inputAccount = null;
    target.inputVerify = null;
    target.inputPassword = null;
    target.floatMessage = null;

    btnComplete.setOnClickListener(null);
    btnComplete = null;
    btnProtocol.setOnClickListener(null);
    btnProtocol = null;
    btnToBind.setOnClickListener(null);
    btnToBind = null;

    // Base bindings are cleared only after this subclass's own fields and listeners.
    super.unbind();
  }
}
