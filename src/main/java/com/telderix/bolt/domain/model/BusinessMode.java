/*
 * A business mode entry. id, bname, title, subtitle and userCount are read-only, while available,
 * choose and color also have setters, so they can change after the object is built.
 */
package com.telderix.bolt.domain.model;

public class BusinessMode {
    private String id;
    private String bname;
    private String title;
    private String subtitle;
    private int userCount;
    private boolean available;
    private boolean choose;
    /**
     * color is an int here, while Industry keeps its color as a String.
     */
    private int color;

    public String getId() {
        return id;
    }

    public String getBname() {
        return bname;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getUserCount() {
        return userCount;
    }

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
