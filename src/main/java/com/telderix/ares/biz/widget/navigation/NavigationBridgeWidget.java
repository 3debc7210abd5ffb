/*
 * Lets web pages drive the hosting activity's navigation bar through the JS bridge. For each of
 * the four registered names, addWidget builds a BridgeWidget whose handler parses the JSON into
 * NavigationBridgeBean with Gson and acts on the WebView's activity. setMenu and onBack register
 * listeners on the activity by reflection, so later menu taps or back presses answer the stored
 * callback. setTitle and setActionBar call AresActivity directly. The handlers write the shared
 * mNavBridgeBean and mActivity fields before calling setMenu or onBack, which read them, so those
 * fields hold whatever the last request set.
 */
package com.telderix.ares.biz.widget.navigation;

import android.graphics.Color;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.telderix.ares.AresActivity;
import com.telderix.ares.biz.bean.BaseBridgeBean;
import com.telderix.ares.biz.bean.CallBackResponseGenerator;
import com.telderix.ares.biz.bean.ErrorCode;
import com.telderix.ares.biz.bean.MenuItem;
import com.telderix.ares.biz.bean.MenuItemList;
import com.telderix.ares.jsbridge.BridgeHandler;
import com.telderix.ares.jsbridge.BridgeWidget;
import com.telderix.ares.jsbridge.BridgeWidgetList;
import com.telderix.ares.jsbridge.CallBackFunction;
import com.telderix.ares.utils.GsonHelper;
import com.telderix.ares.utils.L;
import com.tencent.smtt.sdk.WebView;

import java.lang.reflect.Method;
import java.util.List;

/**
 * the widget for navigation bar
 */
public class NavigationBridgeWidget extends BridgeWidgetList {
    /**
     * 更新设置Menu
     */
    public static final String NAVIGATION_SETMENU = "biz.navigation.setMenu";
    /**
     * 更新设置标题栏font
     */
    public static final String NAVIGATION_SETTITLE = "biz.navigation.setTitle";
    /**
     * 更新设置标题栏background
     */
    public static final String NAVIGATION_SETACTIONBAR = "biz.navigation.setActionBar";
    /**
     * onBack
     */
    public static final String NAVIGATION_ONBACK = "biz.navigation.onBack";
    /**
     * Last parsed payload, overwritten by every handler; setMenu reads it here instead of taking
     * it as a parameter.
     */
    private NavigationBridgeBean mNavBridgeBean;
    /**
     * Activity of the last setMenu or onBack request; the reflective calls look up and invoke
     * methods on its runtime class.
     */
    private AppCompatActivity mActivity;

    /**
     * 需要注册到JSBridge的方法名
     *
     * @return 方法名清单
     */
    @Override
    public String[] onSaveMethodNames() {
        String[] names = {NAVIGATION_SETMENU, NAVIGATION_SETTITLE, NAVIGATION_SETACTIONBAR, NAVIGATION_ONBACK};
        return names;
    }

