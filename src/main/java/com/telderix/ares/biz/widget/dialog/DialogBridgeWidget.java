/*
 * Bridges web-page calls for alert, confirm and prompt dialogs and for device vibration. addWidget
 * sends the three dialog names to analysisData, which parses a Message and stamps it with the
 * method name. renderDialog then picks buttons by that type and posts the show to the UI thread.
 * Vibration parses a duration and uses a Vibrator that is looked up once and reused. The static
 * sShowing flag is set each time a dialog is shown.
 */
package com.telderix.ares.biz.widget.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Vibrator;
import android.text.TextUtils;
import android.widget.EditText;

import com.telderix.ares.biz.bean.BaseBridgeBean;
import com.telderix.ares.biz.bean.CallBackResponseGenerator;
import com.telderix.ares.biz.bean.ErrorCode;
import com.telderix.ares.biz.widget.dialog.bean.DialogResponse;
import com.telderix.ares.biz.widget.dialog.bean.VibrateBridgeBean;
import com.telderix.ares.jsbridge.BridgeHandler;
import com.telderix.ares.jsbridge.BridgeWidget;
import com.telderix.ares.jsbridge.BridgeWidgetList;
import com.telderix.ares.jsbridge.CallBackFunction;
import com.telderix.ares.utils.GsonHelper;
import com.telderix.ares.utils.L;
import com.tencent.smtt.sdk.WebView;

/**
 * 弹框插件
 * -- Confirm        device.notification.confirm
 * -- Alert          device.notification.alert
 * -- Prompt         device.notification.prompt
 * -- vibrator       device.notification.vibrate
 */

public class DialogBridgeWidget extends BridgeWidgetList {

    public static final String ALERT = "device.notification.alert";
    public static final String CONFIRM = "device.notification.confirm";
    public static final String PROMPT = "device.notification.prompt";
    public static final String VIBRATE = "device.notification.vibrate";

    /**
     * Static, so it is shared by every instance. It is set to true after each show.
     */
    public static boolean sShowing = false;

    @Override
    public String[] onSaveMethodNames() {
        return new String[]{
                ALERT, CONFIRM, PROMPT, VIBRATE
        };
    }

    /**
     * Gson fills this from the page payload. The type field is overwritten with the method name
     * before rendering, so a type sent by the page has no effect.
     */
    public class Message extends BaseBridgeBean {
        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getButtonName() {
            return buttonName;
        }

        public String[] getButtonLabels() {
            return buttonLabels;
        }

        public void setButtonLabels(String[] buttonLabels) {
            this.buttonLabels = buttonLabels;
        }

        public void setButtonName(String buttonName) {
            this.buttonName = buttonName;
        }

        private String url;
        private String type;
        private String[] buttonLabels;
        private String title;
        private String buttonName;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        private String message;
    }


    @Override
    public BridgeWidget addWidget(final String methodName) {
        // Unknown names return null, so only the four listed in onSaveMethodNames get a widget.
        if (methodName.equals(ALERT) ||
                methodName.equals(CONFIRM) ||
                methodName.equals(PROMPT)) {
            return new BridgeWidget() {
                @Override
                public String getHandlerName() {
                    return methodName;
                }

                @Override
                public BridgeHandler getHandler(final WebView webView) {
                    return new BridgeHandler() {
                        @Override
                        public void handler(String data, CallBackFunction callBack) {
                            // getHandlerName returns the captured method name, which becomes the
                            // Message type that renderDialog switches on.
                            analysisData(data, callBack, webView, getHandlerName());
                        }
                    };
                }
            };
        } else if (methodName.equals(VIBRATE)) {
            return new BridgeWidget() {
                @Override
                public String getHandlerName() {
                    return methodName;
                }

                @Override
                public BridgeHandler getHandler(final WebView webView) {
                    return new BridgeHandler() {
                        @Override
                        public void handler(String data, CallBackFunction callBack) {
                            analysisVibrate(data, callBack, webView);
                        }
                    };
                }
            };
        } else {
            return null;
        }
    }

    private void analysisData(String data, CallBackFunction callBack, WebView webView, String methodName) {
        L.d("alert alert");
        try {
            Message message = GsonHelper.getInstance().fromJson(data, Message.class);
            if (message != null) {
                // The stamped type is what makes renderDialog take the alert, confirm or prompt
                // branch.
                message.setType(methodName);
                // If renderDialog returns false (no Activity, or it is finishing), an error is
                // sent.
                if (!renderDialog(message, callBack, webView.getContext())) {
                    callBack.onCallBack(CallBackResponseGenerator.getInstance().getError(ErrorCode.PARAM_ERROR));
                }
            } else {
                callBack.onCallBack(CallBackResponseGenerator.getInstance().getError(ErrorCode.PARAM_ERROR));
            }
        } catch (Exception e) {
            e.printStackTrace();
            callBack.onCallBack(CallBackResponseGenerator.getInstance().getError(ErrorCode.PARAM_FORMAT_ERROR));
        }
    }

    private Vibrator vibrator;

