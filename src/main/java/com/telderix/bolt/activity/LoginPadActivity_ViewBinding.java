/*
 * Connects LoginPadActivity's fields to views found under a root view and routes clicks on the
 * number, forget and login buttons to its onClick. The one-argument constructor uses the window's
 * decor view as that root. unbind reverses all of it and can run only once, since a second call
 * throws IllegalStateException.
 */
package com.telderix.bolt.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telderix.bolt.R;

public class LoginPadActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Non-null from construction until unbind, and unbind's check relies on this.
     */
    private LoginPadActivity target;
    /**
     * The clicked views are held so that unbind can remove their listeners.
     */
    private View btnNumberClick;
    private View btnForgetClick;
    private View btnLoginClick;

    @UiThread
    public LoginPadActivity_ViewBinding(LoginPadActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginPadActivity_ViewBinding(final LoginPadActivity target, View source) {
        // The base class binds its own fields first.
        super(target, source);

        this.target = target;

        target.mFrame = Utils.findRequiredViewAsType(source, R.id.frame, "field 'mFrame'", FrameLayout.class);
        View view = Utils.findRequiredView(source, R.id.btn_number, "field 'btnNumber' and method 'onClick'");
        target.btnNumber = Utils.castView(view, R.id.btn_number, "field 'btnNumber'", TextView.class);
        btnNumberClick = view;
        // DebouncingOnClickListener ignores a click that arrives before the previous one has been
        // handled, so a double tap does not log in twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_forget, "field 'btnForget' and method 'onClick'");
        target.btnForget = Utils.castView(view, R.id.btn_forget, "field 'btnForget'", TextView.class);
        btnForgetClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.btnEnv = Utils.findRequiredViewAsType(source, R.id.toolbar_env, "field 'btnEnv'", TextView.class);
        target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);

        // The login button has no field and is bound only for its click.
        view = Utils.findRequiredView(source, R.id.btn_login, "method 'onClick'");
        btnLoginClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override public void unbind() {
        LoginPadActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mFrame = null;
        target.btnNumber = null;
        target.btnForget = null;
        target.btnEnv = null;
        target.mToolbarTitle = null;

        // Clearing the listeners stops the views from keeping the target reachable after unbind.
        btnNumberClick.setOnClickListener(null);
        btnNumberClick = null;

        btnForgetClick.setOnClickListener(null);
        btnForgetClick = null;

        btnLoginClick.setOnClickListener(null);
        btnLoginClick = null;

        super.unbind();
    }
}
