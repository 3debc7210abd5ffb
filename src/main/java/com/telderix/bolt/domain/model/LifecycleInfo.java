/*
 * Lifecycle state as a string plus grace_time and expireTime longs; this class does not fix their
 * units.
 */
package com.telderix.bolt.domain.model;

public class LifecycleInfo {
    private String lifecycle;
    private long grace_time;
    private long expireTime;

    public String getLifecycle() {
        return lifecycle;
    }

    public long getGrace_time() {
        return grace_time;
    }

    public long getExpireTime() {
        return expireTime;
    }
}
