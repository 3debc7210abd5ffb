/*
 * Key and label pair for the pickerview library. The picker shows the label returned by
 * getPickerViewText, and getKey gives the value behind it.
 */
package com.telderix.bolt.domain.model;

import com.bigkoo.pickerview.model.IPickerViewData;

public class SelectBean implements IPickerViewData {
    private String key;
    private String label;

    public String getKey() {
        return key;
    }

    public SelectBean(String key, String label) {
        this.key = key;
        this.label = label;
    }

    @Override
    public String getPickerViewText() {
        return label;
    }
}
