/*
 * Stand-in for React Native (not served for a JVM: its JS engine and native libraries are the host of
 * the RN modules). Only the members this app calls, doing their work on Java collections.
 */
package com.facebook.react.views.text;

import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/** Font families that RN text uses, by family name and style. */
public class ReactFontManager {
    private static final ReactFontManager INSTANCE = new ReactFontManager();
    private final Map<String, Typeface> mTypefaces = new HashMap<>();

    public static ReactFontManager getInstance() {
        return INSTANCE;
    }

    public void setTypeface(String fontFamilyName, int style, Typeface typeface) {
        mTypefaces.put(fontFamilyName + "_" + style, typeface);
    }

    public Typeface getTypeface(String fontFamilyName, int style) {
        return mTypefaces.get(fontFamilyName + "_" + style);
    }
}
