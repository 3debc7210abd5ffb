/*
 * Response type whose payload is a nested StoreListContent wrapping the store list.
 */
package com.telderix.bolt.domain.request;

import com.telderix.bolt.domain.BaseResponse;
import com.telderix.bolt.domain.model.Store;

import java.util.List;

public class StoreListAllResponse extends BaseResponse<StoreListAllResponse.StoreListContent> {

    /**
     * Holds the stores under a list field, and getList returns that field itself, not a copy.
     */
    public static class StoreListContent {
        private List<Store> list;

        public List<Store> getList() {
            return list;
        }
    }
}
