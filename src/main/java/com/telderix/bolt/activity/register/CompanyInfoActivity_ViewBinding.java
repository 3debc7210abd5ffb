/*
 * Looks up the activity's five views under a root view, assigns them to its fields, and routes
 * clicks on four of them to onViewClicked. The four clickable views are kept so unbind can detach
 * their listeners. unbind clears everything once and throws if called again.
 */
package com.telderix.bolt.activity.register;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telderix.bolt.R;
import com.telderix.bolt.activity.BaseActivity_ViewBinding;
import com.telderix.bolt.widget.CommonInputAccount;
import com.telderix.bolt.widget.CommonItemRightSubTitle;

public class CompanyInfoActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Set to null by unbind, which also marks the bindings as already cleared.
   */
  private CompanyInfoActivity target;

  private View viewSelectCompanyScale;

  private View viewSelectSaleScale;

  private View viewBtnPre;

  private View viewBtnNext;

  @UiThread
  public CompanyInfoActivity_ViewBinding(CompanyInfoActivity target) {
    // The decor view is the window's root, so lookups cover the whole content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CompanyInfoActivity_ViewBinding(final CompanyInfoActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, so a layout change surfaces at
    // bind time rather than as a null field later.
    target.inputCompanyName = Utils.findRequiredViewAsType(source, R.id.input_company_name, "field 'inputCompanyName'", CommonInputAccount.class);
    view = Utils.findRequiredView(source, R.id.select_company_scale, "field 'selectCompanyScale' and method 'onViewClicked'");
    target.selectCompanyScale = Utils.castView(view, R.id.select_company_scale, "field 'selectCompanyScale'", CommonItemRightSubTitle.class);
    viewSelectCompanyScale = view;
    // DebouncingOnClickListener ignores a click arriving before the previous one has been reset,
    // so a quick double tap on Next sends one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.select_sale_scale, "field 'selectSaleScale' and method 'onViewClicked'");
    target.selectSaleScale = Utils.castView(view, R.id.select_sale_scale, "field 'selectSaleScale'", CommonItemRightSubTitle.class);
    viewSelectSaleScale = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_pre, "field 'btnPre' and method 'onViewClicked'");
    target.btnPre = Utils.castView(view, R.id.btn_pre, "field 'btnPre'", Button.class);
    viewBtnPre = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onViewClicked'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    viewBtnNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    CompanyInfoActivity target = this.target;
    // A second unbind fails here instead of calling setOnClickListener on fields already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inputCompanyName = null;
    target.selectCompanyScale = null;
    target.selectSaleScale = null;
    target.btnPre = null;
    target.btnNext = null;

    // Removing the listeners drops the views' references to the activity through the click
    // callbacks.
    viewSelectCompanyScale.setOnClickListener(null);
    viewSelectCompanyScale = null;
    viewSelectSaleScale.setOnClickListener(null);
    viewSelectSaleScale = null;
    viewBtnPre.setOnClickListener(null);
    viewBtnPre = null;
    viewBtnNext.setOnClickListener(null);
    viewBtnNext = null;

    // The base class's bindings are cleared only after this class has cleared its own.
    super.unbind();
  }
}
