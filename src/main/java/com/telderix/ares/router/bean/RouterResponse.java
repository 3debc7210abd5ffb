/*
 * Shape of the route-table response: a status code, plus a data object whose routes array holds
 * the Router entries.
 */
package com.telderix.ares.router.bean;

public class RouterResponse {
    private int status;
    private RouterData data;

    public int getStatus() {
        return status;
    }

    public RouterData getData() {
        return data;
    }

    public static class RouterData {
        private Router[] routes;

        public Router[] getRoutes() {
            return routes;
        }
    }
}
