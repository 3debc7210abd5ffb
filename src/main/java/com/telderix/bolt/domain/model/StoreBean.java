/*
 * Serializable holder of a single adminId, readable through getAdminId.
 */
package com.telderix.bolt.domain.model;

import java.io.Serializable;

public class StoreBean implements Serializable {
    private String adminId;

    public String getAdminId() {
        return adminId;
    }
}
