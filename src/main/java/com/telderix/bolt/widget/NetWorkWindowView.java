/*
 * Shows an offline notice as a full-width strip at the top of the screen, added straight to the
 * WindowManager, and removes it again. State lives in static fields: one TextView and the
 * WindowManager it was added to. removeFloatView clears both of them after removing the view.
 * setNetworkViewTip chooses between the two paths from WsManagerController's status: status 1
 * removes the strip and any other value tries to show it. createFloatView adds the view only while
 * the app reports running in the foreground.
 */
package com.telderix.bolt.widget;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.telderix.bolt.R;
import com.telderix.bolt.base.CustomApplication;
import com.telderix.bolt.network.WsManagerController;
import com.telderix.bolt.util.AppUtils;
import com.telderix.bolt.util.ScreenUtils;

/**
 * 功能描述：无网络提示
 */

public class NetWorkWindowView {
    /**
     * A single LayoutParams is shared across calls; createFloatView overwrites its format, type,
     * flags, gravity, offset and size each time before adding the view.
     */
    private static final WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,WindowManager.LayoutParams.FLAG_FULLSCREEN,PixelFormat.RGBA_8888);

    private static WindowManager wm;
    /**
     * Built once from the application context and reused until removeFloatView clears it.
     */
    private static TextView btn_floatView;

    /**
     * 创建WindowManager  显示floatbutton
     */
    public static boolean createFloatView(Context context){
        // 判断程序是否在前台运行，true时才显示
        if (!CustomApplication.getInstance().isRunForeground()) {
            // Nothing is built here, so a later call after the app comes back to the foreground
            // can still show the strip.
            return false;
        }
        // 创建对象  并设置属性
        if(null == btn_floatView){
            // 创建一个floatbutton按钮
            btn_floatView = new TextView(context.getApplicationContext());
            // 提示文字
            btn_floatView.setText(R.string.current_offline);
            btn_floatView.setGravity(Gravity.CENTER);
            btn_floatView.setBackgroundColor(
                    context.getResources().getColor(R.color.color_icon_red));
            btn_floatView.setTextColor(context.getResources().getColor(R.color.white));
            btn_floatView.setAlpha(0.95f);
        }
        // A non-null wm means the view is already added, so the method skips straight to returning
        // true instead of adding it twice.
        if(null == wm){
            try{
                // 获取WM
                wm = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
                // 设置新的WindowManager.LayoutParams参数
                // 设置像素格式
                params.format = 1;
                // 设置type
                if (AppUtils.isSunMi() && Build.VERSION.SDK_INT < 23) {
                    // This branch runs when AppUtils' device check passes and the API level is
                    // below 23. Otherwise the toast type is used, and the extra not-touchable and
                    // not-focusable flags let touches and key focus go to the windows underneath.
                    params.type = WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY;
                    // 设置flags
                    params.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_OVERSCAN
                            | WindowManager.LayoutParams.FLAG_FULLSCREEN
                            | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
                } else {
                    params.type = WindowManager.LayoutParams.TYPE_TOAST;
                    // 设置flags
                    params.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_OVERSCAN
                            | WindowManager.LayoutParams.FLAG_FULLSCREEN
                            | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                            | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                }
                // 设置floatbutton的显示位置
                params.gravity = Gravity.TOP;
                // 距顶部0
                params.y = 0;
                // 设置px宽高
                params.width = ScreenUtils.getScreenWidth(context);
                // Width and height are in pixels from ScreenUtils: the full screen width and the
                // value of getStatusHeight.
                params.height = ScreenUtils.getStatusHeight(context);
                // 在窗口显示
                wm.addView(btn_floatView,params);
                return true;
            } catch (Exception e){
                e.printStackTrace();
                // Resetting wm lets the next call retry the add; the TextView built earlier is
                // kept for reuse.
                wm = null;
                return false;
            }
        }
        return true;
    }

    /**
     * 是否显示悬浮窗
     */
    public static void setNetworkViewTip(Context context) {
        // Only status 1 hides the strip; every other status value takes the show path.
        if (WsManagerController.getInstance().getCurrentStatus() == 1) {
            removeFloatView();
        } else {
            createFloatView(context.getApplicationContext());
        }
    }

    /**
     * 销毁悬浮窗
     */
    public static void removeFloatView() {
        // Does nothing unless both fields are set. Clearing both afterwards makes the next
        // createFloatView build a new view and fetch the WindowManager again.
        if(null != wm && null != btn_floatView) {
            wm.removeView(btn_floatView);
            wm = null;
            btn_floatView = null;
        }
    }

    /**
     * 构造
     */
    private NetWorkWindowView(){

    }
}
