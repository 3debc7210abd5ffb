/*
 * Response type whose BaseResponse payload is a list of Product entries.
 */
package com.telderix.bolt.domain.request;

import com.telderix.bolt.domain.BaseResponse;
import com.telderix.bolt.domain.model.Product;
import java.util.List;

public class ProductResponse extends BaseResponse<List<Product>> {

}
