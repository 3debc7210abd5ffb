/*
 * Binds RouteActivity's list view and search input by id from the given root, with no click
 * handlers. unbind clears both fields once, and a second unbind throws.
 */
package com.telderix.bolt.viewController.test;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telderix.bolt.R;
import com.telderix.bolt.widget.CommonInputAccount;

public class RouteActivity_ViewBinding implements Unbinder {
  private RouteActivity target;


  @UiThread
  public RouteActivity_ViewBinding(RouteActivity target) {
    // Using the decor view means setContentView must have run before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RouteActivity_ViewBinding(RouteActivity target, View source) {
    this.target = target ;

    // Each lookup throws if the id is missing or the view has the wrong type.
    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", ListView.class);
    target.inputSearch = Utils.findRequiredViewAsType(source, R.id.input_search, "field 'inputSearch'", CommonInputAccount.class);

  }

  @Override
  @CallSuper
  public void unbind() {
    RouteActivity t = target ;
    if(t == null){
      throw new IllegalStateException("Bindings already cleared.");
    }

    target = null ;

    t.lv = null ;
    t.inputSearch = null ;
  }
}
