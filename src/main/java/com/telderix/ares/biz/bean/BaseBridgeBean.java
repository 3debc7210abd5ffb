package com.telderix.ares.biz.bean;

/**
 * JS 接口请求/返回数据的基类
 */
public class BaseBridgeBean {
}
