/*
 * Starts a barcode or QR scan through the ZXing IntentIntegrator with a custom capture screen,
 * pulls the scanned text out of the activity result, and routes it. Text without "http" shows an
 * error toast; a matching chat link opens that app's launcher when installed; URLs recognised by
 * isXset go to Dispatcher with their parameters in a Bundle; any other URL opens in
 * WebViewActivity. isXset acts as a predicate or a page-name extractor depending on its flag, so
 * it returns Object and callers cast the result.
 */
package com.telderix.bolt.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.telderix.ares.biz.widget.scan.ScanQrCodeActivity;
import com.telderix.bolt.R;
import com.telderix.bolt.viewController.mainPage.Dispatcher;
import com.telderix.bolt.viewController.webview.WebViewActivity;

public class ScanCodeUtil {


    /**
     * The scan result comes back through the activity's onActivityResult, whose arguments are
     * meant for decodeResult.
     */
    public static void scan(Activity activity) {
        IntentIntegrator integrator = new IntentIntegrator(activity);
        // 设置自定义的activity
        integrator.setCaptureActivity(ScanQrCodeActivity.class);
        // 设置扫描条形码和二维码
        integrator.setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES);
        // 设置提示文字
        integrator.setPrompt("");
        // 扫码时是否锁定扫描方向
        integrator.setOrientationLocked(false);
        // 是否有扫描成功提示音
        integrator.setBeepEnabled(true);
        // 开始扫描
        integrator.initiateScan();
    }


    public static String decodeResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // IntentIntegrator returns null when the request code is not its own scan request.
        IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (scanResult != null) {
            // 内容
            if (!TextUtils.isEmpty(scanResult.getContents()))
                return scanResult.getContents();
        }
        // An empty string stands for a cancelled scan, empty content, or an unrelated result.
        return "";
    }

    /**
     * 解析二维码URL
     *
     * @param url 扫描二维码
     */
    public static void parseCodeUrl(Activity display, String url) {
        // A substring test, so "https" URLs and text merely containing "http" both pass.
        if (url.contains("http")) {
            // 直接是网址，打开微信或者网址
            Intent intent = new Intent();
            // 1.网址是微信
            if (url.contains("weixin.qq.com/r/") && AppUtils.isAppAvilible(display, "com.tencent.mm")) {

                ComponentName cmp = new ComponentName("com.tencent.mm",
                        "com.tencent.mm.ui.LauncherUI");
                intent.setAction(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(cmp);

            }
            // 2.判断这个url是否为系统的页面

            else if (((Boolean) isXset(url, false))) {
                // The Bundle collects query parameters plus a page-specific id and is handed to
                // Dispatcher.
                Bundle bundle = new Bundle();
                // url截取参数放入bundle
                Uri uri = Uri.parse(url);
                // getQuery reads only the text between '?' and '#', so parameters written after
                // the '#' are not collected.
                String queries = uri.getQuery();
                if (!TextUtils.isEmpty(queries)) {
                    String[] params = queries.split("&");
                    for (String tempStr : params) {
                        String[] paramStr = tempStr.split("=");
                        // Pairs without '=' or with more than one '=' (e.g. "a=b=c") are skipped.
                        if (paramStr != null && paramStr.length == 2) {
                            bundle.putString(paramStr[0], paramStr[1]);
                        }
                    }
                }
                // url截取最后部分“/”后面，作为参数放入bundle
                switch (((String) isXset(url, true))) {
                    // The id is whatever follows the last '/', e.g. ".../wap.html#/user/home/42"
                    // gives ticketId "42".
                    case "homepageprofile":
                        bundle.putString("ticketId",
                                url.substring(url.lastIndexOf("/") + 1));
                        break;
                    case "storepage":
                        bundle.putString("storeId",
                                url.substring(url.lastIndexOf("/") + 1));
                        break;
                }
                Dispatcher.getInstance().dispatcher(display,
                        (String) isXset(url, true), bundle, "");
                // Returning here skips startActivity, since the intent was never filled for this
                // branch.
                return;

            }
            // 3.普通网址
            else {
                intent.setClass(display, WebViewActivity.class);
                intent.putExtra("intent_url", url);
            }
            // For the chat-link branch the intent carries NEW_TASK and an explicit component.
            display.startActivity(intent);
        } else {
            Toast.makeText(display,
                    display.getString(R.string.scan_code_login_error), Toast.LENGTH_SHORT)
                    .show();
        }
    }


    /**
     * 是否为系统内部页面，或者按需求自己扩充
     *
     * @param compareWith 要进行比较的字符串
     * @param getName     true为获取此字符串名字，false为只判断是否为系统内部页面
     */
    public static Object isXset(String compareWith, boolean getName) {
        // Checks run in order home, store, then boss page, so a URL matching several takes the
        // first.
        if (compareWith.contains("wap.html#/user/home")) {

            if (getName)
                return "homepageprofile";
            else
                return true;
        } else if (compareWith.contains("wap.html#/user/store")) {
            if (getName)
                return "storepage";
            else
                return true;
        } else if (compareWith.contains("ares/appci/boss") && compareWith.contains(".html")) {
            String tempStr = compareWith.substring(0, compareWith.indexOf(".html") + 5);
            L.i("scan", "tempStr:" + tempStr);
            if (getName) {
                String endUrl = tempStr.substring(tempStr.lastIndexOf("/") + 1);
                L.i("scan", "endUrl:" + endUrl);
                L.i("scan", "return endUrl:" + endUrl.substring(0, endUrl.indexOf(".")));

                return endUrl.substring(0, endUrl.indexOf("."));
            } else {
                return true;
            }
        } else {
            // No match gives "" as a name or false as a predicate.
            if (getName) {
                return "";
            } else {
                return false;
            }
        }
    }

}
