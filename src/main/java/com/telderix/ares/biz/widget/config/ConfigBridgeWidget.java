/*
 * Exposes one bridge handler, qm.config, through which the page declares which native APIs it
 * wants. Its JSON argument is parsed for a jsApiList, and each listed name is looked up in a fixed
 * table of widget classes. For each match, the class is instantiated reflectively, its addWidget
 * is called with the name, and the resulting widget is registered on the web view. The page is
 * always answered with an empty success, whether or not the argument parsed or any name was
 * registered.
 */
package com.telderix.ares.biz.widget.config;

import com.google.gson.reflect.TypeToken;
import com.telderix.ares.biz.bean.BaseBridgeBean;
import com.telderix.ares.biz.bean.CallBackResponseGenerator;
import com.telderix.ares.biz.widget.device.DeviceBridgeWidget;
import com.telderix.ares.biz.widget.dialog.ActionSheetBridge;
import com.telderix.ares.biz.widget.dialog.DialogBridgeWidget;
import com.telderix.ares.biz.widget.dialog.PreloaderBridgeWidget;
import com.telderix.ares.biz.widget.dialog.ToastBridgeWidget;
import com.telderix.ares.biz.widget.image.ImageBridgeWidget;
import com.telderix.ares.biz.widget.jump.JumpBridgeWidget;
import com.telderix.ares.biz.widget.launch.CheckAppBridgeWidget;
import com.telderix.ares.biz.widget.map.MapBridgeWidget;
import com.telderix.ares.biz.widget.navigation.NavigationBridgeWidget;
import com.telderix.ares.biz.widget.scan.ScanBridgeWidget;
import com.telderix.ares.biz.widget.share.ShareBridgeWidget;
import com.telderix.ares.biz.widget.telephone.CallBridgeWidget;
import com.telderix.ares.biz.widget.time.DateBridgeWIdget;
import com.telderix.ares.jsbridge.BridgeHandler;
import com.telderix.ares.jsbridge.BridgeWidget;
import com.telderix.ares.jsbridge.BridgeWidgetList;
import com.telderix.ares.jsbridge.CallBackFunction;
import com.telderix.ares.utils.GsonHelper;
import com.telderix.ares.view.TelderixWebView;
import com.tencent.smtt.sdk.WebView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 类功能描述：通过js调用config，再反射推出具体js方法
 */
public class ConfigBridgeWidget extends BridgeWidgetList {

    private final String ConfigHandlerName = "qm.config";

    /**
     * Keys are the API names the page sends; several names map to the same class, whose addWidget
     * picks the handler by name. Names absent from this table are ignored.
     */
    private HashMap<String, Class<?>> jsApiMapping = new HashMap<String, Class<?>>() {
        {
            put("device.base.getUUID", DeviceBridgeWidget.class);
            put("device.base.getInterface", DeviceBridgeWidget.class);
            put("device.notification.alert", DialogBridgeWidget.class);
            put("device.notification.confirm", DialogBridgeWidget.class);
            put("device.notification.prompt", DialogBridgeWidget.class);
            put("device.notification.vibrate", DialogBridgeWidget.class);
            put("device.notification.actionSheet", ActionSheetBridge.class);
            put("biz.util.chosen", ActionSheetBridge.class);
            put("device.notification.toast", ToastBridgeWidget.class);
            put("device.geolocation.get", MapBridgeWidget.class);
            put("device.geolocation.stop", MapBridgeWidget.class);
            put("device.geolocation.stop", MapBridgeWidget.class);
            put("biz.map.view", MapBridgeWidget.class);
            put("biz.util.datepicker", DateBridgeWIdget.class);
            put("biz.util.timepicker", DateBridgeWIdget.class);
            put("biz.util.datetimepicker", DateBridgeWIdget.class);
            put("biz.util.share", ShareBridgeWidget.class);
            put("biz.telephone.call", CallBridgeWidget.class);
            put("device.notification.showPreloader", PreloaderBridgeWidget.class);
            put("device.notification.hidePreloader", PreloaderBridgeWidget.class);
            put("device.launcher.checkInstalledApps", CheckAppBridgeWidget.class);
            put("device.connection.getNetworkType", CheckAppBridgeWidget.class);
            put("device.launcher.launchApp", CheckAppBridgeWidget.class);
            put("biz.util.previewImage", ImageBridgeWidget.class);
            put("biz.navigation.setMenu", NavigationBridgeWidget.class);
            put("biz.navigation.setTitle", NavigationBridgeWidget.class);
            put("biz.navigation.setActionBar", NavigationBridgeWidget.class);
            put("biz.navigation.onBack", NavigationBridgeWidget.class);
            put("biz.util.open", JumpBridgeWidget.class);
            put("biz.util.openLink", JumpBridgeWidget.class);
            put("biz.util.scan", ScanBridgeWidget.class);
        }
    };


