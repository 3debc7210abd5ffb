/*
 * One service record with type and status as int codes, a name and an expire day count, all of
 * them read-only.
 */
package com.telderix.bolt.domain.model;

public class MyService {
    private int serviceType;
    private int serviceStatus;
    private String serviceName;
    private long expireDay;

    public int getServiceType() {
        return serviceType;
    }

    public int getServiceStatus() {
        return serviceStatus;
    }

    public String getServiceName() {
        return serviceName;
    }

    public long getExpireDay() {
        return expireDay;
    }
}
