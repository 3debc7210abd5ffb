/*
 * Response type whose BaseResponse payload is a single FenxiaoServiceInfo object.
 */
package com.telderix.bolt.domain.request;

import com.telderix.bolt.domain.BaseResponse;
import com.telderix.bolt.domain.model.FenxiaoServiceInfo;

public class FenXiaoServiceInfoResponse extends BaseResponse<FenxiaoServiceInfo> {

}