    /**
     * 按方法名创建对应的BridgeWidget
     *
     * @param methodName 方法名
     */
    @Override
    public BridgeWidget addWidget(final String methodName) {
        BridgeWidget widget = null;
        // A switch on a String compares with equals; a name matching no case leaves widget null.
        switch (methodName) {
            case NAVIGATION_SETMENU:
                widget = new BridgeWidget() {
                    @Override
                    public String getHandlerName() {
                        return methodName;
                    }

                    @Override
                    public BridgeHandler getHandler(final WebView view) {
                        return new BridgeHandler() {
                            @Override
                            public void handler(String data, CallBackFunction function) {
                                try {
                                    // A malformed payload, or a context that is not an
                                    // AppCompatActivity, throws here and is answered with
                                    // DEFAULT_ERROR. On success no reply is sent now, because the
                                    // callback is kept for later menu taps.
                                    mNavBridgeBean = GsonHelper.getInstance().fromJson(data, NavigationBridgeBean.class);
                                    mActivity = ((AppCompatActivity) view.getContext());
                                    setMenu(function);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    function.onCallBack(CallBackResponseGenerator.getInstance().getError(ErrorCode.DEFAULT_ERROR));
                                }
                            }
                        };
                    }
                };
                break;

            case NAVIGATION_SETTITLE:

                widget = new BridgeWidget() {
                    @Override
                    public String getHandlerName() {
                        return methodName;
                    }

                    @Override
                    public BridgeHandler getHandler(final WebView view) {
                        return new BridgeHandler() {
                            @Override
                            public void handler(String data, CallBackFunction function) {
                                try {
                                    mNavBridgeBean = GsonHelper.getInstance().fromJson(data, NavigationBridgeBean.class);
                                    // The cast throws ClassCastException when the WebView is not
                                    // hosted by an AresActivity, and that is caught below.
                                    AresActivity aresActivity = (AresActivity) view.getContext();
                                    if (mNavBridgeBean != null) {
                                        // Empty or missing fields leave the current title and its
                                        // color unchanged.
                                        if (!TextUtils.isEmpty(mNavBridgeBean.getTitle())) {
                                            aresActivity.setTitle(mNavBridgeBean.getTitle());
                                        }
                                        if (!TextUtils.isEmpty(mNavBridgeBean.getTextColor())) {
                                            // Color.parseColor accepts forms like #RRGGBB or
                                            // #AARRGGBB; e.g. "#FF0000" gives opaque red, while an
                                            // unparseable string throws IllegalArgumentException,
                                            // answered below as DEFAULT_ERROR.
                                            aresActivity.setTitleColor(Color.parseColor(mNavBridgeBean.getTextColor()));
                                        }
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    function.onCallBack(CallBackResponseGenerator.getInstance().getError(ErrorCode.DEFAULT_ERROR));
                                }

                            }
                        };
                    }
                };
                break;

            case NAVIGATION_SETACTIONBAR:

                widget = new BridgeWidget() {
                    @Override
                    public String getHandlerName() {
                        return methodName;
                    }

                    @Override
                    public BridgeHandler getHandler(final WebView view) {
                        return new BridgeHandler() {
                            @Override
                            public void handler(String data, CallBackFunction function) {
                                try {
                                    mNavBridgeBean = GsonHelper.getInstance().fromJson(data, NavigationBridgeBean.class);
                                    // Gson leaves booleans that are absent from the JSON false, so
                                    // show and back default to true when the raw text lacks them.
                                    // The test runs on the raw string: show and back each need
                                    // their quoted key to count as present.
                                    // A null bean throws here and is answered with
                                    // DEFAULT_ERROR.
                                    if(!data.contains("\"show\"")){
                                        mNavBridgeBean.setShow(true);
                                    }
                                    if(!data.contains("\"back\"")){
                                        mNavBridgeBean.setBack(true);
                                    }
                                    if(!data.contains("close")){
                                        view.canGoBack();
                                    }

                                    ((AresActivity) view.getContext()).setActionBar(mNavBridgeBean);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    function.onCallBack(CallBackResponseGenerator.getInstance().getError(ErrorCode.DEFAULT_ERROR));
                                }

                            }
                        };
                    }
                };

                break;

            case NAVIGATION_ONBACK:
                widget = new BridgeWidget() {
                    @Override
                    public String getHandlerName() {
                        return methodName;
                    }

                    @Override
                    public BridgeHandler getHandler(final WebView view) {
                        return new BridgeHandler() {
                            @Override
                            public void handler(String data, CallBackFunction function) {
                                mNavBridgeBean = GsonHelper.getInstance().fromJson(data, NavigationBridgeBean.class);
                                mActivity = ((AppCompatActivity) view.getContext());
                                onBack(function, mNavBridgeBean);
                            }
                        };
                    }
                };
                break;
        }
        return widget;

    }

    /**
     * Installs a back-press listener by calling the activity's public
     * setOnBackListener(OnBackListener) through reflection, so any activity class declaring that
     * method works. The page is answered on each back press, not when this runs.
     */
    private void onBack(final CallBackFunction function, final NavigationBridgeBean
            bridgeBean) {
        Class<?> clazz = mActivity.getClass();
        OnBackListener listener = new OnBackListener() {
            @Override
            public void OnBackPressed() {
                function.onCallBack(CallBackResponseGenerator.getInstance().getSuccessClass(new OnBackResponse()));
            }

            @Override
            public boolean isAlways() {
                // The activity asks the listener for isAlways, which reads the bean captured when
                // the listener was made; without a bean it is false.
                if (bridgeBean != null) {
                    return bridgeBean.isAlways();
                }
                return false;
            }
        };
        try {
            Method method = clazz.getMethod("setOnBackListener", OnBackListener.class);
            // When clear is true, null is passed and the listener is removed. A null bridgeBean
            // throws here and, like a missing method, is only logged, which leaves the activity
            // unchanged and the page unanswered.
            method.invoke(mActivity, bridgeBean.isClear() ? null : listener);
        } catch (Exception e) {
            L.e("error: " + e.getMessage());
        }
    }

    /**
     * Registers the item-select listener first and then the menu items, both by reflection on the
     * activity. Each later tap answers the same callback with the tapped position as a string id,
     * e.g. position 2 gives id "2".
     */
    private void setMenu(final CallBackFunction function) {
        // A null payload returns with no reply at all.
        if (mNavBridgeBean == null) {
            return;
        }
        Class<?> clazz = mActivity.getClass();
        MenuItemSelectListener mMenuItemSelectListener = new MenuItemSelectListener() {
            @Override
            public void selectItem(int position) {
                L.d("position = " + position);
                function.onCallBack(CallBackResponseGenerator.getInstance().getSuccessClass(new MenuResponse
                        (String.valueOf(position))));
            }

        };
        try {
            // getMethod finds only public methods, inherited ones included; if a lookup or
            // invocation fails, the exception is logged and the remaining steps are skipped.
            Method method = clazz.getMethod("setItemSelectListener", MenuItemSelectListener.class);
            method.invoke(mActivity, mMenuItemSelectListener);


            method = clazz.getMethod("setMenu", MenuItemList.class);
            MenuItemList list = new MenuItemList();
            // Items are passed on as parsed; a payload without items sets a null list.
            list.setItems(mNavBridgeBean.getItems());
            method.invoke(mActivity, list);
        } catch (Exception e) {
            L.e("error: " + e.getMessage());
        }


    }


    /**
     * Reply object for each back press; keepLife stays true because nothing here changes it.
     */
    class OnBackResponse {
        boolean keepLife = true;

    }

    /**
     * Reply object for a menu tap, carrying the tapped position as its id; keepLife starts true.
     */
    class MenuResponse {
        boolean keepLife = true;
        String id;

        public MenuResponse(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public boolean isKeepLife() {
            return keepLife;
        }

        public void setKeepLife(boolean keepLife) {
            this.keepLife = keepLife;
        }
    }

    /**
     * 导航栏设置JSBridge 参数实体类
     */
    public class NavigationBridgeBean extends BaseBridgeBean {
        /**
         * Fields mirror the JSON keys Gson fills by name; booleans absent from the payload stay
         * false, and only the setActionBar handler corrects show and back for that.
         */
        private String backgroundColor;
        private boolean show;
        private boolean back;
        private String backColor;
        private boolean close;
        private String title;
        private String textColor;
        private List<MenuItem> items;
        /**
         * always is reported to the activity through the back listener's isAlways; clear makes
         * onBack remove the listener instead of setting one.
         */
        private boolean always;
        private boolean clear;

        public String getBackgroundColor() {
            return backgroundColor;
        }

        public void setBackgroundColor(String backgroundColor) {
            this.backgroundColor = backgroundColor;
        }

        public boolean isShow() {
            return show;
        }

        public void setShow(boolean show) {
            this.show = show;
        }

        public boolean isBack() {
            return back;
        }

        public void setBack(boolean back) {
            this.back = back;
        }

        public String getBackColor() {
            return backColor;
        }

        public void setBackColor(String backColor) {
            this.backColor = backColor;
        }

        public boolean isClose() {
            return close;
        }

        public void setClose(boolean close) {
            this.close = close;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTextColor() {
            return textColor;
        }

        public void setTextColor(String textColor) {
            this.textColor = textColor;
        }

        public List<MenuItem> getItems() {
            return items;
        }

        public void setItems(List<MenuItem> items) {
            this.items = items;
        }

        public boolean isAlways() {
            return always;
        }

        public void setAlways(boolean always) {
            this.always = always;
        }

        public boolean isClear() {
            return clear;
        }

        public void setClear(boolean clear) {
            this.clear = clear;
        }


    }
}
