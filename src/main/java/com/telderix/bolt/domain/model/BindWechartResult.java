/*
 * Holds whether an account is bound, with a nickname and a logo. It has setters only, so no value
 * is read back in this class.
 */
package com.telderix.bolt.domain.model;

public class BindWechartResult {
    private boolean bindWeChat;
    private String nikename;
    private String userlogo;

    public void setBindWeChat(boolean bindWeChat) {
        this.bindWeChat = bindWeChat;
    }

    public void setNikename(String nikename) {
        this.nikename = nikename;
    }

    public void setUserlogo(String userlogo) {
        this.userlogo = userlogo;
    }
}
