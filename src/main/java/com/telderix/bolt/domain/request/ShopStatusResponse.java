/*
 * Response type whose BaseResponse payload is a single ShopStatus object.
 */
package com.telderix.bolt.domain.request;

import com.telderix.bolt.domain.BaseResponse;
import com.telderix.bolt.domain.model.ShopStatus;

public class ShopStatusResponse extends BaseResponse<ShopStatus> {

}
