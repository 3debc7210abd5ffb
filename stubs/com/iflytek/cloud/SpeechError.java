/*
 * Stand-in for the iFlytek speech SDK (not served; a speech engine and cloud service).
 */
package com.iflytek.cloud;

public class SpeechError extends Exception {

    public SpeechError(String message) {
        super(message);
    }
}
