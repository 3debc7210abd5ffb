/*
 * Checks for a router by name through RouterManager and returns an empty bundle path in both
 * cases.
 */
package com.telderix.bolt.rn.bundle;

import com.telderix.ares.router.manager.RouterManager;

public class BundleLoadController {

    public static String getBundlePath(String name) {
        if (RouterManager.getInstance().getRouter(name) == null) {
            return "";
        }
        return "";
    }
}
