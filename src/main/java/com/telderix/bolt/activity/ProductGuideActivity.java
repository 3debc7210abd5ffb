/*
 * Shows a product guide screen: a collapsing app bar whose title block fades out, and whose
 * toolbar title fades in, as the user scrolls, above a list of products fetched from the server.
 * init wires the scroll listener, the parallax, the enter button and the list adapter, then calls
 * requestProduct. A successful response goes to handleData, which refills the shared mDatas list
 * sorted by numeric id and refreshes the adapter. Tapping a row opens WebViewActivity with that
 * product's url, and the enter button opens one of two login screens chosen by the application's
 * project id.
 */
package com.telderix.bolt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telderix.bolt.R;
import com.telderix.bolt.adapter.CommonAdapter;
import com.telderix.bolt.adapter.ViewHolder;
import com.telderix.bolt.base.AppConfig;
import com.telderix.bolt.base.CustomApplication;
import com.telderix.bolt.domain.BaseRequest;
import com.telderix.bolt.domain.model.Product;
import com.telderix.bolt.domain.request.ProductResponse;
import com.telderix.bolt.network.GsonRequest;
import com.telderix.bolt.util.IconFont;
import com.telderix.bolt.util.L;
import com.telderix.bolt.viewController.webview.WebViewActivity;
import com.telderix.bolt.widget.NoScrollListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * 产品引导页
 */

public class ProductGuideActivity extends BaseActivity {

    /**
     * The thresholds are fractions of the app bar's total scroll range. The title block hides from
     * 0.3 collapsed and the toolbar title shows from 0.4, so between the two neither is shown.
     */
    private static final int ALPHA_ANIMATIONS_DURATION = 200;
    private static final float PERCENTAGE_TO_HIDE_TITLE_DETAILS = 0.3f;
    private static final float PERCENTAGE_TO_SHOW_TITLE_AT_TOOLBAR = 0.4f;
    /**
     * These keep the last animated state so that each threshold crossing starts one fade, not one
     * per offset callback. They assume the toolbar title starts hidden and the title block starts
     * shown.
     */
    private boolean mIsTheTitleVisible = false;
    private boolean mIsTheTitleContainerVisible = true;

