/*
 * Request carrying om, un, a mobile code, a new password and a repeat of it. All five are Strings
 * stored exactly as set, and the class does no validation of its own.
 */
package com.telderix.bolt.domain.request;

import com.telderix.bolt.domain.BaseRequest;

public class FindPwdRequest extends BaseRequest {
    private String om;
    private String un;
    private String mobileCode;
    private String newpwd;
    private String chknewpwd;

    public void setOm(String om) {
        this.om = om;
    }

    public void setUn(String un) {
        this.un = un;
    }

    public void setMobileCode(String mobileCode) {
        this.mobileCode = mobileCode;
    }

    public void setNewpwd(String newpwd) {
        this.newpwd = newpwd;
    }

    public void setChknewpwd(String chknewpwd) {
        this.chknewpwd = chknewpwd;
    }
}
