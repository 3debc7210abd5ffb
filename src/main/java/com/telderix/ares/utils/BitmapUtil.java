/*
 * Shrinks a large bitmap so its pixel count lands near 400×400, keeping the aspect ratio.
 */
package com.telderix.ares.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class BitmapUtil {

    public static Bitmap getSmallerBitmap(Bitmap originalBitmap) {
        // This is integer division: 1200×800 gives 960000/160000 = 6, and scale 1/√6 ≈ 0.408
        // yields about 490×327. Any bitmap under 320000 pixels is returned as the same object.
        int times = (originalBitmap.getWidth() * originalBitmap.getHeight()) / (400 * 400);
        if (times <= 1) {
            return originalBitmap;
        }
        Matrix matrix = new Matrix();
        float scaleFactor = (float) (1.0 / Math.sqrt(times));
        matrix.postScale(scaleFactor, scaleFactor);
        return Bitmap.createBitmap(originalBitmap, 0, 0, originalBitmap.getWidth(), originalBitmap.getHeight(), matrix,
                true);
    }
}
