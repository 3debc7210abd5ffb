/*
 * Request carrying a single shopId String, written through its setter.
 */
package com.telderix.bolt.domain.request;

import com.telderix.bolt.domain.BaseRequest;

public class UpdateSessionRequest extends BaseRequest {
    private String shopId;

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }
}
