/*
 * Holds a tip with a message, a highlight string and a uri, each readable only through its getter.
 */
package com.telderix.bolt.activity.register.wechart.model;

public class MsgTipBean {
    private String message;
    private String highlight;
    private String uri;

    public String getMessage() {
        return message;
    }

    public String getHighlight() {
        return highlight;
    }

    public String getUri() {
        return uri;
    }
}
