/*
 * Response type with a User payload plus public token and sessionId fields.
 */
package com.telderix.bolt.domain.request;

import com.telderix.bolt.domain.BaseResponse;
import com.telderix.bolt.domain.model.User;

public class LoginSSOFormResponse extends BaseResponse<User> {
    public String token;
    public String sessionId;

}
