/*
 * Binds FontHtmlActivity's three buttons. For each id, the constructor finds the view once, casts
 * it into the matching field and points its debounced click at onViewClicked. The raw views are
 * also held here, so unbind can remove their listeners after nulling the target and the activity's
 * fields. A second unbind throws.
 */
package com.telderix.bolt.viewController.test;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telderix.bolt.R;

public class FontHtmlActivity_ViewBinding implements Unbinder {
  private FontHtmlActivity target;

  private View btnFontClassView;
  private View btnSymbolView;
  private View btnUnicodeView;

  @UiThread
  public FontHtmlActivity_ViewBinding(FontHtmlActivity target) {
    // Using the decor view as root lets lookups reach any view in the window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FontHtmlActivity_ViewBinding(final FontHtmlActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click method, and the quoted text names both in the
    // error thrown when the id is missing.
    view = Utils.findRequiredView(source, R.id.btnFontClass, "field 'btnFontClass' and method 'onViewClicked'");
    // castView throws if the found view is not a Button.
    target.btnFontClass = Utils.castView(view, R.id.btnFontClass, "field 'btnFontClass'", Button.class);
    btnFontClassView = view ;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSymbol, "field 'btnSymbol' and method 'onViewClicked'");
    target.btnSymbol = Utils.castView(view, R.id.btnSymbol, "field 'btnSymbol'", Button.class);
    btnSymbolView = view ;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnUnicode, "field 'btnUnicode' and method 'onViewClicked'");
    target.btnUnicode = Utils.castView(view, R.id.btnUnicode, "field 'btnUnicode'", Button.class);
    btnUnicodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FontHtmlActivity t = this.target;
    if(t == null){
      throw  new IllegalStateException("Bindings already cleared.") ;
    }

    // Clearing target first marks the binding as spent, so a later unbind fails fast instead of
    // touching null views.
    this.target = null ;

    t.btnFontClass = null ;
    t.btnSymbol = null;
    t.btnUnicode =  null ;

    btnFontClassView.setOnClickListener(null);
    btnFontClassView = null;
    btnSymbolView.setOnClickListener(null);
    btnSymbolView = null;
    btnUnicodeView.setOnClickListener(null);
    btnUnicodeView = null ;
  }
}
