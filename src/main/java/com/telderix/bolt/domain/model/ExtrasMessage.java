/*
 * Holds one message string, readable only through getMessage.
 */
package com.telderix.bolt.domain.model;

public class ExtrasMessage {
    private String message;

    public String getMessage() {
        return message;
    }
}
