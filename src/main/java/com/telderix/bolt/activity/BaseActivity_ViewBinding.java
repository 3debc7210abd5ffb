/*
 * Connects a BaseActivity to the three optional toolbar views in a view tree. The activity
 * constructor searches the window's decor view, and the second constructor searches any given
 * root. Each lookup may find nothing and then leaves its field null. unbind clears the fields and
 * the target, and may run only once.
 */
package com.telderix.bolt.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telderix.bolt.R;

public class BaseActivity_ViewBinding implements Unbinder {
    private BaseActivity target;

    @UiThread
    public BaseActivity_ViewBinding(BaseActivity target) {
        // The decor view is used as the search root, so any view in the window can match.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BaseActivity_ViewBinding(BaseActivity target, View source) {
        this.target = target;

        // Optional lookups return null rather than failing when the layout lacks an id, which
        // matches the @Nullable fields.
        target.toolbar = Utils.findOptionalViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.mToolbarTitle = Utils.findOptionalViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
        target.mToolbarBackBtn = Utils.findOptionalViewAsType(source, R.id.toolbar_left, "field 'mToolbarBackBtn'", ImageButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BaseActivity target = this.target;
        // A second unbind finds the target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.mToolbarTitle = null;
        target.mToolbarBackBtn = null;
    }
}
