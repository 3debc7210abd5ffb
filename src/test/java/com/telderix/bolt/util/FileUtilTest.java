/*
 * Checks FileUtil's image helpers at their limits: an image that cannot get small enough, and a
 * file that has only a .jpg name. Native graphics mode does real bitmap encoding, so the
 * compressed sizes the noise depends on are those of real output.
 */
package com.telderix.bolt.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.Manifest;
import android.graphics.Bitmap;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FileUtilTest {

    @Test
    public void compressionStopsAtTheLowestQualityAndANonImageIsNeitherCompressedNorSaved() throws Exception {
        // Noise stays above 300 KiB even at the lowest quality.
        int side = 2200;
        int[] pixels = new int[side * side];
        // A fixed seed keeps the noise, and so its compressed size, the same on every run.
        Random random = new Random(7);
        for (int i = 0; i < pixels.length; i++) {
            // Full alpha ORed with a random 24-bit colour gives opaque pixels.
            pixels[i] = 0xff000000 | random.nextInt(0x1000000);
        }
        Bitmap noise = Bitmap.createBitmap(pixels, side, side, Bitmap.Config.ARGB_8888);
        // The returned bitmap keeps the 2200-pixel width.
        assertEquals(side, FileUtil.compressImage(noise).getWidth());

        File text = File.createTempFile("note", ".jpg");
        Files.write(text.toPath(), "no image".getBytes());
        assertNull(FileUtil.getCompressedImage(text.getPath()));
        // The album folder and the write permission are both in place, so the false result comes
        // from the file's content alone.
        new File(Environment.getExternalStorageDirectory(), "DCIM").mkdirs();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertFalse(FileUtil.saveImageToAlbum(RuntimeEnvironment.getApplication(), text.getPath()));
    }
}
