/*
 * Reads an asset text file into one string by joining lines without their line breaks. ENCODING is
 * not passed to the reader, so the platform default charset decodes it. Any failure prints the
 * trace and returns "".
 */
package com.telderix.bolt.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class AssetsUtil {
    public static final String ENCODING = "UTF-8";

    public static String assets(Context context, String filepath) {
        try (InputStreamReader reader = new InputStreamReader(context.getAssets().open(filepath));
             BufferedReader br = new BufferedReader(reader)) {
            String line = "";
            String result = "";
            while ((line = br.readLine()) != null) {
                result += line;
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
