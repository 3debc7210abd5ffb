/*
 * Holds one Gson instance shared by all callers; Gson instances can be reused across threads.
 */
package com.telderix.ares.utils;

import com.google.gson.Gson;

public class GsonHelper {
    private static final Gson GSON = new Gson();

    public static Gson getInstance() {
        return GSON;
    }
}
