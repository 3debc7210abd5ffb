/*
 * Account reply with balance as a double and credit points as a long, nested under data; both
 * primitives read zero when unset.
 */
package com.telderix.bolt.domain.model;

public class AcctData {
    private AcctData.Acct data;

    public AcctData.Acct getData() {
        return data;
    }

    public static class Acct {
        private double balance;
        private long creditPoint;

        public double getBalance() {
            return balance;
        }

        public long getCreditPoint() {
            return creditPoint;
        }
    }
}
