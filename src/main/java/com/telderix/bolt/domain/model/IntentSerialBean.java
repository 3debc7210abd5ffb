/*
 * Serializable wrapper around an array of MarkLocation, which is also Serializable, so the whole
 * array serializes with it.
 */
package com.telderix.bolt.domain.model;

import java.io.Serializable;

public class IntentSerialBean implements Serializable {
    private MarkLocation[] locations;

    public MarkLocation[] getLocations() {
        return locations;
    }
}
