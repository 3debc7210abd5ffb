/*
 * Event object that carries a count and an optional spuId from its source to listeners. The
 * constructor always sets the count, replacing the field's default of 1, and getDataCount returns
 * it widened to float.
 */
package com.telderix.bolt.adapter;

import java.util.EventObject;

/**
 * 自定义事件
 * 
 */
public class DataChangeEvent extends EventObject
{
    private static final long serialVersionUID = 61665616565L;
    private String spuId;
    private int dataCount = 1;
    public DataChangeEvent(Object source,int count)
    {
        super(source);
        this.dataCount = count;
    }

    public void setDataChange(int count)
    {
        this.dataCount = count;
    }

    public float getDataCount()
    {
        return this.dataCount;
    }

    public String getSpuId() {
        return spuId;
    }

    public void setSpuId(String spuId) {
        this.spuId = spuId;
    }
}
