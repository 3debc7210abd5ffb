/*
 * Paged supplier query with pageNo and pageSize as ints plus onLineFlag and parentId as Strings.
 * The int fields stay 0 and the Strings stay null when their setters are not called.
 */
package com.telderix.bolt.domain.request;

import com.telderix.bolt.domain.BaseRequest;

public class StoreSupplierRequest extends BaseRequest {
    private int pageNo;
    private int pageSize;
    private String onLineFlag;
    private String parentId;

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setOnLineFlag(String onLineFlag) {
        this.onLineFlag = onLineFlag;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }
}
