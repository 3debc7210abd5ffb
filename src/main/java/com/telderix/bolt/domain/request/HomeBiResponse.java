/*
 * Response type whose payload is a String-to-String HashMap.
 */
package com.telderix.bolt.domain.request;

import com.telderix.bolt.domain.BaseResponse;
import java.util.HashMap;

public class HomeBiResponse extends BaseResponse<HashMap<String, String>> {

}
