/*
 * Runs DownloadTtfService against the server from StandIn.start(). It checks that the font lands
 * at the path FileUtil.getTtfFilePath gives and that the TTF version is saved afterwards. The
 * download goes through FileDownloader's service, so the test first wires that service's binder
 * into Robolectric. It then starts the command and polls the main looper twice: once for the file
 * and once for the version.
 */
package com.telderix.bolt.activity.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.liulishuo.filedownloader.services.FileDownloadService;
import com.telderix.bolt.StandIn;
import com.telderix.bolt.base.AppConfig;
import com.telderix.bolt.util.FileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DownloadTtfServiceTest {

    @Test
    public void theServersFontIsDownloadedWhereFileUtilLooksForIt() throws Exception {
        StandIn.start();
        Context context = RuntimeEnvironment.getApplication();
        File ttf = new File(FileUtil.getTtfFilePath(context, "iconfont.ttf"));
        // The system's part: binding FileDownloader's download service hands back its binder.
        Intent bind = new Intent(context, FileDownloadService.SeparateProcessService.class);
        // Without this registration, Robolectric's bindService has no binder to return, so
        // FileDownloader would never connect and nothing would download.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(bind.getComponent(),
                Robolectric.buildService(FileDownloadService.SeparateProcessService.class, bind).create().get().onBind(bind));
        Robolectric.buildService(DownloadTtfService.class).create().startCommand(0, 1);
        // Waits up to 200 rounds of 50 ms, about 10 s, for the file to appear.
        for (int i = 0; i < 200 && !ttf.exists(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        // The downloaded file must match, byte for byte, the file the server hands out.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/files/ttf/iconfont.ttf")), Files.readAllBytes(ttf.toPath()));
        // The file can exist before the version is saved, so the version gets its own wait.
        for (int i = 0; i < 100 && AppConfig.getTTFVersion().isEmpty(); i++) {
            // FileDownloader hands its messages on with a short delay.
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        // The stored version is the download URL itself.
        assertEquals("http://api.example/ttf/iconfont.ttf", AppConfig.getTTFVersion());
    }
}
