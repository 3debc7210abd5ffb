/*
 * Response type whose BaseResponse payload is a single AcctData object.
 */
package com.telderix.bolt.domain.request;

import com.telderix.bolt.domain.BaseResponse;
import com.telderix.bolt.domain.model.AcctData;

public class AcctDataResponse extends BaseResponse<AcctData> {

}
