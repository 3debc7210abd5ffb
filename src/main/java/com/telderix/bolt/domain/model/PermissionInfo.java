package com.telderix.bolt.domain.model;

import java.util.List;

public class PermissionInfo {
    private List<Permission> permissions;

    public List<Permission> getPermissions() {
        return permissions;
    }
}
