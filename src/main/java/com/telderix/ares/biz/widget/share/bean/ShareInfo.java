/*
 * Gson target for the JSON that Share.show receives. title, content and url feed the WeChat
 * message, the SMS text and the clipboard. sms controls whether the SMS row is offered and is
 * false when absent.
 */
package com.telderix.ares.biz.widget.share.bean;

/**
 * 分享内容（Share.show 的 JSON）
 */
public class ShareInfo {
    private String type;
    private String title;
    private String content;
    private String image;
    private String url;
    private boolean sms;

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isSms() {
        return sms;
    }
}