    @BindView(R.id.main_ll_title_container)
    LinearLayout mLlTitleContainer;
    @BindView(R.id.main_fl_title)
    FrameLayout mFlTitleContainer;
    @BindView(R.id.main_tv_toolbar_title)
    TextView mTvToolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.appbar)
    AppBarLayout mAppbar;
    @BindView(R.id.listview)
    NoScrollListView mListview;
    @BindView(R.id.listView_line)
    TextView mLvLine;
    @BindView(R.id.btn_enter)
    Button mBtnEnter;


    /**
     * mDatas is the list the adapter renders and the click handler indexes, so it is cleared and
     * refilled in place rather than replaced.
     */
    private CommonAdapter mAdapter;
    private List<Product> mDatas = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_guide);
        ButterKnife.bind(this);

        init();
    }

    private void init() {
        mToolbar.setTitle("");
        mAppbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 when fully expanded and negative while collapsing, so its
                // absolute value over the range gives the collapsed fraction. For example, a range
                // of 200 and an offset of -70 give 0.35, which hides the title block but does not
                // yet show the toolbar title.
                int maxScroll = appBarLayout.getTotalScrollRange();
                float percentage = (float) Math.abs(verticalOffset) / (float) maxScroll;

                handleAlphaOnTitle(percentage);
                handleToolbarTitleVisibility(percentage);
            }
        });
        initParallaxValues();

        mBtnEnter.setOnClickListener(this);

        // Each row shows the product icon converted by IconFont.encode, the name and the info
        // text. The name is trimmed, so a null name would throw in convert.
        mAdapter = new CommonAdapter<Product>(mContext, mDatas, R.layout.item_product_guide) {
            @Override
            public void convert(ViewHolder holder, Product product, int position) {
                holder.setIconFontText(R.id.tv_product_logo, IconFont.encode(product.getIcon()));
                holder.setText(R.id.tv_product_title, product.getName().trim());
                holder.setText(R.id.tv_product_subtitle, product.getInfo());
            }
        };
        mListview.setAdapter(mAdapter);
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mDatas directly because the adapter was built over that same
                // list. The url travels under the intent_url extra.
                Intent details = new Intent(mContext, WebViewActivity.class);
                details.putExtra("intent_url", mDatas.get(position).getUrl());
                mContext.startActivity(details);
            }
        });

        // The fetch starts only after mAdapter is assigned, so handleData always has an adapter to
        // notify.
        requestProduct();
    }

    private void requestProduct() {
        BaseRequest request = new BaseRequest();
        String url = AppConfig.ADMIN_URL + "api/guide/queryBusinessInfo";
        GsonRequest<ProductResponse> versionRequest = new GsonRequest<>(
                Request.Method.POST, url, request, ProductResponse.class,
                new Response.Listener<ProductResponse>() {
                    @Override
                    public void onResponse(ProductResponse response) {
                        // Only a non-null response with a positive status and non-null data
                        // reaches handleData. Every other outcome, including the error listener,
                        // leaves the current list unchanged.
                        if (response != null && response.getStatus() > 0 && response.getData() != null) {
                            handleData(response.getData());
                        } else {
                            if (response != null) {
                                L.e("" + response.getMessage());
                            } else {
                                L.e("request error");
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                L.e(error.toString() + "\n" + error.getMessage() + "\n" + error.getCause() + "\n" + error.getLocalizedMessage());
            }
        });
        startRequest(versionRequest);
    }

    private void handleData(List<Product> result) {
        // A null or empty result returns before clearing, so the earlier rows stay on screen.
        if (result == null || result.isEmpty()) {
            return;
        }
        if (mDatas != null && !mDatas.isEmpty()) {
            mDatas.clear();
        }
        // The products are copied into an array so Arrays.sort can order them with
        // ProductComparator before they are appended. The object sort is stable, so equal ids keep
        // the server's order.
        Product[] array = new Product[result.size()];
        for (int i = 0; i < result.size(); i++) {
            array[i] = result.get(i);
        }
        Arrays.sort(array, new ProductComparator());
        mDatas.addAll(Arrays.asList(array));
        mAdapter.notifyDataSetChanged();

        if (mDatas != null && !mDatas.isEmpty()) {
            mLvLine.setVisibility(View.VISIBLE);
        } else {
            mLvLine.setVisibility(View.GONE);
        }
    }

    /**
     * id小的排在前面
     */
    private class ProductComparator implements Comparator {
        /**
         * Compares ids parsed as decimal ints, so "3" sorts before "10", where string order would
         * put "10" first. An id that is not a valid int makes Integer.parseInt throw
         * NumberFormatException, which aborts the sort.
         */
        @Override
        public int compare(Object o1, Object o2) {
            Product p1 = (Product) o1;
            Product p2 = (Product) o2;
            int id1 = Integer.parseInt(p1.getId());
            int id2 = Integer.parseInt(p2.getId());
            if (id1 > id2) {
                return 1;
            } else if (id1 < id2) {
                return -1;
            } else {
                return 0;
            }
        }
    }

    private void startLogin() {
        // Project id 2 selects LoginPadActivity and any other id selects LoginActivity. Both
        // intents are built on the application instance.
        if (2 == CustomApplication.getInstance().getProjectId()) {
            startActivity(new Intent(CustomApplication.getInstance(), LoginPadActivity.class));
        } else {
            startActivity(new Intent(CustomApplication.getInstance(), LoginActivity.class));
        }
    }

    private void initParallaxValues() {
        // Sets the parallax multiplier that CollapsingToolbarLayout applies to the title frame,
        // reusing 0.3, and reassigns the params so the change takes effect. The cast requires the
        // frame's parent to be a CollapsingToolbarLayout.
        CollapsingToolbarLayout.LayoutParams petDetailsParam = (CollapsingToolbarLayout.LayoutParams) mFlTitleContainer.getLayoutParams();
        petDetailsParam.setParallaxMultiplier(PERCENTAGE_TO_HIDE_TITLE_DETAILS);
        mFlTitleContainer.setLayoutParams(petDetailsParam);
    }

    private void handleToolbarTitleVisibility(float percentage) {

        // The toolbar title fades in at 40% collapsed and out below that. The flag lets only the
        // crossing itself animate.
        if (percentage >= PERCENTAGE_TO_SHOW_TITLE_AT_TOOLBAR) {
            if (!mIsTheTitleVisible) {
                startAlphaAnimation(mTvToolbarTitle, ALPHA_ANIMATIONS_DURATION, View.VISIBLE);
                mIsTheTitleVisible = true;
            }

        } else {

            if (mIsTheTitleVisible) {
                startAlphaAnimation(mTvToolbarTitle, ALPHA_ANIMATIONS_DURATION, View.INVISIBLE);
                mIsTheTitleVisible = false;
            }
        }
    }

    private void handleAlphaOnTitle(float percentage) {
        // The same pattern applies at 30%, in reverse: the title block fades out at or above the
        // threshold and back in below it.
        if (percentage >= PERCENTAGE_TO_HIDE_TITLE_DETAILS) {
            if (mIsTheTitleContainerVisible) {
                startAlphaAnimation(mLlTitleContainer, ALPHA_ANIMATIONS_DURATION, View.INVISIBLE);
                mIsTheTitleContainerVisible = false;
            }

        } else {

            if (!mIsTheTitleContainerVisible) {
                startAlphaAnimation(mLlTitleContainer, ALPHA_ANIMATIONS_DURATION, View.VISIBLE);
                mIsTheTitleContainerVisible = true;
            }
        }
    }

    public static void startAlphaAnimation(View v, long duration, int visibility) {
        // Only alpha is animated, from 0 to 1 for VISIBLE and from 1 to 0 for any other value.
        // setFillAfter keeps the end alpha after the animation finishes, and the view's visibility
        // property is never changed.
        AlphaAnimation alphaAnimation = (visibility == View.VISIBLE)
                ? new AlphaAnimation(0f, 1f)
                : new AlphaAnimation(1f, 0f);
        alphaAnimation.setDuration(duration);
        alphaAnimation.setFillAfter(true);
        v.startAnimation(alphaAnimation);
    }

    @Override
    public void onClick(View v) {
        // mBtnEnter was registered with this activity as its listener in init. Other ids fall
        // through the switch without effect.
        switch (v.getId()) {
            case R.id.btn_enter:
                startLogin();
                break;
        }
    }
}
