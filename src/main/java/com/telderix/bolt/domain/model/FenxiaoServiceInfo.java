/*
 * Wraps one SceneService, which holds a service name, an int limit, an expire time and an expire
 * day count.
 */
package com.telderix.bolt.domain.model;

public class FenxiaoServiceInfo {
    private SceneService sceneService;

    public SceneService getSceneService() {
        return sceneService;
    }

    public static class SceneService {
        private String serviceName;
        private int limit;
        /**
         * expireTime is a boxed Long, so it can be null when unset, unlike the primitive
         * expireDay, which reads zero.
         */
        private Long expireTime;
        private long expireDay;

        public String getServiceName() {
            return serviceName;
        }

        public int getLimit() {
            return limit;
        }

        public Long getExpireTime() {
            return expireTime;
        }

        public long getExpireDay() {
            return expireDay;
        }
    }
}
