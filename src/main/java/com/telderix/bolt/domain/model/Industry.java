/*
 * An industry option built through its constructor with all six fields. Only choose can change
 * afterwards, through setChoose, so the selection flag can be flipped in place.
 */
package com.telderix.bolt.domain.model;

public class Industry {
    private String id;
    private String name;
    private String icon;
    private String color;
    private boolean choose;
    private String code;

    public Industry(String id, String name, String icon, String color, boolean choose, String code) {
        this.id = id;
        this.name = name;
        this.icon = icon;
        this.color = color;
        this.choose = choose;
        this.code = code;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getColor() {
        return color;
    }

    public String getCode() {
        return code;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
