/*
 * Read-only pair of an adminId and a storeName for a store.
 */
package com.telderix.bolt.domain.model;

public class StoreInfo {
    private String adminId;
    private String storeName;

    public String getAdminId() {
        return adminId;
    }

    public String getStoreName() {
        return storeName;
    }
}
