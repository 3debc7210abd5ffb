/*
 * Holds one instruction for the display's web page: a URL, a received-file task id with its way,
 * HTML source, or a script, each read through a getter.
 */
package com.telderix.hardwarekit.sunmi.dsd;

/**
 * 客显网页收到的指令：打开网址、显示收到的文件（taskId，way 为 0 时直接打开）、显示 HTML 或执行脚本
 */
public class WebJsonData {
    private String url;
    /**
     * -1 marks that no task id was given.
     */
    private long taskId = -1L;
    /**
     * Boxed, so it may be null, and unboxing a null way throws NullPointerException.
     */
    private Integer way;
    private String source;
    private String script;

    public String getUrl() {
        return url;
    }

    public long getTaskId() {
        return taskId;
    }

    public Integer getWay() {
        return way;
    }

    public String getSource() {
        return source;
    }

    public String getScript() {
        return script;
    }
}
