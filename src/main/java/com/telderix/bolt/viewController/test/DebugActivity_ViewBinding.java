/*
 * Wires DebugActivity's views for ButterKnife. The constructor looks up the appMark text view and
 * six clickable views under a root view, and sends every click on the six to the activity's single
 * onClick. Each clickable view is kept in a field so that unbind can detach its listener later.
 * Construction must come first, and unbind may run only once per binding.
 */
package com.telderix.bolt.viewController.test;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telderix.bolt.R;

public class DebugActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private DebugActivity target;

  private View scanView;
  private View sessionView;
  private View routeView;
  private View digView;
  private View fontView;
  private View grayView;

  @UiThread
  public DebugActivity_ViewBinding(DebugActivity target) {
    // With no explicit root, lookups search the whole window through its decor view, so the
    // activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DebugActivity_ViewBinding(final DebugActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is not a TextView; the quoted
    // text names the field in that error.
    target.appMarkText = Utils.findRequiredViewAsType(source, R.id.appMark, "field 'appMarkText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.scan, "method 'onClick'");
    scanView = view;
    // The debouncing listener drops repeat clicks that arrive before the first is handled, so a
    // double tap calls onClick once. The same onClick receives the clicked view for all six, so it
    // can tell them apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.session, "method 'onClick'");
    sessionView  = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.route, "method 'onClick'");
    routeView = view ;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dig, "method 'onClick'");
    digView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.font, "method 'onClick'");
    fontView = view ;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.gray, "method 'onClick'");
    grayView = view ;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DebugActivity t = this.target;
    if(t == null ){
      throw  new IllegalStateException("Bindings already cleared.") ;
    }

    // Clearing target before releasing anything else makes any later unbind hit the exception
    // above.
    this.target = null ;
    t.appMarkText = null ;

    scanView.setOnClickListener(null);
    scanView = null ;

    sessionView.setOnClickListener(null);
    sessionView = null ;

    routeView.setOnClickListener(null);
    routeView = null ;

    digView.setOnClickListener(null);
    digView = null ;

    fontView.setOnClickListener(null);
    fontView = null ;

    grayView.setOnClickListener(null);
    grayView = null ;
  }
}
