/*
 * Read-only pair of a scene id and its bname string.
 */
package com.telderix.bolt.domain.model;

public class StoreScene {
    private String id;
    private String bname;

    public String getId() {
        return id;
    }

    public String getBname() {
        return bname;
    }
}
