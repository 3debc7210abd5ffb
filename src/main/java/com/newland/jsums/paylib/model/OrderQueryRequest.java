/*
 * A paged order query on top of SyncRequest. It adds a start index, a page size and an order
 * status, with getters for these and the ext fields.
 */
package com.newland.jsums.paylib.model;

/**
 * 订单查询请求：从 startIndex 起 pageSize 条
 */
public class OrderQueryRequest extends SyncRequest {
    private static final long serialVersionUID = 1L;

    /**
     * These are plain ints, so they read 0 when never set.
     */
    public int startIndex;
    public int pageSize;
    public String orderStatus;

    public int getStartIndex() {
        return startIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public String getExt01() {
        return ext01;
    }

    public String getExt02() {
        return ext02;
    }

    public String getExt03() {
        return ext03;
    }

    public String getOrderStatus() {
        return orderStatus;
    }
}
