/*
 * Stand-in for RxGalleryFinal (an image picker no registry serves): a plain picker dialog over the
 * device's MediaStore images; the chosen files go to the subscriber. It does not crop: in crop mode
 * the chosen file is handed to the crop listener as it is.
 */
package cn.finalteam.rxgalleryfinal;

import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;
import cn.finalteam.rxgalleryfinal.ui.RxGalleryListener;

import com.yalantis.ucrop.model.AspectRatio;

import java.util.ArrayList;
import java.util.List;

public class RxGalleryFinal {
    private final Context context;
    private boolean multiple;
    private boolean crop;
    private int maxSize = 9;
    private RxBusResultDisposable subscriber;

    private RxGalleryFinal(Context context) {
        this.context = context;
    }

    public static RxGalleryFinal with(Context context) {
        return new RxGalleryFinal(context);
    }

    public RxGalleryFinal image() {
        return this;
    }

    public RxGalleryFinal multiple() {
        multiple = true;
        return this;
    }

    public RxGalleryFinal radio() {
        multiple = false;
        return this;
    }

    public RxGalleryFinal crop() {
        crop = true;
        return this;
    }

    /**
     * The size is dropped here, while the library uses it to limit the bitmap handed to its
     * cropper.
     */
    public RxGalleryFinal cropMaxBitmapSize(int size) {
        return this;
    }

    public RxGalleryFinal cropAspectRatioOptions(int selectedIndex, AspectRatio... ratios) {
        crop = true;
        return this;
    }

    public RxGalleryFinal maxSize(int maxSize) {
        this.maxSize = maxSize;
        return this;
    }

    /**
     * The loader type is ignored here, since the dialog lists only file paths, while the library
     * uses it to load the thumbnails in its picker.
     */
    public RxGalleryFinal imageLoader(ImageLoaderType type) {
        return this;
    }

    public RxGalleryFinal subscribe(RxBusResultDisposable subscriber) {
        this.subscriber = subscriber;
        return this;
    }

    @SuppressWarnings("unchecked")
    public void openGallery() {
        final List<String> paths = new ArrayList<>();
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
        }
        final String[] items = paths.toArray(new String[0]);
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle("选择图片");
        if (multiple) {
            final List<MediaBean> chosen = new ArrayList<>();
            builder.setMultiChoiceItems(items, null, (dialog, which, isChecked) -> {
                MediaBean bean = new MediaBean(items[which]);
                if (isChecked && chosen.size() < maxSize) {
                    chosen.add(bean);
                } else {
                    chosen.removeIf(b -> b.getOriginalPath().equals(items[which]));
                }
            }).setPositiveButton("确定", (dialog, which) -> {
                if (subscriber != null) {
                    subscriber.deliver(new ImageMultipleResultEvent(chosen));
                }
            });
        } else {
            builder.setItems(items, (dialog, which) -> {
                if (subscriber != null) {
                    subscriber.deliver(new ImageRadioResultEvent(new MediaBean(items[which])));
                }
                if (crop && RxGalleryListener.getInstance().getRadioImageCheckedListener() != null) {
                    RxGalleryListener.getInstance().getRadioImageCheckedListener().cropAfter(items[which]);
                }
            });
        }
        builder.setNegativeButton("取消", null).show();
    }
}
