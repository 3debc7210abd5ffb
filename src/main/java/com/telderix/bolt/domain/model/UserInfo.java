/*
 * Holds a user together with that user's role list, exposed only through getters.
 */
package com.telderix.bolt.domain.model;

import java.util.List;

public class UserInfo {
    private User user;
    private List<Role> roleList;

    public User getUser() {
        return user;
    }

    public List<Role> getRoleList() {
        return roleList;
    }
}
