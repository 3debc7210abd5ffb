/*
 * Holds a shopId, readable through its only getter.
 */
package com.telderix.bolt.domain.model;

public class Supplier {
    private String shopId;

    public String getShopId() {
        return shopId;
    }
}
