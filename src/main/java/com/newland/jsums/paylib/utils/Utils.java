/*
 * Builds the text to be signed from any object by reflecting over its public fields that carry
 * OrdReq with joinSign true.
 */
package com.newland.jsums.paylib.utils;

import com.newland.jsums.paylib.model.OrdReq;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.TreeMap;

public class Utils {

    /**
     * 签名原文：参与签名（joinSign）的非空公开字段，按报文名排序，以 name=value 用 & 连接
     */
    public static String getSignData(Object obj) {
        // A TreeMap keeps keys in String order, so the output does not depend on reflection order.
        // Two fields with the same declare name keep only the value visited last.
        Map<String, String> values = new TreeMap<>();
        // getFields returns public fields only, including inherited ones, so annotated private
        // fields are never seen.
        for (Field field : obj.getClass().getFields()) {
            OrdReq ordReq = field.getAnnotation(OrdReq.class);
            if (ordReq == null || !ordReq.joinSign()) {
                continue;
            }
            try {
                Object value = field.get(obj);
                // Null values and values whose toString is empty are left out, so no name= pair
                // with an empty value appears.
                if (value != null && !"".equals(value.toString())) {
                    // For example, a ConsumeRequest with amount "100" and currency "" yields just
                    // amount=100.
                    values.put(ordReq.declare().isEmpty() ? field.getName() : ordReq.declare(), value.toString());
                }
            } catch (IllegalAccessException ignored) {
            }
        }
        StringBuilder sign = new StringBuilder();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            // The & goes before every pair except the first, so there is no leading or trailing &.
            // With no qualifying fields the result is an empty string.
            if (sign.length() > 0) {
                sign.append('&');
            }
            sign.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return sign.toString();
    }
}
