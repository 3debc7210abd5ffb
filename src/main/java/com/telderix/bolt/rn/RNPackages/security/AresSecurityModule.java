/*
 * Exposes two calls to React Native JavaScript: rsa passes the text to RSAUtils.getEncryptPwd and
 * md5 passes it to MD5Util.md5Hex. Each resolves its promise with the result wrapped by
 * PromiseResponse.getSuccessResponse and never rejects it.
 */
package com.telderix.bolt.rn.RNPackages.security;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.alderia.PromiseResponse;
import com.telderix.bolt.network.MD5Util;
import com.telderix.bolt.network.RSAUtils;

/**
 * 安全模块：RSA 加密与 MD5 摘要
 */
public class AresSecurityModule extends ReactContextBaseJavaModule {

    public AresSecurityModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void rsa(String content, Promise promise) {
        promise.resolve(PromiseResponse.getSuccessResponse(
                RSAUtils.getEncryptPwd(content)));
    }

    @ReactMethod
    public void md5(String content, Promise promise) {
        promise.resolve(PromiseResponse.getSuccessResponse(
                MD5Util.md5Hex(content)));
    }

    /**
     * JavaScript reaches this module under the name AresSecurity.
     */
    @Override
    public String getName() {
        return "AresSecurity";
    }
}
