/*
 * Response type whose payload is an Android ArrayMap of String to String.
 */
package com.telderix.bolt.domain.request;

import com.telderix.bolt.domain.BaseResponse;
import android.util.ArrayMap;

public class HostResponse extends BaseResponse<ArrayMap<String, String>> {

}
