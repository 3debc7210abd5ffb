/*
 * Holds a list of key/value choices and a selected key parsed from a bridge call, and turns them
 * into the key array and the start position a chooser needs. Both getKeys and
 * getSelectedKey(String) walk source in order, so source must be set before either is called.
 */
package com.telderix.ares.biz.widget.dialog.bean;

import android.text.TextUtils;

import com.telderix.ares.biz.bean.BaseBridgeBean;

public class ChoosenBridgeBean extends BaseBridgeBean {


    public class ChoosenItem {
        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    private ChoosenItem[] source;
    private String selectedKey;

    public ChoosenItem[] getSource() {
        return source;
    }

    public void setSource(ChoosenItem[] source) {
        this.source = source;
    }

    public String getSelectedKey() {
        return selectedKey;
    }

    public void setSelectedKey(String selectedKey) {
        this.selectedKey = selectedKey;
    }

    /**
     * Copies each item's key in array order; source and every item in it must be non-null, and a
     * null key is copied as null.
     */
    public String[] getKeys() {
        String keys[] = new String[source.length];

        int i = 0;
        for (ChoosenItem one : source) {
            keys[i++] = one.getKey();
        }

        return keys;
    }


    /**
     * Returns the index of the first item whose key equals key, skipping null items but still
     * counting their slots, so for [x, null item, y] and key y it returns 2. It returns 0 when key
     * or the stored selectedKey is empty or nothing matches, so 0 also means no match.
     */
    public int getSelectedKey (String key) {
        int index = 0;

        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(selectedKey)) {
            return 0;
        }

        for (ChoosenItem one : source) {
            if (null != one) {
                if (null != one.getKey() && one.getKey().equals(key)) {
                    return index;
                }
            }
            index++;
        }

        return 0;
    }
}
