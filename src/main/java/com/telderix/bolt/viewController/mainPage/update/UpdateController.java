/*
 * Decides how to offer a newer app version and drives the dialogs that follow.
 * handleNewVersionItem needs an item with a non-empty apkUrl. From a non-Activity context it
 * starts UpdateActivity. From an Activity it shows the update prompt, which opens the market page
 * or downloads the APK, asking first when Wi-Fi is off. updateAlertDialog holds the update prompt
 * and mAlertDialog holds the Wi-Fi prompt, and each is replaced on every show. A static counter
 * caps non-forced prompts.
 */
package com.telderix.bolt.viewController.mainPage.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.telderix.ares.utils.GsonHelper;
import com.telderix.bolt.R;
import com.telderix.bolt.base.CustomApplication;
import com.telderix.bolt.util.AppUtils;
import com.telderix.bolt.util.ScreenUtils;
import com.telderix.bolt.util.StrUtils;
import com.telderix.bolt.util.ViewUtils;
import com.telderix.bolt.viewController.mainPage.update.domain.model.LastestVersion;

public class UpdateController {
    private AlertDialog mAlertDialog;
    //the number of non-forced update prompts, when it reaches 2 do not prompt again
    public static int checkUpdateCount;
    private Context context;
    /**
     * Holds the update prompt from the six-argument showAlertDialog. Dismissing it finishes a
     * hosting UpdateActivity.
     */
    private AlertDialog updateAlertDialog;

    public UpdateController(Context context) {
        this.context = context;
    }


    public void handleNewVersionItem(LastestVersion item, boolean isNeedForceUpdate) {
        if (item != null && !TextUtils.isEmpty(item.getApkUrl())) {
            Activity activity = getUsingActivity();
            //如果非强制检查,则检查次数，不超过2次
            if (!isNeedForceUpdate) {
                // Example: the first two non-forced prompts on an Activity raise the count to 1
                // and then 2. The third returns here, and if the host is UpdateActivity it is
                // finished rather than left open with no dialog.
                if (checkUpdateCount >= 2) {
                    if (activity != null && activity instanceof UpdateActivity) {
                        activity.finish();
                    }
                    return;
                } else if (activity != null) {
                    checkUpdateCount++;
                }
            }
            //如果没有activity的话,启动UpdateActivity
            if (activity == null) {
                Intent intent = new Intent(context, UpdateActivity.class);
                intent.putExtra("versionInfo", GsonHelper.getInstance().toJson(item));
                intent.putExtra("needForce", isNeedForceUpdate);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                //if sunMi then Go Sunmi market
                if (AppUtils.isSunMi()) {
                    showNewVersionDialog(activity, context.getString(R.string.sunmi_update_tip), "", isNeedForceUpdate, true);
                } else {
                    showNewVersionDialog(activity, item.getRemark(), item.getApkUrl(), isNeedForceUpdate, false);
                }
            }
        }
    }


