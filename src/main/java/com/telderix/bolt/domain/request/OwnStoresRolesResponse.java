/*
 * Response type whose payload maps String keys to untyped Object values.
 */
package com.telderix.bolt.domain.request;

import com.telderix.bolt.domain.BaseResponse;
import java.util.HashMap;

public class OwnStoresRolesResponse extends BaseResponse<HashMap<String, Object>> {

}