    /**
     * The default of 200 ms is replaced by the bean's duration. A duration of 0 or below falls
     * back to 200, so a duration of 0 vibrates for 200 ms.
     */
    private void analysisVibrate(String data, CallBackFunction callBack, WebView webView) {
        try {
            long time = 200;
            VibrateBridgeBean bean = GsonHelper.getInstance().fromJson(data, VibrateBridgeBean.class);
            if (bean != null) {
                time = bean.getDuration();
            } else {
                // A null bean sends PARAM_ERROR and nothing more.
                callBack.onCallBack(CallBackResponseGenerator.getInstance().getError(ErrorCode.PARAM_ERROR));
                return;
            }
            // The service is looked up on the first call and cached in the field, so later calls
            // reuse the first WebView's context.
            if (vibrator == null) {
                vibrator = (Vibrator) webView.getContext().getSystemService(Context.VIBRATOR_SERVICE);
            }
            vibrator.vibrate(time > 0 ? time : 200);
            // Success is sent once vibrate returns, not when the vibration ends.
            callBack.onCallBack(CallBackResponseGenerator.getInstance().getSuccess("{}"));
        } catch (Exception e) {
            e.printStackTrace();
            callBack.onCallBack(CallBackResponseGenerator.getInstance().getError(ErrorCode.PARAM_FORMAT_ERROR));
        }
    }

    /**
     * Returns false without showing anything when the context is not an Activity or is finishing.
     * true only means the show was handed to the UI thread. The dialog starts cancelable. Dismissing
     * an alert by back or outside touch sends no callback; confirm and prompt report 0.
     */
    public boolean renderDialog(Message message, final CallBackFunction callBack, Context context) {
        // The Activity is needed both for the finishing check and for runOnUiThread below.
        if (!(context instanceof Activity)) return false;
        Activity mainActivity = (Activity) context;
        if (mainActivity.isFinishing()) return false;
        final AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(message.getTitle())
                .setMessage(message.getMessage())
                .setCancelable(true);
        // Confirm and prompt answer 0 when dismissed by back or an outside touch.
        DialogInterface.OnCancelListener cancelAnswersZero = new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                callBack.onCallBack(CallBackResponseGenerator.getInstance().getSuccessClass(new DialogResponse(0, null)));
            }
        };
        if (message.getType() != null) {
            switch (message.getType()) {
                case ALERT:
                    // With a non-empty button name, the alert gets a single button that reports 0.
                    // It becomes non-cancelable, so that button is the only way to close it.
                    // Without a button name, the alert stays cancelable and has no buttons.
                    if (message.getButtonName() != null) {
                        String positive = message.getButtonName();
                        if (!TextUtils.isEmpty(positive)) {
                            builder.setPositiveButton(positive, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    callBack.onCallBack(CallBackResponseGenerator.getInstance().getSuccessClass(new DialogResponse(0, null)));
                                }
                            });
                            builder.setCancelable(false);
                        }
                    }
                    break;
                case CONFIRM:
                    builder.setOnCancelListener(cancelAnswersZero);
                    // At least two labels are needed. Index 0 is the negative button reporting 0,
                    // and index 1 is the positive button reporting 1. With ["No","Yes"], tapping
                    // Yes reports 1. With fewer than two labels, no buttons are added and only a
                    // cancel, which reports 0, closes the dialog.
                    if (message.getButtonLabels() != null && message.getButtonLabels().length > 1) {
                        String positive = message.getButtonLabels()[1];
                        String negation = message.getButtonLabels()[0];
                        builder.setPositiveButton(positive, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callBack.onCallBack(CallBackResponseGenerator.getInstance().getSuccessClass(new DialogResponse(1, null)));
                            }
                        });
                        builder.setCancelable(true);
                        builder.setNegativeButton(negation, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callBack.onCallBack(CallBackResponseGenerator.getInstance().getSuccessClass(new DialogResponse(0, null)));
                            }
                        });
                    }
                    break;
                case PROMPT:
                    builder.setOnCancelListener(cancelAnswersZero);
                    if (message.getButtonLabels() != null && message.getButtonLabels().length > 1) {
                        String positive = message.getButtonLabels()[1];
                        String negation = message.getButtonLabels()[0];
                        builder.setCancelable(true);
                        // The input field is created only when the buttons exist. Both buttons
                        // return its current text along with the code, 1 for positive and 0 for
                        // negative.
                        final EditText editText = new EditText(context);
                        builder.setView(editText);
                        builder.setPositiveButton(positive, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callBack.onCallBack(CallBackResponseGenerator.getInstance()
                                        .getSuccessClass(new DialogResponse(1, editText.getText().toString())));
                            }
                        });
                        builder.setNegativeButton(negation, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callBack.onCallBack(CallBackResponseGenerator.getInstance()
                                        .getSuccessClass(new DialogResponse(0, editText.getText().toString())));
                            }
                        });
                    }
                    break;
            }
        } else if (message.getButtonName() != null) {
            builder.setPositiveButton(message.getButtonName(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    callBack.onCallBack(CallBackResponseGenerator.getInstance().getSuccessClass(new DialogResponse(0, null)));
                }
            });
        }

        // Showing is posted to the UI thread because bridge handlers may run elsewhere. The
        // builder is final so the Runnable can use it.
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                builder.create().show();
                sShowing = true;
            }
        });

        return true;
    }
}
