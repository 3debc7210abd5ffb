/*
 * Serves the page's JavaScript call biz.util.uploadImage. The handler built in addWidget passes
 * the request JSON to loadImage, which opens either a multi-image gallery or a single cropped
 * pick, and uploadFile then sends the chosen files and returns their URLs to the page's
 * CallBackFunction. loadImage stores the WebView's context, the callback and the parsed
 * ImageSelectBean in fields that the single-pick path reads later: chooseImage, setCrop, the crop
 * listener and onRequestPermissionsResult. A newer request therefore replaces those fields for any
 * pick still open. When the camera permission is missing, the single pick resumes only if
 * onRequestPermissionsResult is called with code 200 and a grant.
 */
package com.telderix.bolt.bridge.appinfo;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.Toast;

import cn.finalteam.rxgalleryfinal.RxGalleryFinal;
import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;
import cn.finalteam.rxgalleryfinal.ui.RxGalleryListener;
import cn.finalteam.rxgalleryfinal.ui.base.IRadioImageCheckedListener;
import cn.finalteam.rxgalleryfinal.utils.Logger;

import com.telderix.ares.biz.bean.BaseBridgeBean;
import com.telderix.ares.biz.bean.CallBackResponseGenerator;
import com.telderix.ares.biz.bean.ErrorCode;
import com.telderix.ares.jsbridge.BridgeHandler;
import com.telderix.ares.jsbridge.BridgeWidget;
import com.telderix.ares.jsbridge.BridgeWidgetList;
import com.telderix.ares.jsbridge.CallBackFunction;
import com.telderix.ares.utils.AppContext;
import com.telderix.ares.utils.GsonHelper;
import com.telderix.ares.utils.L;
import com.telderix.bolt.R;
import com.telderix.bolt.base.AppConfig;
import com.telderix.bolt.domain.BaseResponse;
import com.tencent.smtt.sdk.WebView;
import com.yalantis.ucrop.model.AspectRatio;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Function :图片相关
 */

public class ImageBridgeWidget extends BridgeWidgetList {

    /**
     * The only bridge method name this widget registers; onSaveMethodNames returns it and the
     * handler compares incoming names against it.
     */
    private static final String UPLOAD_IMAGE = "biz.util.uploadImage";

    /**
     * Created on the first upload and reused for every later one.
     */
    private UploadImageClient mUploadImageClient;
    /**
     * The request parsed by the latest loadImage; setCrop reads its clip and ratio.
     */
    private ImageSelectBean imageSelectBean;
    /**
     * The context and callback of the latest request, read by the single-pick path and by
     * onRequestPermissionsResult. The multi-pick path uses its own parameters instead.
     */
    private Context context;
    private CallBackFunction function;
    /**
     * Bound to the main looper, so posted runnables run on the UI thread whichever thread posts
     * them.
     */
    private Handler mMainHandler;

