/*
 * Bridges two web-page calls to native list dialogs. The first is an action sheet that reports
 * which item was tapped, and the second is a single-choice picker that reports the chosen source
 * entry. addWidget builds one handler per registered method name, and that handler switches on the
 * name. Each path parses the JSON payload with Gson into a bean, then shows an AlertDialog built
 * from the WebView's context. Parse failures answer PARAM_FORMAT_ERROR and a null bean answers
 * PARAM_ERROR. The selectIndex field holds the picker's state between the dialog's listeners.
 */
package com.telderix.ares.biz.widget.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.telderix.ares.biz.bean.BaseBridgeBean;
import com.telderix.ares.biz.bean.CallBackResponseGenerator;
import com.telderix.ares.biz.bean.ErrorCode;
import com.telderix.ares.biz.widget.dialog.bean.ChoosenBridgeBean;
import com.telderix.ares.biz.widget.dialog.bean.DialogResponse;
import com.telderix.ares.jsbridge.BridgeHandler;
import com.telderix.ares.jsbridge.BridgeWidget;
import com.telderix.ares.jsbridge.BridgeWidgetList;
import com.telderix.ares.jsbridge.CallBackFunction;
import com.telderix.ares.utils.GsonHelper;
import com.telderix.ares.utils.L;
import com.tencent.smtt.sdk.WebView;

/**
 * 弹框控件
 *   --- 弹框     device.notification.actionSheet
 *   --- 选择     biz.util.chosen
 */

public class ActionSheetBridge extends BridgeWidgetList {

    public static final String ACTION_SHEET = "device.notification.actionSheet";
    public static final String CHOOSEN = "biz.util.chosen";

    /**
     * Lists the two method names this widget registers. addWidget is called with each of them.
     */
    @Override
    public String[] onSaveMethodNames() {
        return new String[] {ACTION_SHEET, CHOOSEN};
    }

    private AlertDialog mDialog;

    @Override
    public BridgeWidget addWidget(final String methodName) {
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
                        L.d("dialog +" + data);
                        switch (getHandlerName()) {
                            case ACTION_SHEET:
                                handlerActionSheet(data, webView, callBack);
                                break;
                            case CHOOSEN:
                                handlerChosen(data, webView, callBack);
                                break;
                        }

                    }
                };
            }
        };
    }

    /**
     * Package-private state shared by the picker's listeners. It is set when the picker opens,
     * changed on each tap, and read on confirm. Opening a second picker before the first closes
     * overwrites it.
     */
    int selectIndex = 0;

    /**
     * A payload that fails to parse is caught here and reported as PARAM_FORMAT_ERROR. Gson
     * returns null for an empty payload, and that case is reported as PARAM_ERROR.
     */
    private void handlerActionSheet(String data, WebView webView, CallBackFunction callBack) {
        try {
            ActionSheetBean actionSheetBean = GsonHelper.getInstance().fromJson(data, ActionSheetBean.class);
            if (actionSheetBean != null) {
                showDialog(webView.getContext(), actionSheetBean, callBack);
            } else {
                callBack.onCallBack(CallBackResponseGenerator.getInstance().getError(ErrorCode.PARAM_ERROR));
            }
        } catch (Exception e) {
            e.printStackTrace();
            callBack.onCallBack(CallBackResponseGenerator.getInstance().getError(ErrorCode.PARAM_FORMAT_ERROR));
        }
    }

    private void handlerChosen(String data, WebView webView, CallBackFunction callBack) {
        try {
            ChoosenBridgeBean chosenBridgeBean = GsonHelper.getInstance().fromJson(data, ChoosenBridgeBean.class);
            if (chosenBridgeBean != null) {
                showChosenDialog(webView.getContext(), chosenBridgeBean, callBack);
            } else {
                callBack.onCallBack(CallBackResponseGenerator.getInstance().getError(ErrorCode.PARAM_ERROR));
            }
        } catch (Exception e) {
            e.printStackTrace();
            callBack.onCallBack(CallBackResponseGenerator.getInstance().getError(ErrorCode.PARAM_FORMAT_ERROR));
        }
    }

    /**
     * The context is cast straight to Activity. A finishing Activity returns silently, with no
     * callback.
     */
    private void showDialog(Context context, ActionSheetBean actionSheetBean, final CallBackFunction callBack) {
        Activity activity = (Activity)context;
        if (activity.isFinishing()) return;
        // setItems dismisses the dialog on a tap. The which value is the zero-based index into
        // otherButtons, so with ["Share","Delete"], tapping Delete reports 1.
        mDialog = new AlertDialog.Builder(context).setTitle(actionSheetBean.getTitle())
                .setItems(actionSheetBean.getOtherButtons(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        L.d("which  =" + which);
                        callBack.onCallBack(CallBackResponseGenerator.getInstance().getSuccessClass(new DialogResponse(which, null)));
                    }
                }).setNegativeButton(actionSheetBean.getCancelButton(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The cancel button reports -1, which keeps it apart from every item
                        // index.
                        callBack.onCallBack(CallBackResponseGenerator.getInstance().getSuccessClass(new DialogResponse(-1, null)));
                    }
                }).create();
        mDialog.show();
    }

    /**
     * Nothing is sent back to the page until the user taps confirm.
     */
    private void showChosenDialog(Context context, final ChoosenBridgeBean chosenBridgeBean, final CallBackFunction callBack) {
        // The preselected position is whatever the bean's getSelectedKey returns for its own
        // selected key. That value is passed as the initially checked item.
        selectIndex = chosenBridgeBean.getSelectedKey(chosenBridgeBean.getSelectedKey());
        new AlertDialog.Builder(context).setTitle("").setSingleChoiceItems(chosenBridgeBean.getKeys(),  selectIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Taps only move the selection. The dialog stays open until a button is pressed.
                selectIndex = which;
            }
        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirm reports the element of getSource() at the last selected index. Keys and
                // source are therefore read as parallel arrays: with keys ["A","B"] and B tapped,
                // source[1] is returned.
                callBack.onCallBack(CallBackResponseGenerator.getInstance().getSuccessClass(chosenBridgeBean.getSource()[selectIndex]));
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            // Cancel dismisses the dialog and sends no callback.
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).create().show();
    }


    /**
     * Gson fills these fields from the action-sheet payload by name.
     */
    class ActionSheetBean extends BaseBridgeBean {
        private String[] otherButtons;
        private String title;
        private String cancelButton;

        public String[] getOtherButtons() {
            return otherButtons;
        }

        public void setOtherButtons(String[] otherButtons) {
            this.otherButtons = otherButtons;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCancelButton() {
            return cancelButton;
        }

        public void setCancelButton(String cancelButton) {
            this.cancelButton = cancelButton;
        }
    }


}
