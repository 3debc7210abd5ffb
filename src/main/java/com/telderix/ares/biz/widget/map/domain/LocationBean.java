package com.telderix.ares.biz.widget.map.domain;

import com.telderix.ares.biz.bean.BaseBridgeBean;

/**
 * device.geolocation.get 的参数
 */
public class LocationBean extends BaseBridgeBean {
}
