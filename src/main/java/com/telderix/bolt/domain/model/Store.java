/*
 * A store record holding the admin id, store name, scene bname and ticket id. sceneBname is a
 * plain String, not the SceneBName enum.
 */
package com.telderix.bolt.domain.model;

public class Store {
    private String adminId;
    private String storeName;
    private String sceneBname;
    private String ticketId;

    public String getAdminId() {
        return adminId;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getSceneBname() {
        return sceneBname;
    }

    public String getTicketId() {
        return ticketId;
    }
}
