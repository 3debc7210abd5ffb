/*
 * Builds the main workspace screen from a FunctionPage: a row of report tiles, a banner tile with
 * twinkling stars, and a grid of work entries. The page comes from the host RootActivity, or from
 * a default when the host has none. handleData lays these views out and records in mBoardViews
 * which TextSwitcher shows which BI key. requestBiData then posts to the board URL on every resume
 * and every 60 seconds while resumed, and handleBiData and inflateBoardView write changed values
 * into those switchers. On resume a lifecycle request decides, from the lifecycle state, scene and
 * role, whether to show or hide an expiry banner in the notification frame, sometimes after a
 * second service-info request. Creating the view may also fetch a shop status and show a
 * non-cancellable dialog whose buttons dispatch a URI or send a request.
 */
package com.telderix.bolt.fragment.root;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.telderix.bolt.R;
import com.telderix.bolt.activity.RootActivity;
import com.telderix.bolt.base.AppConfig;
import com.telderix.bolt.base.CustomApplication;
import com.telderix.bolt.base.SceneBName;
import com.telderix.bolt.domain.BaseRequest;
import com.telderix.bolt.domain.BaseResponse;
import com.telderix.bolt.domain.model.FenxiaoServiceInfo;
import com.telderix.bolt.domain.model.LifecycleInfo;
import com.telderix.bolt.domain.model.MyService;
import com.telderix.bolt.domain.model.Permission;
import com.telderix.bolt.domain.model.ShopStatus;
import com.telderix.bolt.domain.request.BoardPurchaseRequest;
import com.telderix.bolt.domain.request.BoardWareHouseRequest;
import com.telderix.bolt.domain.request.FenXiaoServiceInfoResponse;
import com.telderix.bolt.domain.request.HomeBiResponse;
import com.telderix.bolt.domain.request.LifecycleResponse;
import com.telderix.bolt.domain.request.MyServiceResponse;
import com.telderix.bolt.domain.request.ShopStatusResponse;
import com.telderix.bolt.fragment.BaseFragment;
import com.telderix.bolt.network.GsonRequest;
import com.telderix.bolt.util.DensityUtils;
import com.telderix.bolt.util.L;
import com.telderix.bolt.util.SPUtils;
import com.telderix.bolt.util.ScreenUtils;
import com.telderix.bolt.viewController.mainPage.DataGridViewController;
import com.telderix.bolt.viewController.mainPage.Dispatcher;
import com.telderix.bolt.viewController.mainPage.bean.FunctionPage;
import com.telderix.bolt.viewController.mainPage.model.DefaultMainPanelData;
import com.telderix.bolt.widget.SuperScriptTextView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class RootWorkspaceFragment extends BaseFragment {

    /**
     * Screen width in pixels, read in onCreateView; each report tile gets one third of it, e.g.
     * 1080 px gives 360 px tiles.
     */
    private int screenWidth = 0;
    private int mOldScrollX = 0;
    private int mCurScrollX = 0;

    @BindView(R.id.container)
    LinearLayout container;
    @BindView(R.id.layout_center)
    FrameLayout layoutCenter;
    @BindView(R.id.layout_scrollview)
    LinearLayout layoutScrollview;

    /**
     * addStars overwrites these three for every star, so they end up holding only the last star's
     * animators; mStarAnimators keeps every set so onDestroyView can cancel them all.
     */
    ObjectAnimator fadeInOut;
    ObjectAnimator scaleX;
    ObjectAnimator scaleY;
    private List<AnimatorSet> mStarAnimators = new ArrayList<>();

    private LayoutInflater mInflater;

    /**
     * Key is the BI key returned by bindBiDispatcher for a tile, value is the switcher that shows
     * that key's number; inflateBoardView looks switchers up here.
     */
    private HashMap<String, TextSwitcher> mBoardViews = new HashMap<>();
    /**
     * Last text written per BI key, so a refresh that returns the same value does not call setText
     * again and restart the switcher's animation.
     */
    private HashMap<String, String> mLastBiValues = new HashMap<>();
    /**
     * mBoardUrl is the possibly "key:path" URL posted for BI data; mSuperBITag is the text shown
     * in tvSuper once data arrives; mBoardUrlParams is the comma-split list that
     * getBoardRequestBody uses to choose the request body.
     */
    private String mBoardUrl = "";
    private String mSuperBITag = "";
    private String[] mBoardUrlParams;

    /**
     * One timer per fragment instance, cancelled in onDestroy; onStart schedules a fresh mBITask
     * on it each time.
     */
    private Timer mBITimer = new Timer();
    private TimerTask mBITask;
    @BindView(R.id.tv_real_time)
    SuperScriptTextView tvSuper;
    private DataGridViewController mGridViewController;
    /**
     * True only between onResume and onPause; the timer task reads it so periodic refreshes run
     * only while the page is resumed.
     */
    private boolean isResume = false;

    @BindView(R.id.notification)
    FrameLayout notification;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_root_main, container, false);
        ButterKnife.bind(this, view);
        notification = (FrameLayout) view.findViewById(R.id.notification);
        mInflater = LayoutInflater.from(getActivity());
        // Read here, before handleData runs, because handleData sizes every report tile from it.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Assumes the host is a RootActivity; a null page falls back to the default page, and only
        // a real page with a dialog URL triggers the shop-status query.
        FunctionPage data = ((RootActivity) getActivity()).getCrmData();
        if (data == null) {
            data = DefaultMainPanelData.getInstance().getFunctionPage();
        } else {
            if (data.getDialogUrl() != null) {
                queryShopStatus(getRequestUrl(data.getDialogUrl().getUrl()));
            }
        }
        handleData(data);
        return view;
    }

    /**
     * Re-lays out the whole page from the host's current data; it checks the host type because the
     * fragment may be detached, and unlike onCreateView it never queries the shop status.
     */
    public void onRefreshData() {
        if (getActivity() != null && getActivity() instanceof RootActivity) {
            FunctionPage data = ((RootActivity) getActivity()).getCrmData();
            if (data == null)
                data = DefaultMainPanelData.getInstance().getFunctionPage();
            handleData(data);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        if (mBITimer != null) {
            // The task runs on the Timer's background thread; requests are only queued from there
            // when the fragment is resumed.
            mBITask = new TimerTask() {
                @Override
                public void run() {
                    if (isResume) {
                        requestBiData();
                    }
                }
            };
            // First run 60 s after onStart, then every 60 s, on top of the immediate refresh done
            // in onResume.
            mBITimer.schedule(mBITask, 60000, 60000);
        }
    }

    /**
     * The refresh started in onStart stops here, so each start runs one.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (mBITask != null) {
            mBITask.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set before the refresh so the timer task started in onStart begins sending requests from
        // now on.
        isResume = true;
        MobclickAgent.onPageStart("RootWorkspaceFragment");
        // Refreshes at once on every resume so values do not wait up to a minute for the timer,
        // then re-checks the store lifecycle for the expiry banner.
        requestBiData();
        requestLifecycle();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared so the still-scheduled timer task skips its requests while the page is paused.
        isResume = false;
        MobclickAgent.onPageEnd("RootWorkspaceFragment");
    }

    /**
     * Attaches the current grid view under the other panels only when it has no parent yet, since
     * adding a view that already has a parent throws IllegalStateException; it gets a white
     * background and an 8 dp top margin.
     */
    private void initView() {
        if (mGridViewController != null && mGridViewController.getGridView().getParent() == null) {
            mGridViewController.getGridView().setBackgroundColor(getResources().getColor(R.color.white));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            lp.setMargins(0, DensityUtils.dp2px(getContext(), 8), 0, 0);
            container.addView(mGridViewController.getGridView(), lp);
        }
    }

    public DataGridViewController getGridViewController() {
        return mGridViewController;
    }

    /**
     * Rebuilds the page from data: board settings first, then report tiles, then the banner, then
     * a fresh work grid. Report tiles are padded with blank tiles so their count is a multiple of
     * three; e.g. 7 panels give 7 % 3 = 1, so 3 − 1 = 2 blanks are added for 9 tiles, while 6
     * panels add none.
     */
    private void handleData(FunctionPage data) {
        if (data == null) return;
        int line_number = 3;  //一排饼数
        if (data.getBoardUrlPanel() != null) {
            mBoardUrl = data.getBoardUrlPanel().getUrl();
            mSuperBITag = data.getBoardUrlPanel().getIconUrl();
            String boardParamStr = data.getBoardUrlPanel().getClassName();
            if (!TextUtils.isEmpty(boardParamStr)) {
                // Comma split with no trimming, so an entry written as " warehouseId" will not
                // match in matchBoardUrlParam.
                mBoardUrlParams = boardParamStr.split(",");
            }
        }
        // Cleared so a repeated call from onRefreshData does not append a second set of tiles.
        layoutScrollview.removeAllViews();
        if (!data.getReportPanel().isEmpty()) {
            int i = 0;
            int size = data.getReportPanel().size();
            for (Permission panel : data.getReportPanel()) {
                // Each tile is freshly inflated, so its switcher gets its factory exactly once.
                final View centerLayout = mInflater.inflate(R.layout.item_main_center_switcher, layoutScrollview, false);
                centerLayout.setLayoutParams(
                        new LinearLayout.LayoutParams(screenWidth / line_number, ViewGroup.LayoutParams.WRAP_CONTENT)); //设置布局 宽度

                // Wires the tile's click target and returns the key under which this tile's value
                // arrives in BI responses.
                String uirTemp = bindBiDispatcher(centerLayout, panel.getUrl(), panel.getIconUrl());
                final TextSwitcher tvTop = (TextSwitcher) centerLayout.findViewById(R.id.tv_sw_bottom);
                tvTop.setFactory(new ViewSwitcher.ViewFactory() {
                    @Override
                    public View makeView() {
                        TextView txt = (TextView) mInflater.inflate(R.layout.item_main_center_switcher_include, null, false);
                        return txt;
                    }
                });
                mBoardViews.put(uirTemp, tvTop);
                ((TextView) centerLayout.findViewById(R.id.top_tv_name)).setText(panel.getName());
                layoutScrollview.addView(centerLayout);
                // A thin divider follows each real tile; the blank padding tiles below get no
                // divider and no entry in mBoardViews, so they stay empty.
                layoutScrollview.addView(getVerLine());

            }
            int a;
            a = size % line_number; //求 最后一行有几个元素
            if (a != 0) a = line_number - a; //保证每行饼数，如果最后一行<line_number,补齐空白饼
            for (i = 0; i < a; i++) {
                View centerLayout = mInflater.inflate(R.layout.item_main_center, layoutScrollview, false);
                centerLayout.setLayoutParams(
                        new LinearLayout.LayoutParams(screenWidth / line_number, ViewGroup.LayoutParams.WRAP_CONTENT)); //设置布局 宽度
                ((TextView) centerLayout.findViewById(R.id.top_tv_value)).setText("");
                ((TextView) centerLayout.findViewById(R.id.top_tv_name)).setText("");
                layoutScrollview.addView(centerLayout);
            }
        }

        if (data.getBannerPanel() != null) {
            // The banner lives in the fragment's own layout rather than being inflated per call,
            // so it survives repeated handleData calls.
            View mTopLayout = container.findViewById(R.id.linear_center);
            String uirTemp = bindBiDispatcher(mTopLayout, data.getBannerPanel().getUrl(), data.getBannerPanel().getIconUrl());
            TextSwitcher tsTop = (TextSwitcher) mTopLayout.findViewById(R.id.tv_sw_top);
            // A ViewSwitcher accepts only two children and setFactory adds both, so the factory is
            // set only while the switcher is still empty; a second call would throw.
            if (tsTop.getChildCount() == 0) {
                tsTop.setFactory(new ViewSwitcher.ViewFactory() {
                    @Override
                    public View makeView() {
                        TextView txt = (TextView) mInflater.inflate(R.layout.item_main_top_switcher_include, null, false);
                        return txt;
                    }
                });
            }
            mBoardViews.put(uirTemp, (TextSwitcher) mTopLayout.findViewById(R.id.tv_sw_top));
            ((TextView) mTopLayout.findViewById(R.id.top_tv_name)).setText(data.getBannerPanel().getName());
            // addStars returns early when stars already exist, so a refresh does not add a second
            // set of animations.
            addStars();
        } else {
            L.d("data为空");
        }
        List<Permission> crmPanel = data.getWorkPanel();
        // The previous grid is removed before it is replaced, so the container holds only one
        // grid; initView then attaches the new controller's view.
        if (mGridViewController != null)
            container.removeView(mGridViewController.getGridView());
        mGridViewController = new DataGridViewController(getContext(), crmPanel);
        initView();
    }

    /**
     * Sets the tile's click action and returns its BI key. A non-empty icon_url wins: clicking
     * dispatches it and the whole url is returned. Otherwise, for url
     * "bi_key/report/detail?type=1&day=", the key is "bi_key", the uri is "report/detail" and the
     * bundle is {type:"1", day:""}. A url without "/" gets no click action and is returned whole,
     * and an empty url returns "".
     */
    private String bindBiDispatcher(View centerLayout, String url, final String icon_url) {
        String uriTemp = url;
        if (!TextUtils.isEmpty(icon_url)) {
            centerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Dispatcher.getInstance().dispatcher(mContext, icon_url);
                }
            });
        } else if (!TextUtils.isEmpty(url)) {
            if (uriTemp.contains("/")) {
                String tempStr = uriTemp.substring(uriTemp.indexOf("/") + 1);
                // Both substrings are taken from the first "/" only, so later slashes stay inside
                // the dispatched uri.
                uriTemp = url.substring(0, uriTemp.indexOf("/"));
                final String uri;
                final Bundle bundle = new Bundle();
                if (tempStr.contains("?")) {
                    String params = tempStr.substring(tempStr.indexOf("?") + 1);
                    uri = tempStr.substring(0, tempStr.indexOf("?"));
                    if (!TextUtils.isEmpty(params)) {
                        String[] paramsList = params.split("&");
                        if (paramsList.length > 0) {
                            for (String param : paramsList) {
                                if (!TextUtils.isEmpty(param)) {
                                    // A parameter without "=" or with nothing after it ("day="
                                    // splits to ["day"]) is stored as an empty string; with
                                    // several "=", only the text between the first and second is
                                    // kept.
                                    String[] tempParam = param.split("=");
                                    bundle.putString(tempParam[0], tempParam.length > 1 ? tempParam[1] : "");
                                }
                            }
                        }
                    }
                } else {
                    uri = tempStr;
                }
                // A url such as "bi_key/" or "bi_key/?x=1" leaves an empty uri, so the tile still
                // gets a key but no click action.
                if (uri.length() > 0) {
                    centerLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Dispatcher.getInstance().dispatcher(mContext, uri, bundle, "");
                        }
                    });
                }
            }
        } else {
            uriTemp = "";
        }
        return uriTemp;
    }

    /**
     * Scatters 12 stars in a 4 × 3 grid of cells over the screen width and a 100 dp tall band,
     * each at a random spot inside its own cell. E.g. width 1080 gives 270 px cells, so column x =
     * 2 gets a left margin in 540–809. Each star pulses in scale 0.9–1.0 and alpha 0.3–1.0,
     * reversing forever.
     */
    private void addStars() {
        ViewGroup parent = (ViewGroup) container.findViewById(R.id.relative_stars);
        // Existing children mean the stars were already added by an earlier handleData call, so
        // nothing is redone.
        if (parent.getChildCount() > 0) return;
        parent.removeAllViews();
        int width = ScreenUtils.getScreenWidth(getContext());
        int height = ScreenUtils.dip2px(getContext(), 100);
        Random random = new Random();
        int count_x = 4;
        int count_y = 3;
        for (int x = 0; x < count_x; x++) {
            for (int y = 0; y < count_y; y++) {
                ImageView imageView = new ImageView(getContext());
                imageView.setBackgroundResource(R.drawable.icon_star);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.leftMargin = random.nextInt(width / count_x) + x * width / count_x;
                lp.topMargin = random.nextInt(height / count_y) + y * height / count_y;
                parent.addView(imageView, lp);
                scaleX = ObjectAnimator.ofFloat(imageView, "scaleX", 0.9f, 1.0f);
                scaleY = ObjectAnimator.ofFloat(imageView, "scaleY", 0.9f, 1.0f);
                fadeInOut = ObjectAnimator.ofFloat(imageView, "alpha", 0.3f, 1.0f);
                scaleX.setRepeatMode(ValueAnimator.REVERSE);
                scaleX.setRepeatCount(ValueAnimator.INFINITE);
                scaleY.setRepeatMode(ValueAnimator.REVERSE);
                scaleY.setRepeatCount(ValueAnimator.INFINITE);
                fadeInOut.setRepeatCount(ValueAnimator.INFINITE);
                fadeInOut.setRepeatMode(ValueAnimator.REVERSE);
                // Alpha starts 200 ms after the scale, so brightness lags the size change.
                fadeInOut.setStartDelay(200);

                AnimatorSet animatorSetsuofang = new AnimatorSet();
                animatorSetsuofang.play(scaleX).with(scaleY).with(fadeInOut);
                // The set's duration applies to all three animators; the random 1000–3999 ms keeps
                // the stars from pulsing in step.
                animatorSetsuofang.setDuration(1000 + random.nextInt(3000));
                animatorSetsuofang.start();
                // Kept so onDestroyView can stop these infinite animations.
                mStarAnimators.add(animatorSetsuofang);
            }
        }
    }

    /**
     * Builds the divider placed after each report tile: 0.5 dp wide, full height, gray at 20%
     * alpha.
     */
    private View getVerLine() {
        View v = new View(getContext());
        v.setBackgroundColor(Color.GRAY);
        v.setAlpha(0.2f);
        v.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.dip2px(getContext(), 0.5f), ViewGroup.LayoutParams.MATCH_PARENT));
        return v;
    }

    /**
     * Exact, case-sensitive match against the comma-split board parameters; the caller checks
     * mBoardUrlParams for null first.
     */
    private boolean matchBoardUrlParam(String param) {
        if (mBoardUrlParams.length <= 0) return false;
        for (String paramTemp : mBoardUrlParams) {
            if (paramTemp.equals(param)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Picks the BI request body from the board parameters: "warehouseId" wins over "originType"
     * when both are listed. The warehouse id comes from shared preferences and defaults to "", and
     * with neither parameter listed a plain BaseRequest is sent.
     */
    private BaseRequest getBoardRequestBody() {
        BaseRequest requestStr = new BaseRequest();
        if (mBoardUrlParams != null && mBoardUrlParams.length > 0) {
            if (matchBoardUrlParam("warehouseId")) {
                BoardWareHouseRequest request = new BoardWareHouseRequest();
                request.setWarehouseId((String) SPUtils.get(CustomApplication.getInstance(), "warehouseId", ""));
                return request;
            } else if (matchBoardUrlParam("originType")) {
                BoardPurchaseRequest request = new BoardPurchaseRequest();
                request.setOriginType("online_purchase");
                return request;
            }
        }
        return requestStr;
    }

    /**
     * Called both from onResume and from the timer thread; it sends nothing when the board URL is
     * missing or cannot be resolved by getRequestUrl.
     */
    private void requestBiData() {
        L.d("--> requestBiData: " + mBoardUrl);
        String requestUrl = getRequestUrl(mBoardUrl);
        if (TextUtils.isEmpty(requestUrl)) return;
        GsonRequest<HomeBiResponse> request = new GsonRequest<>(requestUrl,
                getBoardRequestBody(),
                HomeBiResponse.class,
                new Response.Listener<HomeBiResponse>() {
                    @Override
                    public void onResponse(HomeBiResponse response) {
                        // A status above zero counts as success, and only then is the data treated
                        // as a key-to-value map and pushed to the tiles; failures are only logged.
                        if (response.getStatus() > 0) {
                            HashMap<String, String> value = (HashMap<String, String>) response.getData();
                            handleBiData(value);
                        } else
                            L.e("request login user info extra failed, reason: " + response.getMessage());
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        L.e(error.toString());
                    }
                });

        startRequest(request, true);
    }

    /**
     * Errors are ignored, and a dialog appears only when the response carries data.
     */
    private void queryShopStatus(String url) {
        if (TextUtils.isEmpty(url)) return;
        GsonRequest<ShopStatusResponse> request = new GsonRequest<>(url,
                new BaseRequest(),
                ShopStatusResponse.class,
                new Response.Listener<ShopStatusResponse>() {
                    @Override
                    public void onResponse(ShopStatusResponse response) {
                        if (response != null && response.getData() != null) {
                            showDialog(response.getData());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
        startRequest(request, true);
    }

    /**
     * Shows a dialog the user cannot dismiss without a button. With one label it is the positive
     * button; with two, the second label is positive and the first is negative. Null labels return
     * before show, so no dialog appears.
     */
    private void showDialog(ShopStatus data) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(data.getTitle())
                .setMessage(data.getMessage())
                .setCancelable(false);
        final ShopStatus.ButtonLabels[] labels = data.getButtonLabels();
        if (labels == null) return;
        if (labels.length == 1) {
            builder.setPositiveButton(labels[0].getName(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    gotoShopUrl(labels[0]);
                }
            });
        } else if (labels.length == 2) {
            String positiveName = labels[1].getName();
            String negativeName = labels[0].getName();
            builder.setPositiveButton(positiveName, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    gotoShopUrl(labels[1]);
                }
            });
            builder.setNegativeButton(negativeName, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    gotoShopUrl(labels[0]);
                }
            });
        }
        builder.create().show();
    }

    /**
     * A non-empty uri is preferred and dispatched in-app, and isClosePage then finishes the host
     * activity. Otherwise a non-empty url is resolved and posted once with its response ignored.
     */
    private void gotoShopUrl(ShopStatus.ButtonLabels label) {
        if (label == null) return;
        if (!TextUtils.isEmpty(label.getUri())) {
            Dispatcher.getInstance().dispatcher(getActivity(), label.getUri());
            if (label.isClosePage()) {
                getActivity().finish();
            }
        } else if (!TextUtils.isEmpty(label.getUrl())) {
            String requestUrl = getRequestUrl(label.getUrl());
            GsonRequest<BaseResponse> request = new GsonRequest<>(requestUrl,
                    new BaseRequest(),
                    BaseResponse.class,
                    new Response.Listener<BaseResponse>() {
                        @Override
                        public void onResponse(BaseResponse response) {

                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                        }
                    });
            startRequest(request, true);
        }
    }

    /**
     * Turns a configured URL into a request URL. "" gives "", and a URL with no ":" such as
     * "api/list" is returned as is. "oms_api:api/list" splits into two parts and is resolved
     * through the stored host map to host + "/" + "api/list". Three or more parts, or an unknown
     * key, give "".
     */
    private String getRequestUrl(String url) {
        if (TextUtils.isEmpty(url))
            return "";
        if (!url.contains(":"))
            return url;
        String[] urlList = url.split(":");
        if (urlList.length == 2) {
            return getHostAPILocal("", urlList[0], urlList);
        }
        return "";
    }

    /**
     * Parses the JSON host map stored under "hosts_api" on every call. The boardRealUrl passed in
     * is returned unchanged when the preference is empty, the key is absent or its host is empty.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private String getHostAPILocal(String boardRealUrl, String key, String[] urlList) {
        String hostsStr = (String) SPUtils.get(mContext, "hosts_api", "");
        if (!TextUtils.isEmpty(hostsStr)) {
            ArrayMap<String, String> hosts = new Gson().fromJson(hostsStr, ArrayMap.class);
            if (hosts != null && hosts.containsKey(key)) {
                String host = hosts.get(key);
                if (!TextUtils.isEmpty(host))
                    boardRealUrl = host + File.separator + urlList[1];
            }
        }
        return boardRealUrl;
    }

    private String getHostAPI(String boardRealUrl, String key, String[] urlList) {
        if (key.equals("admin_api")) {
            boardRealUrl = AppConfig.ADMIN_URL + urlList[1];
        } else if (key.equals("admin_crm_api")) {
            boardRealUrl = AppConfig.CRM_URL + urlList[1];
        } else if (key.equals("oms_api")) {
            boardRealUrl = AppConfig.OMS_URL + urlList[1];
        } else if (key.equals("d2p_api")) {
            boardRealUrl = AppConfig.D2P_URL + urlList[1];
        } else if (key.equals("d2c_api")) {
            boardRealUrl = AppConfig.D2C_URL + urlList[1];
        } else if (key.equals("cash_pad_api")) {
            boardRealUrl = AppConfig.CASH_API_URL + urlList[1];
        } else if (key.equals("csp_api")) {
            boardRealUrl = AppConfig.CSP_URL + urlList[1];
        } else if (key.equals("qm_talent_api")) {
            boardRealUrl = AppConfig.TALENT_URL + urlList[1];
        }
        return boardRealUrl;
    }

    /**
     * Routes each entry of the response map to its tile, then shows the superscript tag when one
     * is configured; the tag stays visible after later refreshes.
     */
    private void handleBiData(HashMap<String, String> data) {
        if (data == null) return;
        Iterator iter = data.entrySet().iterator();
        while (iter.hasNext()) {
            HashMap.Entry entry = (HashMap.Entry) iter.next();
            String key = (String) entry.getKey();
            Object val = entry.getValue();
            inflateBoardView(key, val);
        }
        if (!TextUtils.isEmpty(mSuperBITag)) {
            tvSuper.setVisibility(View.VISIBLE);
            tvSuper.setText(mSuperBITag);
        }
    }

    /**
     * Finds the switcher whose key equals boardKey; keys with no matching tile are ignored. null
     * becomes "-", and every other value becomes its String.valueOf text. The switcher is updated
     * only when the text differs from the last one stored or none is stored, e.g. last "12" and
     * new "12" does nothing, while new "13" sets it and stores "13".
     */
    private void inflateBoardView(String boardKey, Object value) {
        Iterator iter = mBoardViews.entrySet().iterator();
        while (iter.hasNext()) {
            HashMap.Entry entry = (HashMap.Entry) iter.next();
            String key = (String) entry.getKey();
            TextSwitcher val = (TextSwitcher) entry.getValue();
            if (boardKey.equals(key)) {
                String mText = "-";
                if (value == null) {
                    mText = "-";
                } else if (value instanceof String) {
                    mText = String.valueOf((String) value);
                } else if (value instanceof Integer) {
                    mText = String.valueOf((Integer) value);
                } else if (value instanceof Boolean) {
                    mText = String.valueOf((Boolean) value);
                } else if (value instanceof Double) {
                    mText = String.valueOf((Double) value);
                } else if (value instanceof Float) {
                    mText = String.valueOf((Float) value);
                } else if (value instanceof Long) {
                    mText = String.valueOf((Long) value);
                } else {
                    mText = String.valueOf(value);
                }
                String boardVal = mLastBiValues.get(boardKey);
                if (TextUtils.isEmpty(boardVal) || !boardVal.equals(mText)) {
                    val.setText(mText);
                    mLastBiValues.put(boardKey, mText);
                }
                break;
            }
        }
    }

    /**
     * Shows the service-expiry banner for a count of remaining units. A remain of zero uses the
     * "less than one" strings with the name only; any other value also passes remain, and Math.abs
     * only matters for that zero test. The partner-shop scene uses its own strings and hides the
     * button; other scenes' button dispatches "bookingship". The banner replaces whatever the
     * frame held.
     */
    public void showNotificationOld(String name, long remain) {
        if (notification == null) {
            // Falls back to a lookup in the host activity when the bound field is null.
            notification = (FrameLayout) mActivity.findViewById(R.id.notification);
        }
        notification.setVisibility(View.VISIBLE);
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.include_expire_notification, null, false);
            TextView tip = (TextView) view.findViewById(R.id.content);
            if (Math.abs(remain) == 0) {
                if (AppConfig.getSceneBName().equals(SceneBName.PARTNERSHOP.getBname())) {
                    tip.setText(String.format(getResources().getString(R.string.service_info_mode_expired_almost_less_one_partner_shop), name));
                } else {
                    tip.setText(String.format(getResources().getString(R.string.service_info_mode_expired_almost_less_one), name));
                }
            } else {
                if (AppConfig.getSceneBName().equals(SceneBName.PARTNERSHOP.getBname())) {
                    tip.setText(String.format(getResources().getString(R.string.service_info_mode_expired_almost_partner_shop), name, String.valueOf(remain)));
                } else {
                    tip.setText(String.format(getResources().getString(R.string.service_info_mode_expired_almost), name, String.valueOf(remain)));
                }
            }
            if (AppConfig.getSceneBName().equals(SceneBName.PARTNERSHOP.getBname())) {
                View btn = view.findViewById(R.id.btn);
                btn.setVisibility(View.GONE);
            } else {
                view.findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Dispatcher.getInstance().dispatcher(mContext, "bookingship");
                    }
                });
            }
            if (notification != null) {
                notification.removeAllViews();
                notification.addView(view);
            }
        }
    }

    /**
     * Shows the banner with ready-made text and the "bookingship" button always present, replacing
     * the frame's previous content.
     */
    public void showNotification(String name) {
        if (notification == null) {
            notification = (FrameLayout) mActivity.findViewById(R.id.notification);
        }
        notification.setVisibility(View.VISIBLE);
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.include_expire_notification, null, false);
            TextView tip = (TextView) view.findViewById(R.id.content);
            tip.setText(name);
            view.findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Dispatcher.getInstance().dispatcher(mContext, "bookingship");
                }
            });
            if (notification != null) {
                notification.removeAllViews();
                notification.addView(view);
            }
        }
    }

    public void hideNotification() {
        notification.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the timer thread for good; a cancelled Timer accepts no further tasks.
        mBITimer.cancel();
    }

    @Override
    public void onDestroyView() {
        // The star animations repeat forever, so they are cancelled with the view, and the list is
        // cleared so the next view's addStars starts from empty.
        for (AnimatorSet set : mStarAnimators) {
            set.cancel();
        }
        mStarAnimators.clear();
        super.onDestroyView();
    }


    /**
     * The talent scene never shows an expiry banner, so it hides the banner and sends no request.
     * Otherwise the lifecycle endpoint is posted and errors are ignored.
     */
    public void requestLifecycle() {
        if (SceneBName.TALENT.getBname().equals(AppConfig.getSceneBName())) {
            dismissExpiredNotification();
            return;
        }
        final String requestUrl = AppConfig.ADMIN_URL + "api/permission/lifecycle";
        GsonRequest<LifecycleResponse> request = new GsonRequest<>(requestUrl,
                new BaseRequest(),
                LifecycleResponse.class,
                new Response.Listener<LifecycleResponse>() {
                    @Override
                    public void onResponse(LifecycleResponse response) {
                        if (response != null) {
                            handleLifecycle(response.getData());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });

        startRequest(request, true);
    }

    /**
     * Stores the lifecycle and the expire time grace + expire + 1, e.g. 3 + 4 + 1 = 8, the same
     * number shown in the "protect" tip. An empty lifecycle or a role other than "boss" hides the
     * banner. For "normal" and "probation"/"upcoming", the distribution scene fetches distribution
     * info; otherwise "normal" hides the banner and the others fetch service info. "prepay",
     * "protect" and "close" show fixed tips, and any other value leaves the banner as it was.
     */
    private void handleLifecycle(LifecycleInfo lifecycleInfo) {
        if (lifecycleInfo == null) return;
        AppConfig.setLifecycle(lifecycleInfo.getLifecycle());
        AppConfig.setExpireTime(lifecycleInfo.getGrace_time() + lifecycleInfo.getExpireTime() + 1L);

        String lifecycle = lifecycleInfo.getLifecycle();
        if (TextUtils.isEmpty(lifecycle) || !AppConfig.getRoleBName().equals("boss")) {
            dismissExpiredNotification();
        } else if (lifecycle.equals("normal")) {
            if (AppConfig.getSceneBName().equals(SceneBName.ONLINEDISTRIBUTION.getBname())) {
                requestFenXiaoServiceInfo();
            } else {
                dismissExpiredNotification();
            }
        } else if (lifecycle.equals("probation") || lifecycle.equals("upcoming")) {
            if (AppConfig.getSceneBName().equals(SceneBName.ONLINEDISTRIBUTION.getBname())) {
                requestFenXiaoServiceInfo();
            } else {
                requestServiceInfo();
            }
        } else if (lifecycle.equals("prepay")) {
            String tips = getString(R.string.store_lifecycle_buy_hint);
            showExpiredNotificationLifeCycle(tips);
        } else if (lifecycle.equals("protect")) {
            String tips = String.format(getString(R.string.store_lifecycle_protect), String.valueOf(lifecycleInfo.getGrace_time() + lifecycleInfo.getExpireTime() + 1L));
            showExpiredNotificationLifeCycle(tips);
        } else if (lifecycle.equals("close")) {
            String tips = getString(R.string.store_lifecycle_expired);
            showExpiredNotificationLifeCycle(tips);
        }
    }

    /**
     * Builds the distribution tip from the scene service. With no expire time, a limit of 1–5
     * gives the "left" tip with name and limit (e.g. limit 3 shows "3"). A limit of 0 or less
     * gives the "equal" tip, and above 5 the "overflow" tip. With an expire time, the days tip
     * uses the absolute value of expireDay.
     */
    private void requestFenXiaoServiceInfo() {
        final String requestUrl = AppConfig.ADMIN_URL + "api/store/getInfo";
        GsonRequest<FenXiaoServiceInfoResponse> request = new GsonRequest<>(requestUrl,
                new BaseRequest(),
                FenXiaoServiceInfoResponse.class,
                new Response.Listener<FenXiaoServiceInfoResponse>() {
                    @Override
                    public void onResponse(FenXiaoServiceInfoResponse response) {
                        if (response != null) {
                            if (response.getData() == null) return;
                            if (response.getData().getSceneService() == null) return;
                            FenxiaoServiceInfo.SceneService sceneService = response.getData().getSceneService();
                            if (sceneService == null) return;
                            String tips = null;
                            if (sceneService.getLimit() > 0 && sceneService.getLimit() <= 5 && sceneService.getExpireTime() == null) {
                                tips = String.format(getString(R.string.store_fengxiao_info_left), sceneService.getServiceName(), String.valueOf(sceneService.getLimit()));
                            } else if (sceneService.getExpireTime() == null) {
                                if (sceneService.getLimit() <= 0) {
                                    tips = getString(R.string.store_fengxiao_info_equal);
                                } else {
                                    tips = getString(R.string.store_fengxiao_info_overflow);
                                }
                            } else {
                                tips = String.format(getString(R.string.store_fengxiao_info_left_time),
                                        sceneService.getServiceName(), String.valueOf(Math.abs(sceneService.getExpireDay())));
                            }
                            showExpiredNotificationLifeCycle(tips);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
        startRequest(request, true);
    }

    private void requestServiceInfo() {
        // The cloudOrder scene skips the service check, leaving the banner as it was.
        if (AppConfig.getSceneBName().equals("cloudOrder")) {
            return;
        }
        final String requestUrl = AppConfig.ADMIN_URL + "api/boss/index/getServiceInfo";
        BaseRequest requestStr = new BaseRequest();
        GsonRequest<MyServiceResponse> request = new GsonRequest<>(requestUrl,
                requestStr,
                MyServiceResponse.class,
                new Response.Listener<MyServiceResponse>() {
                    @Override
                    public void onResponse(MyServiceResponse response) {
                        // A status above zero counts as success, and only then is the data read as
                        // a list of services.
                        if (response.getStatus() > 0) {
                            List<MyService> value = (List<MyService>) response.getData();
                            handleServerInfo(value);
                        } else
                            L.e("api/boss/index/getServiceInfo, reason: " + response.getMessage());
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (error != null) {
                            L.e(error.toString() + error.getMessage());
                        }
                    }
                });

        startRequest(request, true);
    }

    /**
     * Only services of type 0 with status 2 are considered; for "boss" each shows its banner, and
     * a later match replaces an earlier one because the frame is cleared first. Non-boss roles
     * hide the banner, and a list with no match leaves it unchanged.
     */
    private void handleServerInfo(List<MyService> list) {
        for (MyService myService : list) {
            if (myService != null && myService.getServiceType() == 0 && myService.getServiceStatus() == 2) {
                if (AppConfig.getRoleBName().equals("boss")) {
                    showExpiredNotification(myService.getServiceName(), myService.getExpireDay());
                } else {
                    dismissExpiredNotification();
                }
            }
        }
    }

    private void showExpiredNotification(String name, long remain) {
        showNotificationOld(name, remain);
    }

    private void showExpiredNotificationLifeCycle(String tip) {
        showNotification(tip);
    }

    /**
     * Besides hiding the banner, it clears the badge on the host, which is assumed to be a
     * RootActivity.
     */
    private void dismissExpiredNotification() {
        hideNotification();
        ((RootActivity) mActivity).hideBadge();
    }

    @Override
    public void onClick(View view) {
    }
}
