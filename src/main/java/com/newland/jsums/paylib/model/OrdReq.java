/*
 * A field annotation kept at runtime. Utils.getSignData reads it by reflection to pick and name
 * the signed fields.
 */
package com.newland.jsums.paylib.model;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 订单字段：declare 为字段在报文中的名字，joinSign 表示参与签名
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface OrdReq {
    /**
     * When declare is empty, getSignData falls back to the Java field name.
     */
    String declare();

    boolean joinSign();
}
