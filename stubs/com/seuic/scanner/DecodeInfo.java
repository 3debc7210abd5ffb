/*
 * Stand-in for the Seuic PDA scanner SDK (a device; not served): one decoded code.
 */
package com.seuic.scanner;

public class DecodeInfo {
    public String barcode;
    public String codetype;
    public int length;
}
