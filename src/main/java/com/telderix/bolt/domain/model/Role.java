/*
 * A role record made of four read-only strings: id, name, bname and app.
 */
package com.telderix.bolt.domain.model;

public class Role {
    private String id;
    private String name;
    private String bname;
    private String app;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getBname() {
        return bname;
    }

    public String getApp() {
        return app;
    }
}
