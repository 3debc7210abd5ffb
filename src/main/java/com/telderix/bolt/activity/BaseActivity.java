/*
 * Common base for the app's activities, tying each one to shared network, dialog and toolbar
 * handling. onCreate records network state, registers a connectivity receiver that keeps
 * mNetworkOK and AppConfig current, and adds the activity to CustomApplication; onDestroy undoes
 * each of these. setContentView binds the optional toolbar views and moves the title into them.
 * startRequest tags Volley requests with the activity, so onStop and onDestroy can cancel them on
 * MyVolley's queue. One loading dialog with one timeout Timer, and one mAlertDialog, are shared by
 * the show and dismiss helpers. Click ids gathered by addClickId are wired to the subclass's
 * onClick.
 */
package com.telderix.bolt.activity;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telderix.bolt.R;
import com.telderix.bolt.base.AppConfig;
import com.telderix.bolt.base.Constant;
import com.telderix.bolt.base.CustomApplication;
import com.telderix.bolt.network.MyVolley;
import com.telderix.bolt.util.L;
import com.telderix.bolt.util.SPUtils;
import com.telderix.bolt.util.ScreenUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set in onCreate and cleared in onDestroy, so it is null once the activity is destroyed.
     */
    public Context mContext;

    /**
     * All three toolbar views are optional, so layouts without a toolbar still bind; they stay
     * null until setContentView runs ButterKnife.bind.
     */
    @Nullable
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @Nullable
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @Nullable
    @BindView(R.id.toolbar_left)
    ImageButton mToolbarBackBtn;

    private ProgressDialog mLoadingDialog;
    /**
     * Created in register during onCreate and unregistered in onDestroy; the two calls must stay
     * paired.
     */
    private CommonReceiver mCommonReceiver = null;// application的广播接收器
    /**
     * Set from the active network at creation and refreshed by CommonReceiver; startRequest
     * refuses to queue requests while it is false unless forced.
     */
    private boolean mNetworkOK = false;
    /**
     * 超时计时器
     */
    private Timer mTimeoutTimer = null;
    /**
     * Holds only the most recently shown alert, because each showAlertDialog overload overwrites
     * it; onDestroy dismisses only this one.
     */
    protected AlertDialog mAlertDialog;

    /**
     * Ids collected by addClickId, later looked up under a parent view by setViewClickListener.
     */
    private ArrayList<Integer> viewIds = new ArrayList<Integer>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Requested before super.onCreate and before any content is set, since window features
        // cannot be requested after content exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // Network state is read before the receiver is registered, so the flag has a value even if
        // no connectivity broadcast ever arrives.
        mNetworkOK = isNetworkConnected();
        register();

        mContext = this;
        // Matched by removeActivity in onDestroy, which keeps the application's activity list
        // limited to live activities.
        CustomApplication.getInstance().addActivity(this);

        // Attaches the activity name, session id and title to later crash reports.
        CrashReport.putUserData(this, "ActivityName", getLocalClassName() + " session = " + AppConfig.getSessionId() + " title = " + getTitle());
        // 设置session过期时间，如果session过期，再进入页面就会生成新的session
        MobclickAgent.setSessionContinueMillis(1000); // 1秒内退出再重新进入的话就会被认为同一个session，重复进入则认为两个session
        //场景类型设置
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(getLocalClassName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(getLocalClassName());
    }

    @Override
    protected void onStop() {
        super.onStop();
        //取消由该activity引起的volley请求
        if (cancelRequestOnStop()) {
            MyVolley.getRequestQueue().cancelAll(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the current alert before the receiver, timer and loading dialog are released, so
        // no window outlives the activity.
        if (mAlertDialog != null) {
            mAlertDialog.dismiss();
            mAlertDialog = null;
        }
        unregister();
        destroyResources();
        mContext = null;
        // After removal from the application list, any request still tagged with this activity is
        // cancelled, even when cancelRequestOnStop returned false.
        CustomApplication.getInstance().removeActivity(this);
        // cancel load data
        MyVolley.getRequestQueue().cancelAll(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Binding must follow super.setContentView, because the toolbar views only exist once the
        // layout is inflated.
        super.setContentView(layoutResID);
        ButterKnife.bind(this);

        setupToolbar();

        // The activity title is copied into the custom title view and then blanked, so it appears
        // only in the toolbar's TextView.
        String title = getTitle().toString();
        if (mToolbarTitle != null) {
            mToolbarTitle.setText(title);
        }
        setTitle("");
    }


    /**
     * 替换ActionBar为自定义Toolbar
     */
    protected void setupToolbar() {
        // Toolbar setup is skipped when the layout has no toolbar; the back button then stays
        // unbound too.
        if (toolbar != null) {
            setSupportActionBar(toolbar);

            if (mToolbarBackBtn != null) {
                mToolbarBackBtn.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                finish();
                            }
                        }
                );
            }

            ActionBar actionBar = getActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(false);
            }
            setThemeColor();
        }
    }

    private void setThemeColor() {
        // A stored value of 0 means no theme colour was saved, and the theme's own colours are
        // kept.
        int color = (int) SPUtils.get(this, Constant.THEME_COLOR, 0);
        if (color == 0) {
            return;
        }
        // Status bar colouring needs API 21 or later, so older devices keep their default bars and
        // toolbar background.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(color);
            if (getToolbar() != null)
                getToolbar().setBackgroundColor(color);
        }
    }

    protected Toolbar getToolbar() {
        if (toolbar != null) {
            return toolbar;
        }
        return null;
    }

    /**
     * Ids must be added before setViewClickListener is called; a duplicate id just sets the same
     * listener twice.
     */
    public void addClickId(@IdRes int viewId) {
        if (viewIds != null) {
            viewIds.add(viewId);
        }
    }

    public void setToolbarBackVisibility(int visibility) {
        if (mToolbarBackBtn != null) {
            mToolbarBackBtn.setVisibility(visibility);
        }
    }

    /**
     * 注册根布局中的可点击view的监听
     */
    public void setViewClickListener() {
        // The first child of android.R.id.content is the root of the layout passed to
        // setContentView, so lookups search only this activity's own layout.
        ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
        if (content != null && content.getChildAt(0) != null) {
            setViewClickListener(content.getChildAt(0));
        }
    }

    public void setViewClickListener(View parent) {
        setViewClickListener(viewIds, parent);
    }

    /**
     * 注册可点击view的监听
     *
     * @param ids
     * @param parent
     */
    public void setViewClickListener(List<Integer> ids, View parent) {
        // Each collected id must exist under the parent, because the found view is used without a
        // check.
        for (Integer id : ids) {
            View view = parent.findViewById(id);
            view.setOnClickListener(this);
        }
    }

    public void onLowMemory() {
        super.onLowMemory();
    }

    private void destroyResources() {
        // Cancelling the timer stops a pending timeout from dismissing the dialog after the
        // activity is gone.
        if (null != mTimeoutTimer) {
            mTimeoutTimer.cancel();
            mTimeoutTimer = null;
        }
        if (null != mLoadingDialog) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

    /**
     * 检查网路是否连接
     */
    private boolean isNetworkConnected() {
        // Any non-null active network counts as connected, whatever its state, and the result is
        // also written into AppConfig.
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
        AppConfig.setNetworkOk(networkInfo != null);
        return networkInfo != null;
    }

    /**
     * 预注册网络变化广播接受器
     */
    private void register() {
        // Listens only for CONNECTIVITY_ACTION, which is the single action CommonReceiver handles.
        mCommonReceiver = new CommonReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mCommonReceiver, filter);
    }

    /**
     * 解注册网络变化广播接收器
     */
    private void unregister() {
        unregisterReceiver(mCommonReceiver);
    }

    /**
     * 退出应用程序
     */
    public void exitApplication(@NonNull Context context) {
        // The exit text is passed as the title and 0 as the message, so the dialog shows an empty
        // message line below it.
        showAlertDialog(context, R.string.dialog_exit_confirm_content, 0, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The OK handler dismisses the shared dialog itself, since showAlertDialog wires
                // only the cancel button to dismiss.
                mAlertDialog.dismiss();
                mAlertDialog = null;
                ((CustomApplication) getApplication()).exit();
            }
        });
    }

    /**
     * 请求网络操作
     */
    public <T> void startRequest(@NonNull Request<T> request) {
        // A null request produces a Snackbar error and nothing is queued.
        if (null == request) {
            L.e("request is null");
            Snackbar.make(getWindow().getDecorView(), getResources().getString(R.string.requestError), Snackbar.LENGTH_LONG).show();
            return;
        }
        // The tag makes this request a target of cancelAll(this) in onStop and onDestroy; while
        // offline it is dropped and an error is shown.
        if (mNetworkOK) {
            request.setTag(this);
            L.d("###################### start tag : " + request.getTag());
            MyVolley.getRequestQueue().add(request);
        } else {
            showSnackMsg(getString(R.string.netConnectedError));
        }
    }

    public <T> void startRequest(@NonNull Request<T> request, boolean force) {
        // Passing force as true queues the request even when mNetworkOK is false.
        if (mNetworkOK || force) {
            request.setTag(this);
            L.d("###################### start tag : " + request.getTag());
            MyVolley.getRequestQueue().add(request);
        } else {
            showSnackMsg(getString(R.string.netConnectedError));
        }
    }

    /**
     * 显示加载框
     */
    public void showLoadingDialogUnCancel() {
        L.d("---> showLoadingDialog");
        // A dialog still showing is closed first, so the field always holds the one on screen.
        dismissLoadingDialog();
        mLoadingDialog = new ProgressDialog(this);
        mLoadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mLoadingDialog.setMessage(getString(R.string.dialog_common_loading));
        // Unlike the other loading variants, the back key cannot close this dialog, so only
        // dismissLoadingDialog or the timeout removes it.
        mLoadingDialog.setCancelable(false);
        mLoadingDialog.show();

        // The task simply calls dismissLoadingDialog, so a call that never gets a response still
        // hides the spinner after the delay.
        TimerTask timeOut = new TimerTask() {

            @Override
            public void run() {
                dismissLoadingDialog();
            }
        };

        // Only one timeout is pending at a time; showing a new dialog cancels the previous timer
        // so an old timeout cannot close the new dialog early.
        if (null != mTimeoutTimer) {
            mTimeoutTimer.cancel();
            mTimeoutTimer = null;
        }

        mTimeoutTimer = new Timer();
        mTimeoutTimer.schedule(timeOut, 20000);// 设置超时为20秒
    }

    /**
     * 显示加载框
     */
    public void showLoadingDialog() {
        L.d("---> showLoadingDialog");
        dismissLoadingDialog();
        mLoadingDialog = new ProgressDialog(this);
        mLoadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mLoadingDialog.setMessage(getString(R.string.dialog_common_loading));
        // Cancelable, so the user can close this spinner with the back key before the 20-second
        // timeout.
        mLoadingDialog.setCancelable(true);
        mLoadingDialog.show();

        TimerTask timeOut = new TimerTask() {

            @Override
            public void run() {
                dismissLoadingDialog();
            }
        };

        if (null != mTimeoutTimer) {
            mTimeoutTimer.cancel();
            mTimeoutTimer = null;
        }

        mTimeoutTimer = new Timer();
        mTimeoutTimer.schedule(timeOut, 20000);// 设置超时为20秒
    }

    /**
     * 显示加载框（超时较长）
     */
    public void showLangLoadingDialog() {
        L.d("---> showLoadingDialog");
        dismissLoadingDialog();
        mLoadingDialog = new ProgressDialog(this);
        mLoadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mLoadingDialog.setMessage(getString(R.string.dialog_common_loading));
        mLoadingDialog.setCancelable(true);
        mLoadingDialog.show();

        TimerTask timeOut = new TimerTask() {

            @Override
            public void run() {
                dismissLoadingDialog();
            }
        };

        if (null != mTimeoutTimer) {
            mTimeoutTimer.cancel();
            mTimeoutTimer = null;
        }

        mTimeoutTimer = new Timer();
        // Same as showLoadingDialog except that the timeout is 40 seconds instead of 20.
        mTimeoutTimer.schedule(timeOut, 40000);// 设置超时为40秒
    }

    /**
     * 显示带提示语的加载框
     */
    public void showLoadingDialogWithText(@StringRes int message) {
        dismissLoadingDialog();
        mLoadingDialog = new ProgressDialog(this);
        mLoadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // The message is a string resource id, resolved with getString; otherwise this matches
        // showLoadingDialog, including the 20-second timeout.
        mLoadingDialog.setMessage(getString(message));
        mLoadingDialog.setCancelable(true);
        mLoadingDialog.show();

        TimerTask timeOut = new TimerTask() {

            @Override
            public void run() {
                dismissLoadingDialog();
            }
        };

        if (null != mTimeoutTimer) {
            mTimeoutTimer.cancel();
            mTimeoutTimer = null;
        }

        mTimeoutTimer = new Timer();
        mTimeoutTimer.schedule(timeOut, 20000);// 设置超时为20秒
    }


    /**
     * 取消加载框
     */
    public void dismissLoadingDialog() {
        L.d("---> dismissLoadingDialog");
        // Can be called repeatedly: once the field is null, further calls only log.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

    /**
     * 显示SnackBar
     */
    public void showSnackMsg(@NonNull View decorView, String msg) {
        // A null view falls back to the window's decor view, so the Snackbar still has a parent.
        if (null != decorView) {
            Snackbar.make(decorView, msg, Snackbar.LENGTH_LONG).show();
        } else {
            Snackbar.make(getWindow().getDecorView(), msg, Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * 显示SnackBar
     */
    public void showSnackMsg(@NonNull String msg) {
        showSnackMsg(getWindow().getDecorView(), msg);
    }

    /**
     * 显示SnackBar
     */
    public void showSnackMsg(@StringRes int msg) {
        showSnackMsg(getWindow().getDecorView(), getResources().getString(msg));
    }

    /**
     * 显示SnackBar
     */
    public void showSnackMsg(@NonNull View decorView, @StringRes int msg) {
        if (null != decorView) {
            Snackbar.make(decorView, getResources().getString(msg), Snackbar.LENGTH_LONG).show();
        } else {
            Snackbar.make(getWindow().getDecorView(), getResources().getString(msg), Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * 隐藏键盘
     */
    public void hideSoftKeyboard() {
        View view = getCurrentFocus();
        if (null != view) {
            InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 判断是否有可用网络
     */
    public boolean isConnectNetwork() {
        // Stricter than isNetworkConnected: the active network must be in the CONNECTED state, and
        // neither mNetworkOK nor AppConfig is changed.
        Boolean isConnect = false;
        ConnectivityManager connectivity = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = connectivity.getActiveNetworkInfo();
        if (netInfo == null) {
            return isConnect;
        }
        isConnect = (netInfo.getState() == NetworkInfo.State.CONNECTED);
        return isConnect;
    }

    /**
     * 自定义AlertDialog
     */
    public void showAlertDialog(Context context, @StringRes int title, @StringRes int msg, View.OnClickListener listener) {
        // A message id of 0 becomes an empty string, so the message view stays visible but blank;
        // only a null string in the other overload hides it.
        if (msg == 0) {
            showAlertDialog(context, title, "", listener);
        } else {
            showAlertDialog(context, title, getString(msg), listener);
        }

    }

    public void showAlertDialog(Context context, @StringRes int title, String msg, View.OnClickListener listener) {
        View view = getLayoutInflater().inflate(R.layout.dialog_comfirm_alert, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.title);
        TextView tvMsg = (TextView) view.findViewById(R.id.message);

        // A title id of 0 hides the title view rather than setting empty text.
        if (title != 0) {
            tvTitle.setText(title);
        } else {
            tvTitle.setVisibility(View.GONE);
        }
        if (msg != null) {
            tvMsg.setText(msg);
        } else {
            tvMsg.setVisibility(View.GONE);
        }

        View tvOk = view.findViewById(R.id.tv_ok);
        // The OK listener comes from the caller and must dismiss the dialog itself; the cancel
        // button below only dismisses.
        tvOk.setOnClickListener(listener);

        View tvCandel = view.findViewById(R.id.tv_cancel);
        tvCandel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertDialog.dismiss();
            }
        });

        // Built with this activity rather than the passed context, which is used only to convert
        // the size to pixels.
        mAlertDialog = new AlertDialog.Builder(this).create();
        mAlertDialog.setView(view, 0, 0, 0, 0);
        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.show();

        // The size is set after show(), once the dialog window exists: 300 by 300 dp, converted to
        // pixels by ScreenUtils.dip2px.
        WindowManager.LayoutParams params = mAlertDialog.getWindow().getAttributes();
        params.width = ScreenUtils.dip2px(context, 300f);
        params.height = ScreenUtils.dip2px(context, 300f);
        mAlertDialog.getWindow().setAttributes(params);
    }

    /**
     * 显示AlertDialog
     */
    public void showAlertDialog(Context context, View view) {
        // Shows a caller-built view in a 300 by 300 dp dialog that is not closed by an outside
        // touch; it replaces mAlertDialog.
        mAlertDialog = new AlertDialog.Builder(context).create();
        mAlertDialog.setView(view, 0, 0, 0, 0);
        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.show();

        WindowManager.LayoutParams params = mAlertDialog.getWindow().getAttributes();
        params.width = ScreenUtils.dip2px(context, 300f);
        params.height = ScreenUtils.dip2px(context, 300f);
        mAlertDialog.getWindow().setAttributes(params);
    }

    public void showAlertDialog(Context context, View view, int height) {
        mAlertDialog = new AlertDialog.Builder(context).create();
        mAlertDialog.setView(view, 0, 0, 0, 0);
        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.show();

        WindowManager.LayoutParams params = mAlertDialog.getWindow().getAttributes();
        params.width = ScreenUtils.dip2px(context, 300f);
        // The height argument is in dp, so 200 gives a 300 by 200 dp dialog.
        params.height = ScreenUtils.dip2px(context, height);
        mAlertDialog.getWindow().setAttributes(params);
    }

    /**
     * 是否在onStop里取消相关请求，默认实现都需要
     */
    public boolean cancelRequestOnStop() {
        // Subclasses can return false to keep their requests alive through onStop; onDestroy still
        // cancels them.
        return true;
    }

    /**
     * 网络变化消息接受器
     */
    private class CommonReceiver extends BroadcastReceiver {

        boolean success = false;

        @Override
        public void onReceive(Context context, Intent intent) {
            // 网络状态消息
            String action = ((intent != null) ? intent.getAction() : null);
            // Only the connectivity action is registered, so this check filters nothing else in
            // practice.
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                // 网络状态已经改变
                if (context != null) {
                    // Re-reads the active network and updates both the activity flag and
                    // AppConfig, which later startRequest calls depend on.
                    mNetworkOK = isNetworkConnected();
                    AppConfig.setNetworkOk(mNetworkOK);
                    if (mNetworkOK) {
                    } else {
                    }
                }
            }
        }
    }

    /**
     * An inner class, so it closes the owning activity's loading dialog and uses its mContext.
     */
    public class AdminErrorListener implements Response.ErrorListener {

        private SwipeRefreshLayout swipe;

        public AdminErrorListener() {}

        public AdminErrorListener(SwipeRefreshLayout swipe) {
            this.swipe = swipe;
        }

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            // The spinner and the optional pull-to-refresh indicator are both stopped before the
            // error is reported, so the UI never stays in a loading state.
            dismissLoadingDialog();
            if (swipe != null) {
                swipe.setRefreshing(false);
            }
            L.e(volleyError.toString());
            // An authentication failure logs the user out through CustomApplication; any other
            // error only shows a retry toast.
            if (volleyError instanceof AuthFailureError) {
                Toast.makeText(CustomApplication.getInstance(), R.string.auth_error, Toast.LENGTH_SHORT).show();
                CustomApplication.getInstance().logout();
            } else {
                Toast.makeText(CustomApplication.getInstance(), "" + mContext.getString(R.string.retry), Toast.LENGTH_SHORT).show();
            }
        }
    }


}