    public ImageBridgeWidget() {
        mMainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public String[] onSaveMethodNames() {
        return new String[]{UPLOAD_IMAGE};
    }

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
                    public void handler(String data, CallBackFunction function) {
                        // methodName is captured from addWidget, so a handler built for any other
                        // name ignores every call and never answers its callback.
                        if (methodName.equals(UPLOAD_IMAGE)) {
                            loadImage(webView, data, function);
                            L.d("加载图片start");
                        }
                    }
                };
            }


        };
    }

    /**
     * Parses the request JSON, and max stays 1 unless multiple is true. Example: multiple true
     * with max 3 opens the multi gallery capped at 3. Multiple true with no max gives 0, and
     * multiple false with max 5 gives 1, and both fall to the single cropped pick. A null parse
     * answers PARAM_ERROR, and any exception here, including one thrown while opening the picker,
     * answers PARAM_FORMAT_ERROR.
     */
    private void loadImage(WebView mContext, String data, CallBackFunction function) {
        L.d("加载图片data  =" + data);
        try {
            this.context = mContext.getContext();
            this.function = function;
            imageSelectBean = GsonHelper.getInstance().fromJson(data, ImageSelectBean.class);
            if (imageSelectBean != null) {
                int max = 1;
                if (imageSelectBean.getMultiple()) {
                    max = imageSelectBean.getMax();
                }
                chooseMutiImages(mContext.getContext(), max, function);
            } else {
                function.onCallBack(CallBackResponseGenerator.getInstance().getError(ErrorCode.PARAM_ERROR));
            }

        } catch (Exception e) {
            e.printStackTrace();
            function.onCallBack(CallBackResponseGenerator.getInstance().getError(ErrorCode.PARAM_FORMAT_ERROR));
        }
    }

    /**
     * 上传文件
     *
     * @param imagePaths
     * @param callBackFunction
     */
    private void uploadFile(final List<String> imagePaths, final CallBackFunction callBackFunction) {
        if (null == mUploadImageClient) mUploadImageClient = new UploadImageClient();
        Toast.makeText(AppContext.getInstance(), "开始上传", Toast.LENGTH_SHORT).show();
        try {
            // The endpoint depends on login state: a logged-in user gets api/upload/image and
            // anyone else api/upload/user/image, each appended to AppConfig.UPLOAD_URL. The
            // session id goes along with the files.
            String url = AppConfig.UPLOAD_URL + (AppConfig.getIsLogin() ? "api/upload/image" : "api/upload/user/image");
            List<File> files = new ArrayList<>();
            for (String imagePath : imagePaths) files.add(new File(imagePath));
            mUploadImageClient.upload(url, AppConfig.getSessionId(), files, new UploadImageClient.UploadCallBack() {
                @Override
                public void success(String response) {
                    if (TextUtils.isEmpty(response)) {
                        callBackFunction.onCallBack(CallBackResponseGenerator.getInstance().getError(-1, "上传失败"));
                    } else try {
                        L.d("success =  " + response);
                        // The body is parsed first as a plain BaseResponse only to read status and
                        // message. The list of images is parsed only when the status is positive.
                        BaseResponse baseResponse = GsonHelper.getInstance().fromJson(response, BaseResponse.class);
                        if (baseResponse.getStatus() > 0) {
                            UploadResponse uploadResponse = GsonHelper.getInstance().fromJson(response, UploadResponse.class);
                            L.d("data =  " + uploadResponse.getData());
                            if (uploadResponse.getStatus() > 0 && uploadResponse.getData() != null && callBackFunction != null) {
                                final String[] urls = new String[uploadResponse.getData().size()];
                                int i = 0;
                                for (UploadResponseData data : uploadResponse.getData()) {
                                    String imgUrl = data.getUrl();
                                    // Relative URLs get AppConfig.IMAGE_URL prepended. A value
                                    // already starting with http, which also covers https, is kept
                                    // as it is, and a null url stays null in its slot. Example:
                                    // items img/a.jpg and an absolute URL give IMAGE_URL plus
                                    // img/a.jpg, then the absolute URL unchanged.
                                    if (imgUrl != null && !imgUrl.startsWith("http")) {
                                        imgUrl = AppConfig.IMAGE_URL + imgUrl;
                                    }
                                    urls[i++] = imgUrl;
                                }
                                // The callback is posted to the main thread with the URL array, in
                                // the same order as the server's data list.
                                mMainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callBackFunction.onCallBack(CallBackResponseGenerator.getInstance().getSuccessClass(urls));
                                    }
                                });
                                showToast("已上传");
                                L.d("uploadFile function " + urls);
                            }
                        } else {
                            // A status of zero or below shows the server's message and returns it
                            // as an error with code -1.
                            showToast(baseResponse.getMessage());
                            callBackFunction.onCallBack(CallBackResponseGenerator.getInstance().getError(-1, baseResponse.getMessage()));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        L.e("error" + e.getMessage());
                        showToast("上传失败");
                        callBackFunction.onCallBack(CallBackResponseGenerator.getInstance().getError(ErrorCode.PARAM_FORMAT_ERROR));
                    }
                }

                @Override
                public void fail(final String msg) {
                    showToast(msg);
                    callBackFunction.onCallBack(CallBackResponseGenerator.getInstance().getError(-1, "上传失败"));
                }
            });
        } catch (Exception e) {
            L.e("error" + e.getMessage());
            showToast("上传失败");
            callBackFunction.onCallBack(CallBackResponseGenerator.getInstance().getError(-1, "上传失败"));
        }
    }

    /**
     * Posts the toast through mMainHandler, so callers on any thread, such as the upload
     * callbacks, can use it.
     */
    private void showToast(final String tip) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppContext.getInstance(), tip, Toast.LENGTH_SHORT).show();
            }

        });
    }

    /**
     * 选择多图
     */
    public void chooseMutiImages(final Context context, final int max, final CallBackFunction callBackFunction) {
        // A max above 1 opens the multi-select gallery capped at max and uploads each chosen
        // original path. A max of 1 or less switches to chooseImage, which ignores this method's
        // context and callback parameters and uses the stored fields instead. An empty selection
        // still shows the count but starts no upload.
        if (max > 1) {
            RxGalleryFinal.with(context)
                    .image()
                    .multiple()
                    .maxSize(max)
                    .imageLoader(ImageLoaderType.GLIDE)
                    .subscribe(new RxBusResultDisposable<ImageMultipleResultEvent>() {
                        @Override
                        protected void onEvent(ImageMultipleResultEvent imageMultipleResultEvent) throws Exception {
                            Iterator iterator = imageMultipleResultEvent.getResult().iterator();
                            List<String> imagePaths = new ArrayList<>();
                            while (iterator.hasNext()) {
                                MediaBean mediaBean = (MediaBean) iterator.next();
                                imagePaths.add(mediaBean.getOriginalPath());
                                L.d("mediaBean------" + mediaBean.toString());
                            }
                            Toast.makeText(context, "已选择" + imageMultipleResultEvent.getResult().size() + "张图片", Toast.LENGTH_SHORT).show();
                            if(null != imageMultipleResultEvent.getResult() && imageMultipleResultEvent.getResult().size() > 0){
                                uploadFile(imagePaths, callBackFunction);
                            }

                        }
                    })
                    .openGallery();
        } else {
            chooseImage();
        }
    }

    private void chooseImage() {
        // Returns without answering the page while the camera permission is being requested;
        // onRequestPermissionsResult calls chooseImage again once the permission is granted.
        if (openCameraWithPermission(context)) {
            try {

                RxGalleryFinal cropImageSingleSelect = RxGalleryFinal
                        .with(context)
                        .image()
                        .radio()
                        .crop()
                        .cropMaxBitmapSize(2000)
                        .imageLoader(ImageLoaderType.GLIDE)
                        .subscribe(new RxBusResultDisposable<ImageRadioResultEvent>() {
                            @Override
                            protected void onEvent(ImageRadioResultEvent imageRadioResultEvent) throws Exception {
                                //单选结果由裁剪回调处理
                            }
                        });
                // The builder chain above already turns cropping on. setCrop adds the requested
                // aspect ratio to the same builder before openGallery is called.
                setCrop(cropImageSingleSelect);
                cropImageSingleSelect.openGallery();
                // The crop result arrives through this listener, which is set on the
                // RxGalleryListener singleton on every single pick. A null result answers an
                // error, and a path is uploaded only if that file exists; otherwise nothing is
                // sent back.
                RxGalleryListener.getInstance().setRadioImageCheckedListener(new IRadioImageCheckedListener() {
                    @Override
                    public void cropAfter(Object t) {
                        if (t == null) {
                            if (function != null) {
                                function.onCallBack(CallBackResponseGenerator.getInstance().getError(-1, "上传失败"));
                            }
                        } else {
                            Logger.i("t = " + t.toString());
                            if (new File(t.toString()).exists()) {
                                uploadFile(Collections.singletonList(t.toString()), function);
                            }
                        }
                    }

                    @Override
                    public boolean isActivityFinish() {
                        return true;
                    }
                });

            } catch (Exception e) {
                L.e("error" + e.getMessage());
                if (function != null) {
                    function.onCallBack(CallBackResponseGenerator.getInstance().getError(-1, "上传失败"));
                }
            }
        }
    }

    private void setCrop(RxGalleryFinal cropImageSingleSelect) {
        // Does nothing without a parsed request or a builder. With clip on, an empty ratio leaves
        // cropping free. A ratio such as 4:3 splits into 4.0 and 3.0 and becomes aspect option 0,
        // and text without a colon is ignored. A part that is not a number, or a missing part as
        // in 4:, throws and answers PARAM_FORMAT_ERROR, and the gallery still opens afterwards.
        if (imageSelectBean == null) return;
        if (cropImageSingleSelect == null) return;
        if (imageSelectBean.isClip()) {
            String cropRatio = imageSelectBean.getRatio();
            if (TextUtils.isEmpty(cropRatio)) {
                cropImageSingleSelect.crop();
            } else {
                if (cropRatio.contains(":")) {
                    try {
                        String[] cropRatioStrings = cropRatio.split(":");
                        float cropWith = Float.parseFloat(cropRatioStrings[0]);
                        float cropHeight = Float.parseFloat(cropRatioStrings[1]);
                        cropImageSingleSelect.cropAspectRatioOptions(0, new AspectRatio(cropRatio, cropWith, cropHeight));
                    } catch (Exception e) {
                        L.e("error" + e.getMessage());
                        if (function != null) {
                            function.onCallBack(CallBackResponseGenerator.getInstance().getError(ErrorCode.PARAM_FORMAT_ERROR));
                        }
                    }
                }
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private boolean openCameraWithPermission(Context context) {
        // Runtime permissions start at API 23, so older devices count as granted. Otherwise a
        // missing camera permission is requested with code 200, which onRequestPermissionsResult
        // matches, and false is returned. The cast requires context to be an Activity.
        if (Build.VERSION.SDK_INT < 23) return true;
        if (ContextCompat.checkSelfPermission(context,
                Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CAMERA}, 200);
        Toast.makeText(context, context.getString(R.string.permission_camera), Toast.LENGTH_SHORT).show();
        return false;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Acts only on code 200, and only after loadImage has stored a context and a callback. A
        // grant in the first result reopens chooseImage; a denial answers nothing.
        if (requestCode == 200) {
            if (context != null&&function != null) {
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    chooseImage();
                }
            }

        }
    }


    /**
     * Gives Gson a concrete type argument, so data parses into a list of UploadResponseData.
     */
    private class UploadResponse extends BaseResponse<List<UploadResponseData>> {

    }

    /**
     * One uploaded image from the response's data list; this class reads only its url.
     */
    private class UploadResponseData {
        private long size;
        private int width;
        private String url;
        private int height;

        public long getSize() {
            return size;
        }

        public void setSize(long size) {
            this.size = size;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }

    /**
     * Request fields filled by Gson from the page JSON. clip is initialised to true and max to 0,
     * and only multiple set together with a max above 1 leads to multi-select.
     */
    private static class ImageSelectBean extends BaseBridgeBean {
        private boolean multiple;//multiple	Boolean	可否多选
        private int max;//max	number	最多支持选择图片数
        private boolean clip = true;///clip	Boolean	单选时是否需要裁减
        private String ratio;//ratio	String	裁减的比例，如果为空，则为自由比例，例如：4:3

        public boolean isMultiple() {
            return multiple;
        }

        public void setMultiple(boolean multiple) {
            this.multiple = multiple;
        }

        public void setMax(int max) {
            this.max = max;
        }

        public boolean isClip() {
            return clip;
        }

        public void setClip(boolean clip) {
            this.clip = clip;
        }

        public String getRatio() {
            return ratio;
        }

        public void setRatio(String ratio) {
            this.ratio = ratio;
        }

        boolean getMultiple() {
            return multiple;
        }

        int getMax() {
            return max;
        }
    }
}
