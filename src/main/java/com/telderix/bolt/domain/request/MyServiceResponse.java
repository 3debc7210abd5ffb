/*
 * Response type whose BaseResponse payload is a list of MyService entries.
 */
package com.telderix.bolt.domain.request;

import com.telderix.bolt.domain.BaseResponse;
import com.telderix.bolt.domain.model.MyService;
import java.util.List;

public class MyServiceResponse extends BaseResponse<List<MyService>> {

}
