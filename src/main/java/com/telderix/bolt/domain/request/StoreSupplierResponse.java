/*
 * Response type whose payload is a nested SupplierData wrapping the supplier list.
 */
package com.telderix.bolt.domain.request;

import com.telderix.bolt.domain.BaseResponse;
import com.telderix.bolt.domain.model.Supplier;

import java.util.List;

public class StoreSupplierResponse extends BaseResponse<StoreSupplierResponse.SupplierData> {

    /**
     * Holds the suppliers under a data field, and getData returns that list itself, not a copy.
     */
    public static class SupplierData {
        private List<Supplier> data;

        public List<Supplier> getData() {
            return data;
        }
    }
}
