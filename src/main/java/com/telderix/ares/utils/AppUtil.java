/*
 * Helpers over the PackageManager: one keeps the requested package names that are installed, and
 * the other fetches a package's launch Intent.
 */
package com.telderix.ares.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class AppUtil {
    /**
     * 查看mPkgNamesInput中哪些包名已被安装, 放入结构中
     */
    public static ArrayList<String> filterInstalledPks(Context context, List<String> mPkgNamesInput) {
        // A null context or a null or empty input list each yield this new empty list, never null.
        ArrayList<String> mInstalledPkgNames = new ArrayList<>();
        if (context == null || mPkgNamesInput == null || mPkgNamesInput.size() == 0) {
            return mInstalledPkgNames;
        }
        // Flag 0 requests no extra package details; only the package name is read below.
        List<PackageInfo> mPackageInfoList = context.getPackageManager().getInstalledPackages(0);
        int installedSize = mPackageInfoList.size();
        int pkNamesInputSize = mPkgNamesInput.size();

        // The output keeps input order. Each input name is matched on its own, and the inner loop
        // stops at the first match, so a name listed twice in the input appears twice in the
        // output.
        for (int i = 0; i < pkNamesInputSize; i++) {
            for (int j = 0; j < installedSize; j++) {
                String installedPks = "";
                String inputPks = mPkgNamesInput.get(i);
                // If reading the name throws, installedPks stays empty and this entry is skipped
                // instead of ending the scan.
                try {
                    installedPks = mPackageInfoList.get(j).applicationInfo.packageName;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!TextUtils.isEmpty(installedPks)) {
                    if (installedPks.equals(inputPks)) {
                        mInstalledPkgNames.add(installedPks);
                        break;
                    }
                }
            }
        }
        return mInstalledPkgNames;
    }

    /**
     * 获取第三方启动MainActivity 的Intent
     */
    public static Intent getMainIntent(Context context, String packageName) {
        // getLaunchIntentForPackage returns null when the package has no launcher activity or is
        // not installed, so callers must check the result.
        Intent mMainIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        return mMainIntent;
    }
}
