/*
 * Parses share data from JSON and shows a chooser dialog. It then performs the chosen share: a
 * WeChat chat or timeline message through the WeChat open SDK, an SMS compose screen, or copying
 * the url to the clipboard. The dialog's row labels and the type strings are built in step, so the
 * index of a clicked row maps straight to its type. After the share action is started, the
 * optional listener is told which type was picked.
 */
package com.telderix.ares.biz.widget.share;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.telderix.ares.Ares;
import com.telderix.ares.biz.widget.share.bean.ShareInfo;
import com.telderix.ares.utils.GsonHelper;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享面板：微信好友、朋友圈、复制链接，内容要求时加上短信；选中的方式交给监听（可为 null）
 */
public class Share {
    /**
     * Type strings that each dialog row maps to and that are passed to the listener.
     */
    public static final String WECHAT = "wechat";
    public static final String TIMELINE = "timeline";
    public static final String SMS = "sms";
    public static final String COPY = "copy";

    public interface OnShareItemClickListener {
        void onClick(String type);
    }

    public static void show(final Context context, String json, final OnShareItemClickListener listener) {
        // info is captured by the click handler and reused for whichever share is chosen.
        final ShareInfo info = GsonHelper.getInstance().fromJson(json, ShareInfo.class);
        // types and labels must stay index-aligned because setItems reports only the clicked row
        // index. With sms true the rows are wechat(0), timeline(1), sms(2) and copy(3); without
        // sms, copy moves to index 2.
        final List<String> types = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        types.add(WECHAT);
        labels.add("微信好友");
        types.add(TIMELINE);
        labels.add("朋友圈");
        if (info.isSms()) {
            types.add(SMS);
            labels.add("短信");
        }
        types.add(COPY);
        labels.add("复制链接");
        new AlertDialog.Builder(context)
                .setTitle("分享到")
                .setItems(labels.toArray(new String[0]), (dialog, which) -> {
                    // share runs first and the listener is told afterwards. This also happens when
                    // share ended at the "no SMS app" or "WeChat not installed" toast.
                    String type = types.get(which);
                    share(context, info, type);
                    if (listener != null) {
                        listener.onClick(type);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private static void share(Context context, ShareInfo info, String type) {
        // Builds the SMS text: the content, then a space and the url, with missing parts treated
        // as empty. For example, content "Hi" and url "u" give "Hi u", and a url alone gives " u"
        // with a leading space.
        String text = (info.getContent() == null ? "" : info.getContent()) + (info.getUrl() == null ? "" : " " + info.getUrl());
        // SMS and COPY have their own cases; wechat, timeline and any other type fall into
        // default.
        switch (type) {
            case SMS:
                try {
                    // smsto: with no number opens the composer with the body already filled in.
                    // ActivityNotFoundException covers devices with no app that can handle it.
                    context.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:")).putExtra("sms_body", text));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, "没有短信应用", Toast.LENGTH_SHORT).show();
                }
                break;
            case COPY:
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // Only the url is copied, using the title as the clip label; the content is not
                // copied.
                clipboard.setPrimaryClip(ClipData.newPlainText(info.getTitle(), info.getUrl()));
                Toast.makeText(context, "链接已复制", Toast.LENGTH_SHORT).show();
                break;
            default:
                // The API object is created on every share from Ares.wxKey, so wxKey has to be set
                // beforehand.
                IWXAPI api = WXAPIFactory.createWXAPI(context, Ares.wxKey, true);
                if (!api.isWXAppInstalled()) {
                    Toast.makeText(context, "您还没有安装微信", Toast.LENGTH_SHORT).show();
                    return;
                }
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = info.getUrl();
                WXMediaMessage message = new WXMediaMessage(webpage);
                message.title = info.getTitle();
                message.description = info.getContent();
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The transaction tag is "share" followed by the millisecond clock, which gives
                // each request its own tag.
                req.transaction = "share" + System.currentTimeMillis();
                req.message = message;
                // timeline posts to the timeline scene; every other type, in practice wechat, goes
                // to a chat session.
                req.scene = TIMELINE.equals(type) ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
                api.sendReq(req);
                break;
        }
    }
}
