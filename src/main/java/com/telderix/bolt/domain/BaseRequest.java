package com.telderix.bolt.domain;

/**
 * 请求体基类：GsonRequest 把它的字段以 JSON 发给服务端
 */
public class BaseRequest {
}
