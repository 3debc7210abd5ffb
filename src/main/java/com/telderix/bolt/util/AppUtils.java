/*
 * Static helpers cover several jobs: reading this app's name and version, checking whether other
 * packages are installed, opening a store detail page, and reading build and device identifiers
 * and Wi-Fi state. Most package lookups go through PackageManager and turn NameNotFoundException
 * into a fallback value (null, "1.0", -1 or false) instead of throwing. goToMarketStore chains
 * getInstalledAppMarketPackageName into launchAppDetail. isKnowNewVersion and knowNewVersionCont
 * share the "know_what_new_in_version" SPUtils key, with getVersionName as the stored value.
 * getUniqueId hashes ANDROID_ID plus Build.SERIAL through MD5Util and falls back to createRandom.
 * The throwing private constructor keeps use static.
 */
package com.telderix.bolt.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.telderix.bolt.base.Constant;
import com.telderix.bolt.base.CustomApplication;
import com.telderix.bolt.network.MD5Util;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class AppUtils {
    // 防止实例化
    private AppUtils() {
        // Throwing, rather than leaving the constructor empty, also blocks instantiation through
        // reflection.
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * 返回应用程序的名字
     * @param context
     * @return
     */
    public static String getAppName(Context context) {
        // The label resource id comes from the package's ApplicationInfo and is resolved as a
        // string; null is returned when the package lookup fails.
        String result = null;
        try {
            String packageName = context.getPackageName();
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            result = context.getResources().getString(labelRes);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * [获取应用程序版本名称信息]
     *
     * @param context
     * @return 当前应用的版本名称
     */
    public static String getVersionName(Context context) {

        // A null context gives "" while a failed lookup gives "1.0", so callers can tell the two
        // cases apart.
        if (context == null) {
            return "";
        }

        Context mContext = context;
        // An Activity is swapped for its application context; the package name and manager are the
        // same either way, and no Activity reference is held.
        if (mContext instanceof Activity) {
            mContext = mContext.getApplicationContext();
        }
        try {
            PackageManager packageManager = mContext.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    mContext.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "1.0";
    }

    //是否是特定厂商
    public static boolean isSunMi(){
        String brand = getDeviceBrand();
        // Brand matching is case-insensitive, so "SUNMI" and "Sunmi" both count; an empty or null
        // brand is false.
        if(TextUtils.isEmpty(brand)) return false;

        if(brand.equalsIgnoreCase("sunmi")){
            return true;
        }

        return false;
    }

    public static String getMacId() {
        String ret = null;
        try {
            // android.os.SystemProperties is not in the public SDK, so its static get(key,
            // default) is reached by reflection. "ro.serialno" is read with "unknown" as the
            // default, and any reflection failure is swallowed, leaving null.
            Class clazz = Class.forName("android.os.SystemProperties");
            Method getString = clazz.getMethod("get", String.class, String.class);
            ret = (String) getString.invoke(clazz, "ro.serialno", "unknown");
        }catch (Exception e){

        }
        return ret;
    }

    /**
     * Returns the names from pkNames that are installed, in pkNames order. The inner break stops
     * at the first match, so each input entry adds at most one item, but duplicated inputs stay
     * duplicated: ["a","b","a"] with only "a" installed gives ["a","a"]. Null or empty input gives
     * an empty list, never null. The work is pkNames size times installed package count.
     */
    public static ArrayList<String> filterInstalledPks(Context context, ArrayList<String> pkNames) {
        ArrayList<String> result = new ArrayList<>();
        if (context == null || pkNames == null || pkNames.size() == 0) {
            return result;
        }

        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> packageInfoList = packageManager.getInstalledPackages(0);
        int nInfoLen = packageInfoList.size();
        int nLen = pkNames.size();
        for (int i = 0; i < nLen; i++) {
            for (int j = 0; j < nInfoLen; j++) {
                String targetPkName = pkNames.get(i);
                String pkName = "";
                try {
                    PackageInfo info = packageInfoList.get(j);
                    pkName = info.applicationInfo.packageName;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!TextUtils.isEmpty(pkName) && pkName.equals(targetPkName)) {
                    result.add(pkName);
                    break;
                }
            }
        }
        return result;
    }

    /**
     * 帅选找到已安装的应用行市场
     *
     * @param context
     * @param pkNames Market的包名列表
     * @return 第一个已经安装应用行市场的名字
     */
    public static String getInstalledAppMarketPackageName(Context context, List<String> pkNames) {
        // Priority follows pkNames, not install order: the outer loop walks the candidates, so the
        // earliest listed candidate that is installed wins. "" means none is installed or the
        // input was empty.
        String result = "";
        if (context == null || pkNames == null || pkNames.size() == 0) {
            return result;
        }

        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> packageInfoList = packageManager.getInstalledPackages(0);
        int nInfoLen = packageInfoList.size();
        int nLen = pkNames.size();
        for (int i = 0; i < nLen; i++) {
            for (int j = 0; j < nInfoLen; j++) {
                String targetPkName = pkNames.get(i);
                String pkName = "";
                try {
                    pkName = packageInfoList.get(j).applicationInfo.packageName;

                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!TextUtils.isEmpty(pkName) && pkName.equals(targetPkName)) {
                    result = pkName;
                    return result;
                }
            }
        }
        return result;
    }

    /***
     * launch desired app detail page. should viewDialog a categories list display on the phone.
     *
     * @param appPackage app pkg name
     * @param marketPackage market pkg name
     */
    public static void launchAppDetail(Context context, String appPackage, String marketPackage) {
        try {
            if (TextUtils.isEmpty(appPackage)) return;
            Uri uri = Uri.parse("market://details?id=" + appPackage);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (!TextUtils.isEmpty(marketPackage))
                intent.setPackage(marketPackage);

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * [是否安装指定应用程序]
     *
     * @param context
     * @param pkgName
     * @return
     */
    public static boolean isInstalled(Context context, String pkgName) {
        PackageInfo packageInfo = null;
        try {
            PackageManager pm = context.getPackageManager();
            // A missing package throws NameNotFoundException, leaving packageInfo null and the
            // result false.
            packageInfo = pm.getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo != null;
    }

    /**
     * 获取本地安装的第三方应用的versionCode
     * @param pkgName
     * @return
     */
    public static int getThirdAppVersionCode(Context context, String pkgName) {
        // -1 is returned when the package is not installed, since a real versionCode is set from
        // the lookup.
        int versionCode = -1;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(pkgName, 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }


    /**
     * [获取应用程序版本VersionCode信息]
     *
     * @param context
     * @return 当前应用的版本号
     */
    public static int getVersionCode(Context context) {
        int versionCode = -1;
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 判读是否已经知道新版本号有什么
     * @param context
     * @return
     */
    public static boolean isKnowNewVersion(Context context){
        if(context == null) return false;
        Context mContext = context;
        if (mContext instanceof Activity) {
            mContext = mContext.getApplicationContext();
        }
        // True only when the stored string is non-empty and equals the current versionName. After
        // an upgrade it turns false again: stored "2.1" against current "2.2" is false until
        // knowNewVersionCont records "2.2".
        String knowVersion = (String) SPUtils.get(mContext, "know_what_new_in_version", "");
        if(null != knowVersion && !knowVersion.isEmpty()&& knowVersion.equals(AppUtils.getVersionName(mContext))) return true;
        return false;
    }

    public static void knowNewVersionCont(Context context){
        if(context == null) return ;
        Context mContext = context;
        if (mContext instanceof Activity) {
            mContext = mContext.getApplicationContext();
        }
        // The current version name is stored under the key that isKnowNewVersion compares against.
        SPUtils.put(CustomApplication.getInstance(), "know_what_new_in_version", AppUtils.getVersionName(mContext));
    }

    /**
     * 判断手机是否处于wifi 连接状态
     */
    public static boolean isConnectWifi(Context context) {
        ConnectivityManager connectivityManager;
        // A missing service, no active network, or an active network that is not TYPE_WIFI in
        // state CONNECTED all give false.
        if ((connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)) == null) {
            return false;
        } else {
            NetworkInfo networkInfo;
            if ((networkInfo = connectivityManager.getActiveNetworkInfo()) != null) {
                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }

            return false;
        }
    }

    /**
     * 判断指定的包名的apk 是否存在
     *
     * @param context
     * @param pkgName
     * @return
     */
    public static boolean isAppAvilible(Context context, String pkgName) {

        // Unlike isInstalled, this scans the whole installed list and compares exact packageName
        // values; a null pkgName never matches.
        List<PackageInfo> pinfos = context.getPackageManager().getInstalledPackages(0);

        if (pinfos != null) {
            for (int i = 0; i < pinfos.size(); i++) {
                String pn = pinfos.get(i).packageName;
                if (pn.equals(pkgName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 获取已安装应用包名
     * @param context
     * @return
     */
    public static List<PackageInfo> getInstallPkgs(Context context) {
        List<PackageInfo> pinfos = context.getPackageManager().getInstalledPackages(0);
        return pinfos;
    }

    /**
     * get device model, such as "SM-G9200"
     */
    public static String getModel() {
        String model = Build.MODEL;
        if (model != null) {
            // "\\s*" removes every whitespace run, so "SM G 9200" becomes "SMG9200"; a null MODEL
            // becomes "".
            model = model.trim().replaceAll("\\s*", "");
        } else {
            model = "";
        }
        return model;
    }

    /**
     * 是否是商米的渠道扫码枪 model : PDT-501N,PDT-504, T1,T2 .etc
     */
    public static boolean isSunmiScanDevice(){
        String deviceModel = getModel();
        if(TextUtils.isEmpty(deviceModel)) return false;

        // Only the stripped model's "PDT-" prefix is tested.
        if(deviceModel.startsWith("PDT-")){
            return true;
        }
        return false;
    }

    /**
     * get device manufacturer
     */
    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getAndroidID(Context context) {
        String androidID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidID;
    }

    /**
     * 判断是否是手机 伪
     *
     * @param context
     * @return
     */
    public static boolean isPhone(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // This reports a telephony radio, not the device's form factor: any phone type other than
        // PHONE_TYPE_NONE counts.
        return telephonyManager != null && telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
    }

    public static String getIMEI(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Null when the telephony service is unavailable or the identifier cannot be read.
        try {
            return tm != null ? tm.getDeviceId() : null;
        } catch (SecurityException e) {
            return null;
        }
    }

	public static String getOnlyMarkId(Context context) {

        // Plain string concatenation turns a null part into the text "null", so a null IMEI with
        // an unreadable serial gives "nullunknown".
        String ret = getIMEI(context) + getMacId();
        return ret;
    }

    /**
     * get system version
     */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }


    /**
     * get system model
     */
    public static String getSystemModel() {
        return Build.MODEL;
    }

   /**
     * Get get DeviceBrand
     * @return
     */

    public static String getDeviceBrand(){
        return Build.BRAND;
    }

    /**
     * 生成随机串
     *
     * @param justNumber
     * @param length
     * @return
     */
    private static String createRandom(boolean justNumber, int length) {
        // With justNumber the pool is the 10 digits; otherwise it is the 10 digits plus 24
        // lowercase letters, with 'l' and 'o' absent.
        String chars = "";
        if (justNumber) {
            chars = "1234567890";
        } else {
            chars = "1234567890abcdefghijkmnpqrstuvwxyz";
        }
        int maxPos = chars.length();
        String noceStr = "";
        int nTryCount = 0;
        do {
            noceStr = "";
            int nDigits = 0;
            for (int i = 0; i < length; i++) {
                double rmd = Math.random();
                // Math.random is below 1, so floor(rmd * maxPos) stays within 0..maxPos-1 and
                // charAt never overflows.
                int index = (int) (Math.floor(rmd * maxPos));
                char c = chars.charAt(index);
                if (c >= '0' && c <= '9') {
                    nDigits++;
                }
                noceStr += chars.charAt(index);
            }
            // The whole string is rebuilt until it holds at least two digits; in digits-only mode
            // with length of 2 or more, the first pass always succeeds.
            if (nDigits < 2) {
                nTryCount = 0;
            } else {
                nTryCount = 1;
            }
        } while (nTryCount == 0);

        return noceStr;
    }

    /**
     * 获取设备唯一号，一般不变，每次返回相同的值
     *
     * @param context
     * @return
     */
    public static String getUniqueId(Context context) {
        // A null part concatenates as "null", so the random fallback is reached only when both
        // parts are empty strings. If md5Hex returns null, the raw concatenation is returned
        // instead of a hash.
        String androidID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String sysBuild = Build.SERIAL;

        String devIDUrl = androidID + sysBuild;
        if (!TextUtils.isEmpty(devIDUrl)) {
            devIDUrl = MD5Util.md5Hex(devIDUrl);
            if (devIDUrl == null) return androidID + sysBuild;
            return devIDUrl;
        }

        return createRandom(false, 20);
    }

    public static void goToMarketStore(Context mContext) {
        // Constant.marketList sets the store preference order. An empty result leaves the store
        // choice to the system in launchAppDetail.
        String target = AppUtils.getInstalledAppMarketPackageName(mContext, Constant.marketList);
        AppUtils.launchAppDetail(mContext, mContext.getPackageName(), target);
    }

    /**
     * 判断应用是否安装微信
     * @param context
     * @return
     */
    public static boolean isInstallWechat(Context context) {
        PackageInfo packageInfo = null;
        try {
            // This uses the same lookup as isInstalled, with the package name fixed.
            packageInfo = context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo != null;
    }

}
