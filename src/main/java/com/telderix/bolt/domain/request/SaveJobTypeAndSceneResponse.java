/*
 * Response type with an untyped Object payload and a token read through getToken.
 */
package com.telderix.bolt.domain.request;

import com.telderix.bolt.domain.BaseResponse;

public class SaveJobTypeAndSceneResponse extends BaseResponse<Object> {
    private String token;

    public String getToken() {
        return token;
    }
}
