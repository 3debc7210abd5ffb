/*
 * Stand-in for the Seuic PDA scanner SDK (a device; not served).
 */
package com.seuic.scanner;

public interface VideoCallBack {
    boolean onVideoCallBack(int width, int height, byte[] data);
}
