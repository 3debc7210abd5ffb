/*
 * Holds a visit count, a reference time in epoch milliseconds and a commented flag.
 * VisitorController stores this object as JSON and reads it back from the same form.
 */
package com.telderix.bolt.viewController.Visitor;

import java.io.Serializable;

public class VisitCounter implements Serializable {
    private long lastVisitTimeStamp ;
    private int visitCount ;
    private boolean isCommented = false;

    public VisitCounter(long lastVisitTimeStamp, int count) {
        this.lastVisitTimeStamp = lastVisitTimeStamp;
        this.visitCount = count;
    }

    public long getLastVisitTimeStamp() {
        return lastVisitTimeStamp;
    }

    public void setLastVisitTimeStamp(long lastVisitTimeStamp) {
        this.lastVisitTimeStamp = lastVisitTimeStamp;
    }

    public int getCount() {
        return visitCount;
    }

    public void setVisitCount(int count) {
        this.visitCount = count;
    }

    /**
     * True once at least three days have passed since the stored timestamp. The limit is
     * 3*24*60*60*1000 = 259,200,000 ms, which still fits in an int. A timestamp in the future
     * gives a negative difference, so the result is false.
     */
    public boolean isMorethan3days() {
        return System.currentTimeMillis() - getLastVisitTimeStamp() >= 3 * 24 * 60 * 60 * 1000 ;
    }

    public boolean isCommented() {
        return isCommented;
    }

    public void setCommented(boolean commented) {
        isCommented = commented;
    }
}
