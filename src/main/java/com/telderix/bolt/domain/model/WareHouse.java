/*
 * Holds a warehouse name, exposed only through a getter.
 */
package com.telderix.bolt.domain.model;

public class WareHouse {
    private String name;

    public String getName() {
        return name;
    }
}
