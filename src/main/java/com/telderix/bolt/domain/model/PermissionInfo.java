/*
 * Groups the permissions list with a Role; either one can be null when unset.
 */
package com.telderix.bolt.domain.model;

import java.util.List;

public class PermissionInfo {
    private List<Permission> permissions;
    /** 这份权限所属的角色 */
    private Role role;

    public List<Permission> getPermissions() {
        return permissions;
    }

    public Role getRole() {
        return role;
    }
}
