/*
 * Process-wide static holder for React Native setup: the instance manager, the package list, a
 * Bundle and a debug flag. Each has a plain getter and setter, so any class can share them without
 * passing references around.
 */
package com.telderix.rn.rootviewManager;

import android.os.Bundle;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactPackage;

import java.util.ArrayList;
import java.util.List;

/**
 * Description
 * 用来取全局的变量
 **/
public class RNManager {
    private static boolean DEBUG;

    //react-native宿主
    private static ReactInstanceManager reactInstanceManager;
    /**
     * The list and the Bundle start empty rather than null, so readers get empty values until a
     * setter replaces them. The setters keep the given reference as it is.
     */
    private static List<ReactPackage> reactPackages = new ArrayList<>();
    private static Bundle bundle = new Bundle();

    public static List<ReactPackage> getReactPackages() {
        return reactPackages;
    }

    public static void setReactPackages(List<ReactPackage> reactPackages) {
        RNManager.reactPackages = reactPackages;
    }

    public static Bundle getBundle() {
        return bundle;
    }

    public static void setBundle(Bundle bundle) {
        RNManager.bundle = bundle;
    }

    public static ReactInstanceManager getReactInstanceManager() {
        return reactInstanceManager;
    }

    public static void setReactInstanceManager(ReactInstanceManager reactInstanceManager) {
        RNManager.reactInstanceManager = reactInstanceManager;
    }

    public static boolean isDEBUG() {
        return DEBUG;
    }

    public static void setDEBUG(boolean DEBUG) {
        RNManager.DEBUG = DEBUG;
    }

}
