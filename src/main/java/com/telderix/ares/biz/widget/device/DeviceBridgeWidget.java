/*
 * Provides two bridge handlers, selected by name in addWidget: one replies with a fresh random
 * UUID, the other with the SSID and MAC address of the current Wi-Fi connection. Each reply is
 * built by CallBackResponseGenerator, so the bean is JSON-encoded into the data string. Failures
 * are reported as error replies carrying an ErrorCode. Any other name yields null, which callers
 * must handle.
 */
package com.telderix.ares.biz.widget.device;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.telderix.ares.biz.bean.BaseBridgeBean;
import com.telderix.ares.biz.bean.CallBackResponseGenerator;
import com.telderix.ares.biz.bean.ErrorCode;
import com.telderix.ares.jsbridge.BridgeHandler;
import com.telderix.ares.jsbridge.BridgeWidget;
import com.telderix.ares.jsbridge.BridgeWidgetList;
import com.telderix.ares.jsbridge.CallBackFunction;
import com.tencent.smtt.sdk.WebView;

import java.util.UUID;

/**
 * 类功能描述：js与app通信的设备相关命令响应（uuid、wifi信息）
 */
public class DeviceBridgeWidget extends BridgeWidgetList {

    /**
     * 获取uuid
     */
    private final String GET_UUID = "device.base.getUUID";
    /**
     * 获取wifi名称与mac地址
     */
    private final String GET_INTERFACE = "device.base.getInterface";

    /**
     * 列出需要注册的方法名
     *
     * @return
     */
    @Override
    public String[] onSaveMethodNames() {
        // Both names are also keys in ConfigBridgeWidget's table, which calls addWidget with them.
        return new String[]{GET_UUID, GET_INTERFACE};
    }

    @Override
    public BridgeWidget addWidget(final String methodName) {
        // methodName is final so the anonymous widgets can return it as their handler name.
        if (methodName.equals(GET_UUID)) {
            return new BridgeWidget() {
                public String getHandlerName() {
                    return methodName;
                }

                @Override
                public BridgeHandler getHandler(WebView webview) {
                    return new BridgeHandler() {
                        @Override
                        public void handler(String data, CallBackFunction function) {
                            try {
                                // A new random UUID is generated on every call, so two calls
                                // return two different strings.
                                String uuid = UUID.randomUUID().toString();
                                // The reply data is the text {"uuid":"..."} held as a string; any
                                // exception falls back to a DEFAULT_ERROR reply.
                                function.onCallBack(CallBackResponseGenerator.getInstance().getSuccessClass(new UUIDBean(uuid)));
                            } catch (Exception e) {
                                function.onCallBack(CallBackResponseGenerator.getInstance().getError(ErrorCode.DEFAULT_ERROR));
                            }
                        }
                    };
                }
            };
        } else if (methodName.equals(GET_INTERFACE)) {
            return new BridgeWidget() {
                public String getHandlerName() {
                    return methodName;
                }

                @Override
                public BridgeHandler getHandler(final WebView webview) {
                    return new BridgeHandler() {
                        @Override
                        public void handler(String data, CallBackFunction function) {
                            try {
                                // The service is obtained through the application context reached
                                // from the web view, and is used without a null check.
                                WifiManager wifiManager = (WifiManager) webview.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                                // wifi未开启时将其打开
                                if (!wifiManager.isWifiEnabled()) {
                                    // The boolean result of setWifiEnabled is ignored, and the
                                    // code goes straight on to read the connection info.
                                    wifiManager.setWifiEnabled(true);
                                }
                                WifiInfo wifiInfo = wifiManager.getConnectionInfo();

                                if (wifiInfo == null) {
                                    function.onCallBack(CallBackResponseGenerator.getInstance().getError(ErrorCode.DEFAULT_ERROR));
                                } else {
                                    String ssid = wifiInfo.getSSID();
                                    String macIp = wifiInfo.getMacAddress();
                                    function.onCallBack(CallBackResponseGenerator.getInstance().getSuccessClass(new InterfaceBean(ssid, macIp)));
                                }
                            } catch (SecurityException e) {
                                // Only SecurityException is caught, such as from a missing Wi-Fi
                                // permission; any other exception leaves the handler without
                                // calling back.
                                function.onCallBack(CallBackResponseGenerator.getInstance().getError(ErrorCode.SECURITY_DEVICE_ERROR));
                            }
                        }
                    };
                }
            };
        }
        // Reached for any name other than the two above; ConfigBridgeWidget skips a null result.
        return null;
    }

    /**
     * Gson writes the fields, so the data string has the keys ssid and macIp.
     */
    private class InterfaceBean extends BaseBridgeBean {
        private String ssid;  //wifi名称
        private String macIp; //mac地址

        public InterfaceBean(String ssid, String macIp) {
            this.ssid = ssid;
            this.macIp = macIp;
        }

        public String getSsid() {
            return ssid;
        }

        public void setSsid(String ssid) {
            this.ssid = ssid;
        }

        public String getMacIp() {
            return macIp;
        }

        public void setMacIp(String macIp) {
            this.macIp = macIp;
        }
    }

    /**
     * 返回uuid的实例
     */
    private class UUIDBean extends BaseBridgeBean {
        private String uuid;

        public UUIDBean(String uuid) {
            this.uuid = uuid;
        }

        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }
    }
}
