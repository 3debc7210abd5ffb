/*
 * Request carrying a single warehouseId String, written through its setter with no getter
 * declared.
 */
package com.telderix.bolt.domain.request;

import com.telderix.bolt.domain.BaseRequest;

public class BoardWareHouseRequest extends BaseRequest {
    private String warehouseId;

    public void setWarehouseId(String warehouseId) {
        this.warehouseId = warehouseId;
    }
}
