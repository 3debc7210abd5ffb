/*
 * Identity of a logged-in user and the data type of QuickLoginResponse. It holds creater and admin
 * flags, optId and optName, adminId and adminName, ticketId, duserId and a list of role ids, all
 * of them read-only.
 */
package com.telderix.bolt.domain.model;

import java.util.List;

public class User {
    private boolean creater;
    private boolean admin;
    private String optId;
    private String optName;
    private String adminId;
    private String adminName;
    private String ticketId;
    private String duserId;
    /**
     * roleIds can be null when unset, and the getter returns the stored list itself.
     */
    private List<String> roleIds;

    public boolean isCreater() {
        return creater;
    }

    public boolean isAdmin() {
        return admin;
    }

    public String getOptId() {
        return optId;
    }

    public String getOptName() {
        return optName;
    }

    public String getAdminId() {
        return adminId;
    }

    public String getAdminName() {
        return adminName;
    }

    public String getTicketId() {
        return ticketId;
    }

    public String getDuserId() {
        return duserId;
    }

    public List<String> getRoleIds() {
        return roleIds;
    }
}
