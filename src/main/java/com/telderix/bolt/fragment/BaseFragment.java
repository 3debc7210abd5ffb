/*
 * Gives each tab fragment a context and a host activity, both captured at attach time, and
 * forwards requests and dialog dismissal to that host. Subclasses get an empty onClick to
 * override.
 */
package com.telderix.bolt.fragment;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.View;

import com.android.volley.Request;
import com.telderix.bolt.activity.BaseActivity;

/**
 * 首页各 tab 的基类：网络请求和加载框交给所在的 BaseActivity
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    protected Context mContext;
    /**
     * Null until onAttach runs, so the helpers below must not be called before the fragment is
     * attached.
     */
    protected Activity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        mActivity = getActivity();
    }

    /**
     * Casts the host without checking its type, so a host that is not a BaseActivity throws
     * ClassCastException here.
     */
    public <T> void startRequest(@NonNull Request<T> request) {
        ((BaseActivity) mActivity).startRequest(request);
    }

    public <T> void startRequest(@NonNull Request<T> request, boolean force) {
        ((BaseActivity) mActivity).startRequest(request, force);
    }

    /**
     * Unlike startRequest, this checks the host type first and does nothing for other activities.
     */
    public void dismissLoadingDialog() {
        if (mActivity instanceof BaseActivity) {
            ((BaseActivity) mActivity).dismissLoadingDialog();
        }
    }

    @Override
    public void onClick(View v) {
    }
}
