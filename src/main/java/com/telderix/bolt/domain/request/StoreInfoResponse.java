/*
 * Response type whose BaseResponse payload is a single StoreInfo object.
 */
package com.telderix.bolt.domain.request;

import com.telderix.bolt.domain.BaseResponse;
import com.telderix.bolt.domain.model.StoreInfo;

public class StoreInfoResponse extends BaseResponse<StoreInfo> {

}
