/*
 * Stand-in for the Seuic PDA scanner SDK (a device; not served).
 */
package com.seuic.scanner;

public interface DecodeInfoCallBack {
    void onDecodeComplete(DecodeInfo info);
}
