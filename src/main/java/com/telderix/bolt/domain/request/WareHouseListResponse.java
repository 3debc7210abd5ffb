/*
 * Response type whose BaseResponse payload is a list of WareHouse entries.
 */
package com.telderix.bolt.domain.request;

import com.telderix.bolt.domain.BaseResponse;
import com.telderix.bolt.domain.model.WareHouse;
import java.util.List;

public class WareHouseListResponse extends BaseResponse<List<WareHouse>> {

}
