/*
 * Server reply whose data part is typed as User through BaseResponse.
 */
package com.telderix.bolt.activity.register.wechart.net;

import com.telderix.bolt.domain.BaseResponse;
import com.telderix.bolt.domain.model.User;

public class QuickLoginResponse extends BaseResponse<User> {

}