    @Override
    public String[] onSaveMethodNames() {
        return new String[]{ConfigHandlerName};
    }

    @Override
    public BridgeWidget addWidget(final String methodName) {
        return new BridgeWidget() {
            @Override
            public BridgeHandler getHandler(final WebView webview) {
                return new BridgeHandler() {

                    @Override
                    public void handler(String data, CallBackFunction function) {
                        Type bridgeObjectType = new TypeToken<ConfigBean>() {
                        }.getType();

                        // A null parse result or a missing jsApiList skips registration but still
                        // reaches the success reply below.
                        ConfigBean bridgeObject = GsonHelper.getInstance().fromJson(data, bridgeObjectType);
                        if (bridgeObject != null && bridgeObject.getJsApiList() != null) {
                            // The cast requires the handler's web view to be a TelderixWebView;
                            // any other WebView throws ClassCastException here, before the
                            // callback runs.
                            loadJsApiList(bridgeObject.getJsApiList(), (TelderixWebView) webview);
                        }
                        function.onCallBack(CallBackResponseGenerator.getInstance().getSuccessEmpty());
                    }
                };
            }

            @Override
            public String getHandlerName() {
                return ConfigHandlerName;
            }
        };
    }

    /**
     * The widgets map is local to each call, so instances are shared only among names in the same
     * jsApiList; a later config call creates fresh ones.
     */
    private void loadJsApiList(ArrayList<String> jsApiList, TelderixWebView webview) {
        // One widget object per class, so paired APIs (show/hidePreloader, geolocation get/stop)
        // share their state.
        HashMap<Class<?>, Object> widgets = new HashMap<>();
        // A name listed twice calls addWidget and registerHandler again for that name.
        for (String str : jsApiList) {
            Class clazz = jsApiMapping.get(str);
            if (clazz != null) {
                try {
                    // getDeclaredMethod finds only methods the class declares itself, so every
                    // mapped class must declare addWidget(String) directly rather than inherit it.
                    Method method = clazz.getDeclaredMethod("addWidget", String.class);
                    if (!widgets.containsKey(clazz)) {
                        // newInstance needs an accessible no-argument constructor; the instance is
                        // created the first time its class appears in the list.
                        widgets.put(clazz, clazz.newInstance());
                    }
                    // A null widget, as DeviceBridgeWidget returns for names it does not know, is
                    // skipped and nothing is registered.
                    BridgeWidget bridgeWidget = (BridgeWidget) method.invoke(widgets.get(clazz), str);
                    if (bridgeWidget != null && webview != null) {
                        webview.registerHandler(bridgeWidget);
                    }
                } catch (NoSuchMethodException e) {
                    // Each reflection failure is printed and the loop moves on to the next name,
                    // so one bad entry does not stop the rest.
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (java.lang.InstantiationException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Gson fills jsApiList from the jsApiList key of the page's JSON, for example
     * {"jsApiList":["biz.util.scan"]}.
     */
    private class ConfigBean extends BaseBridgeBean {

        //需要注册的jsApi列表
        ArrayList<String> jsApiList;

        public ArrayList<String> getJsApiList() {
            return jsApiList;
        }

        public void setJsApiList(ArrayList<String> jsApiList) {
            this.jsApiList = jsApiList;
        }
    }
}
