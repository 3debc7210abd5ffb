/*
 * Unchecked exception carrying only a message, so callers need not declare it.
 */
package com.telderix.bolt.util;

/**
 * 用户自定义的 Assert 异常，统一处理
 */

public class AssertionException extends RuntimeException {
    public AssertionException(String message) {
        super(message);
    }
}
