/*
 * Response type whose BaseResponse payload is a list of BusinessMode entries.
 */
package com.telderix.bolt.domain.request;

import com.telderix.bolt.domain.BaseResponse;
import com.telderix.bolt.domain.model.BusinessMode;
import java.util.List;

public class BusinessModeResponse extends BaseResponse<List<BusinessMode>> {

}
