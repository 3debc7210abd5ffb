/*
 * Lists the store business scenes, each tied to its server-side name. getBname returns that string
 * with its exact mixed case, such as cloudShop versus talent.
 */
package com.telderix.bolt.base;

/**
 * 门店业务场景，bname 为服务端的场景名
 */
public enum SceneBName {
    QMCLOUDBOSS("qmcloudboss"),
    WHOLESELLING("wholeselling"),
    CLOUDSHOP("cloudShop"),
    TALENT("talent"),
    PARTNERSHOP("partnerShop"),
    CLOUDORDER("cloudOrder"),
    ONLINEDISTRIBUTION("onlineDistribution"),
    COMMUNITYSTORE("communityStore"),
    ONLINEMALL("onlineMall");

    private final String bname;

    SceneBName(String bname) {
        this.bname = bname;
    }

    public String getBname() {
        return bname;
    }
}
