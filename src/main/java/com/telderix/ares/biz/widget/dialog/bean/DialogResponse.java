/*
 * Both fields are set once in the constructor, and the class offers no getters or setters to read
 * or change them.
 */
package com.telderix.ares.biz.widget.dialog.bean;

import com.telderix.ares.biz.bean.BaseBridgeBean;

/**
 * 对话框的结果：按下的按钮序号（0 取消/确定，1 确认）和 prompt 输入的文字
 */
public class DialogResponse extends BaseBridgeBean {
    private int buttonIndex;
    private String value;

    public DialogResponse(int buttonIndex, String value) {
        this.buttonIndex = buttonIndex;
        this.value = value;
    }
}
