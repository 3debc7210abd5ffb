/*
 * A page of support sessions. content holds CSPSession entries, each with a numeric id, state and
 * group id, and with string channel, customer and shop ids.
 */
package com.telderix.bolt.domain.model;

import java.util.ArrayList;

/**
 * 客服会话列表
 */
public class CSPSessions {
    /**
     * content can be null when unset, so check it before iterating. The getter returns the stored
     * ArrayList itself, so changes to that list change this object.
     */
    private ArrayList<CSPSession> content;

    public ArrayList<CSPSession> getContent() {
        return content;
    }

    public static class CSPSession {
        private long id;
        private int state;
        private long groupId;
        private String channelId;
        private String customerId;
        private String shopId;

        public long getId() {
            return id;
        }

        public int getState() {
            return state;
        }

        public long getGroupId() {
            return groupId;
        }

        public String getChannelId() {
            return channelId;
        }

        public String getCustomerId() {
            return customerId;
        }

        public String getShopId() {
            return shopId;
        }
    }
}
