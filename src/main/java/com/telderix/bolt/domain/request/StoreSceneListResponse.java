/*
 * Response type whose BaseResponse payload is a list of StoreScene entries.
 */
package com.telderix.bolt.domain.request;

import com.telderix.bolt.domain.BaseResponse;
import com.telderix.bolt.domain.model.StoreScene;
import java.util.List;

public class StoreSceneListResponse extends BaseResponse<List<StoreScene>> {

}
