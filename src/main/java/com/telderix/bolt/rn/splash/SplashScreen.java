/*
 * Shows and hides a full-window loading dialog over an activity, with a title, a back control and
 * a spinning image. The dialog and a weak reference to the last activity are static, so every
 * caller shares one overlay. show and hide both do their dialog work on that activity's UI thread.
 * The back control hides the dialog and finishes the activity.
 */
package com.telderix.bolt.rn.splash;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.telderix.bolt.R;

import java.lang.ref.WeakReference;

/**
 * Holds one dialog for all callers. Showing again dismisses the previous dialog before replacing the
 * reference, so hide only needs to reach the most recent dialog.
 */
public class SplashScreen {

    private static Dialog mSplashDialog;
    /**
     * Weak, so the remembered activity can still be garbage-collected; hide uses it when called
     * without an activity.
     */
    private static WeakReference<Activity> mActivity;

    /**
     * Show the splash screen over the full Activity
     */
    public static void show(final Activity activity, final boolean fullScreen) {
        show(activity, fullScreen, null);
    }


    /**
     * Load the Dialog that will be showing as the Splash
     */
    public static void show(final Activity activity, final boolean fullScreen, final String title) {
        // A null activity leaves both the dialog and the remembered activity untouched.
        if (activity == null) return;
        mActivity = new WeakReference<>(activity);
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Checked inside the runnable, because the activity may begin finishing between
                // posting and running.
                if (activity.isFinishing()) return;

                // Holds a style resource used as the dialog theme, not a drawable; fullScreen
                // picks the fullscreen style.
                int drawableId = fullScreen ? R.style.SplashScreen_Fullscreen : R.style.SplashScreen_SplashTheme;
                if (mSplashDialog != null && mSplashDialog.isShowing()) {
                    mSplashDialog.dismiss();
                }
                mSplashDialog = new Dialog(activity, drawableId);

                LayoutInflater inflater = LayoutInflater.from(activity);
                View layout = inflater.inflate(R.layout.rn_loading_chry, null);

                // A null or empty title leaves the toolbar title blank.
                if(TextUtils.isEmpty(title)){
                    ((TextView) layout.findViewById(R.id.toolbar_title)).setText("");
                }else{
                    ((TextView) layout.findViewById(R.id.toolbar_title)).setText(title);
                }
                //toolbar
                layout.findViewById(R.id.toolbar_left).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismissed first so the dialog's window does not outlive the finishing
                        // activity.
                        hide(activity);

                        activity.finish();
                    }
                });


                animRotate(layout.findViewById(R.id.image_border));

                mSplashDialog.setContentView(layout);
                // Not cancelable, so the back key and outside taps leave it up; only the toolbar
                // control or hide closes it.
                mSplashDialog.setCancelable(false);

                if (!mSplashDialog.isShowing()) {
                    mSplashDialog.show();
                }


            }
        });
    }

    /**
     * 加载动画
     *
     * @param view
     */
    private static void anim(View view) {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 0.99f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 0.99f, 1f);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 0.5f, 1f);
        scaleX.setRepeatMode(ObjectAnimator.REVERSE);
        scaleX.setRepeatCount(-1);
        scaleY.setRepeatMode(ObjectAnimator.REVERSE);
        scaleY.setRepeatCount(-1);
        alpha.setRepeatCount(-1);
        alpha.setRepeatMode(ObjectAnimator.REVERSE);
        alpha.setStartDelay(200);
        AnimatorSet set = new AnimatorSet();
        set.play(scaleX).with(scaleY).with(alpha);
        set.setDuration(900);
        set.start();
    }

    /**
     * 加载动画
     *
     * @param view
     */
    private static void animRotate(View view) {
        // Turns from 0 to 360 degrees over 800 ms, then back from 360 to 0 because of REVERSE, and
        // repeats forever because the count is -1.
        final ObjectAnimator rotate = ObjectAnimator.ofFloat(view, "rotation", 0f, 360f);
        rotate.setRepeatMode(ObjectAnimator.REVERSE);
        rotate.setRepeatCount(-1);
        rotate.setDuration(800);
        rotate.start();
        // The endless animation is cancelled when the view leaves its window and restarted if the
        // view is attached again. At the first attach it is already running, so isStarted skips
        // the restart.
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (!rotate.isStarted()) {
                    rotate.start();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                rotate.cancel();
            }
        });
    }

    public static void show(final Activity activity) {
        // Default form: not fullscreen and without a title.
        show(activity, false);
    }

    /**
     * Hide the splash screen after it has been displayed
     */
    public static void hide(Activity activity) {
        // Nothing to hide before the first show with a non-null activity.
        if (mActivity == null) {
            return;
        }
        if (activity == null) {
            // Falls back to the remembered activity; if that one has been collected, the next
            // check ends the call.
            activity = mActivity.get();
        }
        if (activity == null) {
            return;
        }

        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // The reference is kept after dismissing, so a later show finds a dialog that is
                // not showing and simply replaces it.
                if (mSplashDialog != null && mSplashDialog.isShowing()) {
                    mSplashDialog.dismiss();
                }
            }
        });
    }

}
