/*
 * Follows the app's start in Robolectric, from the package's launch intent through each activity
 * the current one starts, then reports the screen left standing. start() builds each activity,
 * drains the main looper so posted work runs, and takes the next started intent from the
 * activity's shadow. findText and printTexts walk the view tree depth first. A text named in
 * start.tap is clicked, and the first activity that click starts replaces the current screen
 * before the 720x1280 render is written.
 */
package com.telderix.bolt.start;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telderix.bolt.StandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start with Robolectric as the Android host: the Application and the launcher activity
 * from the manifest, then each activity started in turn, to the screen that stays. Prints that
 * screen's class and visible texts and saves a screenshot to target/start.png.
 * The backend stand-in (stubs/server) runs beside it. Run by the README's start command (profile
 * "start"); it is no test of the app.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /** The stand-in is up before the Application starts, as a backend is. */
    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    @Test
    public void start() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        Activity activity = null;
        // At most 10 hops, so activities that keep starting one another still end the loop; a null
        // intent ends it too, whether there is no launch activity or a screen starts nothing.
        for (int hops = 0; intent != null && hops < 10; hops++) {
            // The intent has to name a component; asSubclass throws ClassCastException if that
            // class is not an Activity.
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            System.out.println("START > " + cls.getName());
            activity = Robolectric.buildActivity(cls, intent).setup().get();
            // Runs what was posted to the main looper during setup, so a start it triggers is
            // recorded before the shadow is asked.
            ShadowLooper.idleMainLooper();
            intent = Shadows.shadowOf(activity).getNextStartedActivity();
            // A screen that started nothing and isn't finishing is the one that stays; one that
            // finishes without starting another leaves intent null and the activity finishing,
            // which is reported below.
            if (intent == null && !activity.isFinishing()) {
                break;
            }
        }
        if (activity == null || activity.isFinishing()) {
            System.out.println("START > no screen stays");
            return;
        }
        System.out.println("SCREEN > " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        // -Dstart.tap=TEXT taps the view showing TEXT on that screen and follows on from there.
        String tap = System.getProperty("start.tap");
        // findText returns the first match in depth-first order, so when two views show the same
        // text the earlier one in the tree is clicked; an unmatched text skips the tap.
        View target = tap == null ? null : findText(root, tap);
        if (target != null) {
            System.out.println("TAP > " + tap);
            target.performClick();
            ShadowLooper.idleMainLooper();
            // Up to 100 polls 50 ms apart, about five seconds, for the click's background work to
            // start an activity; only the first one started is built, and if none starts, the
            // current screen is drawn.
            for (int i = 0; i < 100; i++) {
                Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
                if (next != null) {
                    Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                    System.out.println("START > " + cls.getName());
                    activity = Robolectric.buildActivity(cls, next).setup().get();
                    System.out.println("SCREEN > " + activity.getClass().getName());
                    root = activity.getWindow().getDecorView();
                    printTexts(root);
                    break;
                }
                // Sleeping lets real background threads finish; idling then runs what they posted
                // to the main looper.
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
        }
        // Measured and laid out at exactly 720x1280, so the drawing matches the bitmap's size.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // FileOutputStream throws if the target directory doesn't exist.
        try (FileOutputStream out = new FileOutputStream(new File("target", "start.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void printTexts(View view) {
        // A view that isn't VISIBLE is skipped with its whole subtree, so texts inside hidden or
        // gone containers aren't printed; empty texts aren't printed either.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("TEXT > " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
