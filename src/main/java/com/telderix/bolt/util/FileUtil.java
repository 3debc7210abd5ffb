/*
 * Manages the app's files in a fixed folder on external storage and works on images kept there.
 * The folders are created when the class loads. The methods then decode, downscale and
 * JPEG-compress bitmaps, encode them as Base64, write and delete files, download images for
 * sharing and save images to the gallery. shareToWX downloads each URL on a pool thread and waits
 * on a latch for up to three seconds. It then passes whatever arrived to shareToWXImages, which
 * sends either one image through the WeChat SDK or several through a send intent.
 */
package com.telderix.bolt.util;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Base64;
import android.widget.Toast;

import com.telderix.bolt.R;
import com.telderix.bolt.base.AppConfig;
import com.telderix.bolt.base.CustomApplication;
import com.telderix.bolt.network.MD5Util;
import com.telderix.bolt.rn.QMReactActivity;
import com.telderix.bolt.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 功能: 文件操作/保存/压缩工具类
 */

public class FileUtil {

    private static final String TAG = "FileUtil";
    /**
     * 存储根目录名称
     */
    public static final String LOCAL = "bolt";

    public static final String IMAGES = "images";

    public static final String BUNDLE = "bundle";

    public static final String TTF = "ttf";

    /**
     * Read from AppConfig once, during class initialisation, and used as the name of a folder
     * under LOCAL_PATH.
     */
    public static final String REC = AppConfig.getStoreId();

    /**
     * Root folder on the primary external storage. It and every path built from it end with a
     * separator, so names can be appended directly.
     */
    public static final String LOCAL_PATH = Environment.getExternalStorageDirectory().getPath() + File.separator + LOCAL + File.separator;

    public static final String REC_PATH = LOCAL_PATH + REC + File.separator;

    /**
     * 图片文件存储路径
     */
    public static final String IMAGE_PATH = LOCAL_PATH + IMAGES + File.separator;

    public static final String BUNDLE_PATH = LOCAL_PATH + BUNDLE + File.separator;

    public static final String TTF_PATH = LOCAL_PATH + TTF + File.separator;

    static {
        // Runs after the path constants above, which are initialised first because they come first
        // in the text. Each folder is made only if it is absent, and the result of mkdirs is not
        // checked, so a failed mkdirs leaves the path constants pointing at folders that do not
        // exist.
        File file = new File(LOCAL_PATH);
        if (!file.exists()) {
            file.mkdirs();
        }

        File filebg = new File(IMAGE_PATH);
        if (!filebg.exists()) {
            filebg.mkdirs();
        }

        File recPath = new File(REC_PATH);
        if (!recPath.exists()) {
            recPath.mkdirs();
        }

        File bundlePath = new File(BUNDLE_PATH);
        if (!bundlePath.exists()) {
            bundlePath.mkdirs();
        }

        File ttfPath = new File(TTF_PATH);
        if (!ttfPath.exists()) {
            ttfPath.mkdirs();
        }
    }


    /**
     * Builds a path in the app-specific Downloads directory from "ttf" and the file name.
     * getExternalFilesDir returns null when that storage is not available, and the bare file name
     * is then returned instead. IconFont loads iconfont.ttf through this path.
     */
    public static String getTtfFilePath(Context context, String filename) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        String path = "";
        if (dir != null) {
            path = dir.getPath() + "ttf" + File.separator + filename;

        } else {
            path = filename;
        }

