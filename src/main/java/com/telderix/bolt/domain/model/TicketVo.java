/*
 * User profile strings: logo, nick name, personal auth status and cellphone. personalAuthStatus is
 * a String, so its values are compared as text, not as numbers.
 */
package com.telderix.bolt.domain.model;

public class TicketVo {
    private String userLogo;
    private String nickName;
    private String personalAuthStatus;
    private String cellphone;

    public String getUserLogo() {
        return userLogo;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPersonalAuthStatus() {
        return personalAuthStatus;
    }

    public String getCellphone() {
        return cellphone;
    }
}