    private Activity getUsingActivity() {
        if (context != null && context instanceof Activity) {
            return (Activity) context;
        }
        return null;
    }
    //isSunmi true opens the market page, false downloads the apk
    private void showNewVersionDialog(final Activity activity, String dialogTip, final String apkUrl, boolean isNeedForceUpdate, final boolean isSunmi) {
        showAlertDialog(activity, R.string.found_new_version, dialogTip, 0, isNeedForceUpdate, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isSunmi) {
                    Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        activity.startActivity(goToMarket);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                } else {
                    //isConnect Wifi
                    if (AppUtils.isConnectWifi(context.getApplicationContext())) {
                        downLoadApk(apkUrl);
                    } else {
                        if (!showNoWifiDialog(activity, apkUrl)) {
                            downLoadApk(apkUrl);
                        }
                    }
                }
            }
        });
        // Makes the update prompt ignore the back key, forced or not. Together with
        // setCanceledOnTouchOutside(false), this means it closes only through its buttons.
        if (updateAlertDialog != null) {
            updateAlertDialog.setCancelable(false);
        }
    }

    /**
     * Builds the version-check GET URL from the project id, platform "a" and the installed version
     * code. When isCustomFlag() is true, the pid sent is 10 and a userId taken from
     * dinghuo_custom_supid is appended. Example: project id 7, flag off and version code 120 give
     * the query pid=7&platform=a&versionCode=120.
     */
    public static String getUpdateVersionUrl() {
        int pid = CustomApplication.getInstance().getProjectId();
        int checkPid = CustomApplication.getInstance().isCustomFlag() ? 10 : pid;
        StringBuilder updateUrl = new StringBuilder("https://api.updates.example/api/app/version/check")
                .append("?").append("pid=").append(checkPid).append("&").append("platform=").append("a").append("&")
                .append("versionCode=").append(AppUtils.getVersionCode(CustomApplication.getInstance()));
        if (CustomApplication.getInstance().isCustomFlag()) {
            updateUrl.append("&userId=")
                    .append(CustomApplication.getInstance().getString(R.string.dinghuo_custom_supid));
        }
        return updateUrl.toString();
    }

    /**
     * Returns true when it has shown the prompt (activity non-null), meaning the caller must not
     * start the download itself.
     */
    private boolean showNoWifiDialog(Activity activity, final String apkUrl) {
        if (activity != null) {
            showAlertDialog(activity, R.string.wifi_tip, R.string.no_wifi_download, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Downloads only if the Wi-Fi prompt is still on screen, and cancels it first.
                    if (mAlertDialog != null && mAlertDialog.isShowing()) {
                        mAlertDialog.cancel();
                        downLoadApk(apkUrl);
                    }
                }
            });
            return true;
        } else {
            return false;
        }
    }
    private void downLoadApk(String apkUrl) {
        if (StrUtils.isNull(apkUrl)) {
            ViewUtils.showToast(context,context.getString(R.string.url_empty), true, false);
            return;
        }
        //start download apk service
        UpdateService.Builder.create(apkUrl)
                .setStoreDir("adminApp/update")
                .setDownloadSuccessNotificationFlag(-1)
                .setDownloadErrorNotificationFlag(-1).build(context);

    }


    /**
     * Shows the update prompt only on an Activity context and does nothing for any other context.
     * A null msg hides the message view, but an empty one keeps it. isSunMi hides the cancel
     * button; otherwise cancel dismisses updateAlertDialog. is_need_force above 0 fixes the height
     * at 300dp; otherwise the height wraps.
     */
    private void showAlertDialog(final Context context, @StringRes int titleId, String msg, int is_need_force, boolean isSunMi, View.OnClickListener mOnClickListener) {
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        View msgView = activity.getLayoutInflater().inflate(R.layout.dialog_comfirm_alert, null);
        TextView messageTv = (TextView) msgView.findViewById(R.id.title);
        TextView tvCont = (TextView) msgView.findViewById(R.id.message);
        if (titleId != 0) {
            messageTv.setText(titleId);
        } else {
            messageTv.setVisibility(View.GONE);
        }
        if (msg != null) {
            tvCont.setText(msg);
        } else {
            tvCont.setVisibility(View.GONE);
        }
        msgView.findViewById(R.id.tv_ok).setOnClickListener(mOnClickListener);
        if (isSunMi) {
            msgView.findViewById(R.id.tv_cancel).setVisibility(View.GONE);
        } else {
            msgView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (updateAlertDialog != null) {
                        updateAlertDialog.dismiss();
                    }
                }
            });
        }

        updateAlertDialog = new AlertDialog.Builder(context).create();
        updateAlertDialog.setView(msgView, 0, 0, 0, 0);
        updateAlertDialog.setCanceledOnTouchOutside(false);
        updateAlertDialog.show();
        // This listener finishes the host when it is UpdateActivity, so closing the prompt also
        // ends that screen.
        updateAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (context instanceof UpdateActivity) {
                    ((UpdateActivity) context).finish();
                }
            }
        });
        Window dialogWindow = updateAlertDialog.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
            layoutParams.width = ScreenUtils.dip2px(context, 300.0F);
            if (is_need_force > 0) {
                layoutParams.height = ScreenUtils.dip2px(context, 300.0F);
            } else {
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            }
            dialogWindow.setAttributes(layoutParams);
        }

    }

    /**
     * msgId 0 becomes an empty string rather than null, so the message view stays visible but
     * blank.
     */
    private void showAlertDialog(Context context,
                                 @StringRes int titleId, @StringRes int msgId,
                                 View.OnClickListener mOnClickListener) {
        if (msgId == 0) {
            showAlertDialog(context,
                    titleId, "", mOnClickListener);
            return;
        }
        showAlertDialog(context,
                titleId, context.getString(msgId), mOnClickListener);
    }


    /**
     * Uses the same layout as the update prompt, but stores the dialog in mAlertDialog. It is
     * always 300dp square, always has a cancel button and has no dismiss listener, so closing it
     * leaves the host open.
     */
    private void showAlertDialog(final Context context,
                                 @StringRes int titleId, String msg,
                                 View.OnClickListener mOnClickListener) {
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        View msgView = activity.getLayoutInflater().inflate(R.layout.dialog_comfirm_alert, null);
        TextView messageTv = (TextView) msgView.findViewById(R.id.title);
        TextView tvCont = (TextView) msgView.findViewById(R.id.message);
        if (titleId != 0) {
            messageTv.setText(titleId);
        } else {
            messageTv.setVisibility(View.GONE);
        }
        if (msg != null) {
            tvCont.setText(msg);
        } else {
            tvCont.setVisibility(View.GONE);
        }
        msgView.findViewById(R.id.tv_ok).setOnClickListener(mOnClickListener);
        msgView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mAlertDialog.dismiss();

            }
        });

        mAlertDialog = new AlertDialog.Builder(context).create();
        mAlertDialog.setView(msgView, 0, 0, 0, 0);
        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.show();
        Window dialogWindow = mAlertDialog.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
            layoutParams.width = ScreenUtils.dip2px(context, 300.0F);
            layoutParams.height = ScreenUtils.dip2px(context, 300.0F);
            dialogWindow.setAttributes(layoutParams);
        }

    }
}
