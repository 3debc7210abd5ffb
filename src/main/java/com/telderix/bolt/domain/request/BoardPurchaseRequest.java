/*
 * Request carrying a single originType String, written through its setter.
 */
package com.telderix.bolt.domain.request;

import com.telderix.bolt.domain.BaseRequest;

public class BoardPurchaseRequest extends BaseRequest {
    private String originType;

    public void setOriginType(String originType) {
        this.originType = originType;
    }
}
