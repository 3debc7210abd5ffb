/*
 * Request type that adds no fields of its own to BaseRequest.
 */
package com.telderix.bolt.domain.request;

import com.telderix.bolt.domain.BaseRequest;

public class UserFormRequest extends BaseRequest {

}
