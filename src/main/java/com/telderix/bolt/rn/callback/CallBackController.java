/*
 * Keeps React Native callbacks and promises in one process-wide registry keyed by string. Native
 * code that gets a result later can find the JS handler stored when the call came in and answer it
 * directly. Callers add under a key, look it up with the same key, and remove it once answered.
 */
package com.telderix.bolt.rn.callback;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;

import java.util.HashMap;

/**
 * 对应的React方法调用的回调 Promise，JS -》 Native -》JS
 * 回调Native 绕过 React的 Promise， 直接传到JS JS回调函数
 */
public class CallBackController {
    private static CallBackController callBackController = new CallBackController();
    private CallBackController(){

    }
    public static CallBackController getInstance(){
        return callBackController;
    }

    /**
     * Adding under a key that is already present replaces the earlier callback; looking up an
     * unknown or removed key returns null.
     */
    private HashMap<String, Callback> callbackHashMap = new HashMap<>();

    public Callback getCallBack(String key) {
        return callbackHashMap.get(key);
    }

    public void addCallback(String key, Callback callback) {
        callbackHashMap.put(key, callback);
    }

    public void removeCallback(String key){
       callbackHashMap.remove(key);
    }


    private HashMap<String, Promise> promiseHashMap = new HashMap<>();

    public Promise getPromise(String key) {
        return promiseHashMap.get(key);
    }

    public void addPromise(String key, Promise promise) {
        promiseHashMap.put(key, promise);
    }

    public void removePromise(String key){
        promiseHashMap.remove(key);
    }

}