        return path;
    }

    /**
     * 判断存储卡是否存在
     *
     * @return 是否存在
     */
    public static boolean isExitSDCard() {
        // True only for MEDIA_MOUNTED, so storage mounted read-only counts as absent.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 判断文件是否存在
     *
     * @param imageUrl 文件名称
     * @return 存在
     */
    private static boolean hasFile(String imageUrl) {
        File file = FileUtil.createFile(imageUrl);
        return file != null && file.exists();
    }


    /**
     * 根据url创建文件(相对于图片目录)
     *
     * @param imageUrl url
     * @return 文件
     */
    public static File createFile(String imageUrl) {
        // Any file already at that name is deleted and an empty one is created in its place. An
        // IOException is only printed, and the File is returned whether or not it was created.
        File cacheFile = new File(IMAGE_PATH + imageUrl);
        if (cacheFile.exists()) {
            cacheFile.delete();
        }
        try {
            cacheFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return cacheFile;
    }

    /**
     * 获取本地文件夹图片url路径
     */
    public static String getImageFile(String imageUrl) {
        // Unlike createFile, this keeps an existing file: the ".jpg" name is reused and the file
        // is created only when absent. Returns the absolute path, or an empty string if creation
        // throws.
        File cacheFile = new File(IMAGE_PATH + imageUrl + ".jpg");
        if (!cacheFile.exists()) {
            try {
                cacheFile.createNewFile();
                return cacheFile.getAbsolutePath();
            } catch (IOException e) {
                e.printStackTrace();
                return "";
            }
        } else {
            return cacheFile.getAbsolutePath();
        }
    }

    /**
     * 图片处理，压缩图片，转化为Base64编码
     */
    public static String processPicture(Bitmap source) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            // JPEG at quality 50, then Base64 with NO_WRAP so the text has no line breaks. Returns
            // an empty string when compress reports false, and the fixed error text when any
            // exception is thrown, e.g. for a null source.
            boolean ret = source.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);

            if (ret) {
                byte[] bytes = byteArrayOutputStream.toByteArray();
                byte[] bytesOut = Base64.encode(bytes, Base64.NO_WRAP);
                return new String(bytesOut);
            }
        } catch (Exception e) {
            return "Error compressing image.";
        } finally {
            try {
                byteArrayOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return "";
    }


    public static Bitmap getLocalBitmap(String url) {
        try {
            // Returns null here only when the path cannot be opened; decodeStream itself also
            // gives null for data it cannot decode.
            FileInputStream fis = new FileInputStream(url);
            return BitmapFactory.decodeStream(fis);
        } catch (FileNotFoundException e) {
            e.printStackTrace();

            return null;
        }
    }


    /**
     * 根据图片路径,压缩图片
     *
     * @param imagePath 压缩前原始图片路径
     * @param width     目标图片宽
     * @param height    目标图片高
     * @return 目标图片字节数组
     */
    public static byte[] getCompressedImage(String imagePath, int width, int height) {
        File file = new File(imagePath);
        if (!file.exists()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode only fills outWidth and outHeight without allocating pixels. The flag
        // is cleared again before the real decode.
        options.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
        options.inJustDecodeBounds = false;
        int w = options.outWidth;
        int h = options.outHeight;
        int inSampleSize = 1;
        // Only the longer side is compared with its bound. A 1920x1080 image with width 480 gives
        // 1920/480 = 4, and a 1000x600 one gives 2 after truncation. A square image matches
        // neither branch and is decoded at full size.
        if (w > h && w > width) {
            inSampleSize = (int) (options.outWidth / (float) width);
        } else if (w < h && h > height) {
            inSampleSize = (int) (options.outHeight / (float) height);
        }
        // A factor below 1 is not valid for inSampleSize, so it is reset to 1, meaning no scaling.
        if (inSampleSize <= 0) {
            inSampleSize = 1;
        }
        options.inSampleSize = inSampleSize;
        bitmap = BitmapFactory.decodeFile(imagePath, options);
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options2 = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, options2, baos);

        // Quality drops by 15 from 100 (100, 85, 70, ...) until size / 1024 <= 300, i.e. below 301
        // KiB, or until it reaches 10.
        while (baos.toByteArray().length / 1024 > 300 && options2 > 10) {
            baos.reset();
            options2 -= 15;
            bitmap.compress(Bitmap.CompressFormat.JPEG, options2, baos);
        }
        // The result can still be above 300 KiB when quality 10 is not small enough, since the
        // loop stops there either way.
        return baos.toByteArray();
    }

    /**
     * Uses the same 480x800 bounds that getimage has built in.
     */
    public static byte[] getCompressedImage(String imagePath) {
        return getCompressedImage(imagePath, 480, 800);
    }

    /**
     * 根据Bitmap对象,压缩图片
     *
     * @param image 传入的图片
     * @return 压缩后的图片
     */
    public static Bitmap compressImage(Bitmap image) {
        // Same quality steps as getCompressedImage: 100, 85, 70 and so on, down to 10, while the
        // JPEG is over 300 KiB.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        image.compress(Bitmap.CompressFormat.JPEG, options, baos);

        while (baos.toByteArray().length / 1024 > 300 && options > 10) {
            baos.reset();
            options -= 15;
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }

        // The compressed bytes are decoded back, so the returned Bitmap keeps the pixel size of
        // image and only carries the JPEG quality loss. Its memory size does not shrink with the
        // file size.
        Bitmap bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, null);

        return bitmap;
    }

    /**
     * 根据图片路径,压缩图片
     *
     * @param imagePath 路径
     * @return 压缩后的图片
     */
    public static Bitmap getimage(String imagePath) {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true;//只读边,不读内容
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, newOpts);
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        float hh = 800f;//这里设置高度为800f
        float ww = 480f;//这里设置宽度为480f
        int be = 1;//be=1表示不缩放
        // Same rule as getCompressedImage, with fixed bounds. A 2400x1600 photo gives 2400/480 =
        // 5, and a 1080x1920 one gives 1920/800 = 2 after truncation.
        if (w > h && w > ww) {
            be = (int) (newOpts.outWidth / ww);
        } else if (w < h && h > hh) {
            be = (int) (newOpts.outHeight / hh);
        }
        if (be <= 0) be = 1;
        newOpts.inSampleSize = be;//设置缩放比例
        bitmap = BitmapFactory.decodeFile(imagePath, newOpts);
        // The downscaled bitmap is then quality-compressed by compressImage. Null is returned when
        // the file cannot be decoded.
        if (bitmap != null) {
            return compressImage(bitmap);//压缩好比例大小后再进行质量压缩
        } else {
            return null;
        }
    }

    public static void save(String path, byte[] data) {
        try {
            // The parent folder is the text before the last separator, so the path must contain
            // one; without it, substring(0, -1) throws, and that exception is not caught here. An
            // IOException is passed to L.w instead of being thrown.
            File file = new File(path.substring(0, path.lastIndexOf(File.separator)));
            if (!file.exists()) {
                file.mkdirs();
            }
            FileOutputStream fos = new FileOutputStream(new File(path));
            fos.write(data);
            fos.close();
        } catch (IOException ex) {
            L.w(TAG, ex.getMessage());
        }
    }

    public static boolean deleteFile(String path) {
        return deleteFile(getFileByPath(path));
    }

    public static boolean deleteFile(File file) {
        // True when the file is absent, or is a regular file that was deleted. False for null, a
        // directory or a failed delete.
        return file != null && (!file.exists() || file.isFile() && file.delete());
    }

    public static File getFileByPath(String filePath) {
        // Blank names (null, empty or whitespace only, as isSpace decides) map to null, which
        // deleteFile treats as failure.
        return isSpace(filePath) ? null : new File(filePath);
    }

    private static boolean isSpace(String s) {
        if (s == null) return true;
        int len;
        if ((len = s.length()) == 0) return true;
        for (int i = 0; i < len; ++i) {
            if (!Character.isWhitespace(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Threshold for the version code of the installed com.tencent.mm package, checked in
     * shareToWXImages.
     */
    private static final int WECHAT_7_VERSION_CODE = 1380;

    public static void shareToWX(ArrayList<String> urls, Activity activity) {
        // Filled from pool threads, hence the synchronized list. The latch counts one per URL.
        List<File> shareFiles = Collections.synchronizedList(new ArrayList<File>());
        // With an empty list the count is zero, so await returns at once and the no-images toast
        // is shown.
        CountDownLatch countDownLatch = new CountDownLatch(urls.size());

        for (String url : urls) {
            // The MD5 of the URL names both the job and the cached file, so the same URL reuses
            // one file across calls.
            final String md5Name = MD5Util.md5Hex(url);
            ThreadPoolHolder.Job job = new ThreadPoolHolder.Job("pool-wx-multiple-pic-" + md5Name) {
                @Override
                public void run() {
                    super.run();
                    String imagePath = FileUtil.IMAGE_PATH + md5Name + ".png";
                    File cacheFile = new File(imagePath);
                    // A cached file counts as arrived without a download. This path returns before
                    // the try block, so it counts the latch down itself, exactly once.
                    if (cacheFile.exists()) {
                        shareFiles.add(cacheFile);
                        countDownLatch.countDown();
                        return;
                    }
                    InputStream input = null;
                    OutputStream output = null;
                    try {
                        output = new FileOutputStream(cacheFile);
                        URL requestURL = new URL(url);
                        HttpURLConnection conn = (HttpURLConnection) requestURL.openConnection();
                        conn.setDoInput(true);
                        conn.setRequestMethod("GET");
                        // Only connecting is limited to one second. Reading has no timeout here,
                        // but the caller stops waiting after three seconds.
                        conn.setConnectTimeout(1000);
                        conn.setUseCaches(true);
                        conn.connect();
                        int responseCode = conn.getResponseCode();
                        // Only an HTTP 200 body is kept. Any other code leaves the file out of
                        // shareFiles, so the finally block deletes it.
                        if (responseCode == HttpURLConnection.HTTP_OK) {
                            input = conn.getInputStream();
                            byte[] buffer = new byte[2048];
                            int len;
                            while ((len = input.read(buffer, 0, buffer.length)) != -1) {
                                output.write(buffer, 0, len);
                            }
                            shareFiles.add(cacheFile);
                            // Also copies the downloaded image into the system MediaStore under
                            // the MD5 name.
                            MediaStore.Images.Media.insertImage(CustomApplication.getInstance().getContentResolver(), imagePath, md5Name + ".png", md5Name);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Runs for every download attempt, including ones that throw, so each such
                        // job releases the latch exactly once.
                        countDownLatch.countDown();
                        try {
                            if (input != null)
                                input.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        try {
                            if (output != null)
                                output.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // A failed download leaves no file behind to pass for the cached image.
                        if (!shareFiles.contains(cacheFile)) {
                            cacheFile.delete();
                        }
                    }
                }
            };
            ThreadPoolHolder.getInstance().execute(job);
        }
        try {
            // Waits at most three seconds, and a timeout is handled the same as all jobs
            // finishing.
            countDownLatch.await(3 * 1000, TimeUnit.MILLISECONDS);
            // Jobs still running may add to the list; what has arrived by now is shared.
            ArrayList<File> arrived = new ArrayList<>(shareFiles);
            // If some images arrived, a partial-failure toast is shown when there are fewer than
            // requested, and the images are then shared. If none arrived, a different toast is
            // shown and nothing is shared. For example, three URLs with two files arrived shows
            // the toast and then shares those two.
            if (arrived.size() > 0) {
                if (arrived.size() < urls.size()) {
                    Toast.makeText(CustomApplication.getInstance(), R.string.wx_multi_pic_upload_failed, Toast.LENGTH_SHORT).show();
                }
                shareToWXImages(arrived, activity);
            } else {
                Toast.makeText(CustomApplication.getInstance(), R.string.wx_multi_pic_upload_failed_most, Toast.LENGTH_SHORT).show();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            ((QMReactActivity) activity).dismissLoadingDialog();
        }
    }

    private static void shareToWXImages(ArrayList<File> shareFiles, Activity activity) {
        // With at least one file and a version code at or above the threshold, only the first file
        // is shared, through the SDK; the remaining files are not sent.
        if (!shareFiles.isEmpty() && AppUtils.getThirdAppVersionCode(CustomApplication.getInstance().getApplicationContext(), "com.tencent.mm") >= WECHAT_7_VERSION_CODE) {
            testShare(shareFiles.get(0).getPath());
            return;
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ArrayList<Uri> imageUris = new ArrayList<Uri>();

        // 临时放宽 StrictMode 以允许传递 file:// Uri
        StrictMode.VmPolicy old = StrictMode.getVmPolicy();
        StrictMode.VmPolicy newpolicy = new StrictMode.VmPolicy.Builder().build();
        StrictMode.setVmPolicy(newpolicy);
        for (File file : shareFiles) {
            imageUris.add(Uri.fromFile(file));
        }

        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
        intent.setType("image/*");
        intent.putExtra("Kdescription", "");

        intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI"));

        activity.startActivity(Intent.createChooser(intent, "分享图片"));
        // Restored only after startActivity, because the exposure check runs while the intent is
        // being sent.
        StrictMode.setVmPolicy(old);
    }

    /**
     * Builds an image message from the file path and sends it to the timeline scene through an
     * IWXAPI created with WXEntryActivity.APP_ID. The result of sendReq is not checked.
     */
    private static void testShare(String path) {

        WXImageObject imageObject = new WXImageObject();
        imageObject.setImagePath(path);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "";
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        req.userOpenId = WXEntryActivity.APP_ID;

        IWXAPI api = WXAPIFactory.createWXAPI(CustomApplication.getInstance().getApplicationContext(), WXEntryActivity.APP_ID, true);
        api.sendReq(req);
    }

    public static boolean saveImageToAlbum(Context context, String picUrl) {

        String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Only the write permission is checked. When it is missing, both storage permissions are
        // requested with request code 1 and false is returned, so the caller must call again after
        // the grant. In that case context must be an Activity, or the cast throws.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) context, permissions, 1);
            return false;
        } else {
            try {
                Bitmap bitmap;
                // The source kind is chosen by prefix, in this order: "http" (which also matches
                // https), a data URL, a content URI, and otherwise a plain file path.
                if (picUrl.startsWith("http")) {
                    URL url = new URL(picUrl);
                    URLConnection conn = url.openConnection();
                    conn.connect();
                    InputStream is = conn.getInputStream();
                    bitmap = BitmapFactory.decodeStream(is);
                    is.close();
                } else if (picUrl.startsWith("data:image")) {
                    //转换image64为byte[], 去掉 data URL 前缀
                    byte[] byt = Base64.decode(picUrl.substring(picUrl.indexOf(',') + 1), 0);
                    //解码为Bitmap
                    bitmap = BitmapFactory.decodeByteArray(byt, 0, byt.length);
                } else if (picUrl.startsWith("content")) {
                    InputStream is = context.getContentResolver().openInputStream(Uri.parse(picUrl));
                    bitmap = BitmapFactory.decodeStream(is);
                    is.close();
                } else {
                    bitmap = BitmapFactory.decodeStream(new FileInputStream(picUrl));
                }
                // A null bitmap means the source could not be decoded, and nothing is written.
                if (bitmap == null) {
                    return false;
                }

                // The name is the time to the second, so two saves in the same second share one
                // name, and the earlier file is deleted first.
                String dateName = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(new Date());

                File diskCacheFile;
                String picName = dateName + ".JPEG";
                // One brand gets the Camera subfolder of DCIM; all others write straight into
                // DCIM.
                if (Build.BRAND.equals("Xiaomi")) { // 小米手机
                    diskCacheFile = new File(Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + picName);
                } else {
                    diskCacheFile = new File(Environment.getExternalStorageDirectory().getPath() + "/DCIM/" + picName);
                }
                if (diskCacheFile.exists())
                    diskCacheFile.delete();
                FileOutputStream fos = new FileOutputStream(diskCacheFile);
                // JPEG at quality 90. insertImage then also adds a copy to the MediaStore images
                // table.
                if (bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos)) {
                    fos.flush();
                    fos.close();

                    // 保存图片后发送广播通知更新数据库
                    MediaStore.Images.Media.insertImage(context.getContentResolver(), diskCacheFile.getAbsolutePath(), dateName + ".JPEG", null);
                }
                // A media-scanner broadcast with the file URI asks the system to index the new
                // file.
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + diskCacheFile)));

                return true;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return false;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
    }
}
