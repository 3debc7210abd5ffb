/*
 * Response type whose BaseResponse payload is a single TelderixUserInfo object.
 */
package com.telderix.bolt.domain.request;

import com.telderix.bolt.domain.BaseResponse;
import com.telderix.bolt.domain.model.TelderixUserInfo;

public class BaseInfoResponse extends BaseResponse<TelderixUserInfo> {

}
