/*
 * Has getters only. color starts as an empty string rather than null, while the other fields start
 * as null.
 */
package com.telderix.ares.biz.bean;

/**
 * 导航栏右侧菜单的一项：id（数字文本）、文字、图标字形（十六进制）和颜色
 */
public class MenuItem extends BaseBridgeBean {
    private String id;
    private String text;
    private String iconId;
    private String color = "";

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public String getIconId() {
        return iconId;
    }

    public String getColor() {
        return color;
    }
}
