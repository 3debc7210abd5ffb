/*
 * Response type whose BaseResponse payload is a single LifecycleInfo object.
 */
package com.telderix.bolt.domain.request;

import com.telderix.bolt.domain.BaseResponse;
import com.telderix.bolt.domain.model.LifecycleInfo;

public class LifecycleResponse extends BaseResponse<LifecycleInfo> {

}
