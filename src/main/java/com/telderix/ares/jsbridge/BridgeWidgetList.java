/*
 * Builds the set of widgets exposed to JavaScript from names a subclass supplies: getBridgeWidgets
 * asks onSaveMethodNames for the names, clears the shared list, and adds the result of addWidget
 * for each non-empty name.
 */
package com.telderix.ares.jsbridge;

import android.text.TextUtils;

import java.util.ArrayList;

public abstract class BridgeWidgetList {

    private ArrayList<BridgeWidget> mBridgeWidgets = new ArrayList<>();
    private String[] mMethodNames = new String[0];

    public ArrayList<BridgeWidget> getBridgeWidgets() {
        mMethodNames = onSaveMethodNames();
        mBridgeWidgets.clear();

        if (mMethodNames.length > 0) {
            addWidgetList();
        }

        return mBridgeWidgets;
    }

    /**
     * Goes straight to addWidget and never looks in the list built by getBridgeWidgets.
     */
    public BridgeWidget getBridgeWidget(String name) {
        return addWidget(name);
    }


    private void addWidgetList() {
        for (String methodName : mMethodNames) {
            if (!TextUtils.isEmpty(methodName)) {
                mBridgeWidgets.add(addWidget(methodName));
            }
        }
    }

    /**
     * 添加js可调用的方法
     * @param methodName
     */
    public abstract BridgeWidget addWidget(String methodName);

    public abstract String[] onSaveMethodNames();
}
