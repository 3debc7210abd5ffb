/*
 * Serializable base holding the public string fields that all the shown request types share.
 * Subclasses add fields and accessors, and none of these fields carries OrdReq.
 */
package com.newland.jsums.paylib.model;

import java.io.Serializable;

/**
 * 发给收款应用的请求的公共字段
 */
public class NLRequest implements Serializable {
    private static final long serialVersionUID = 1L;

    public String appAccessKeyId;
    public String extOrderNo;
    public String mrchNo;
    public String signData;
    public String orderWay;
    public String ext01;
    public String ext02;
    public String ext03;
    public String ext05;
    public String ext06;
}
