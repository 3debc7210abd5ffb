/*
 * Checks that getBundleNewFilePath for home.bundle equals getBundleFilePath with the name joined
 * on as plain text, with no separator added.
 */
package com.telderix.rn;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileUtilTest {

    @Test
    public void namedBundleLiesInTheBundleFolder() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(FileUtil.getBundleFilePath(context) + "home.bundle",
                FileUtil.getBundleNewFilePath(context, "home.bundle"));
    }
}
