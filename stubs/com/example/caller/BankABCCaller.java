/*
 * Stand-in for the ABC bank app's caller library (not served; a payment app). It looks for the bank
 * app and, if it is there, hands the payment token to it; the bank app answers the caller's activity.
 */
package com.example.caller;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class BankABCCaller {
    public static final String BANK_PACKAGE = "com.android.bankabc";

    public static boolean isBankABCAvaiable(Context context) {
        try {
            context.getPackageManager().getPackageInfo(BANK_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void startBankABC(Context context, String callerPackage, String callerActivity, String method, String tokenId) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("bankabc://(method=" + method + "&TokenID=" + tokenId
                + "&CallBackID=" + callerPackage + "|" + callerActivity + ")"));
        intent.setPackage(BANK_PACKAGE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
