/*
 * Response type whose BaseResponse payload is a single UserInfo object.
 */
package com.telderix.bolt.domain.request;

import com.telderix.bolt.domain.BaseResponse;
import com.telderix.bolt.domain.model.UserInfo;

public class UserFormResponse extends BaseResponse<UserInfo> {

}
