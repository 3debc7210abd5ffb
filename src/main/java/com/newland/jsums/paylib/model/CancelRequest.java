/*
 * Adds no fields of its own; it carries only the shared NLRequest fields.
 */
package com.newland.jsums.paylib.model;

/**
 * 撤销请求
 */
public class CancelRequest extends NLRequest {
    private static final long serialVersionUID = 1L;
}
