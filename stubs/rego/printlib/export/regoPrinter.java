/*
 * Stand-in for the Rego serial printer SDK (a device; not served). A connected printer keeps the
 * text and pictures of each page it printed (getPrintout); status 0 means ready.
 */
package rego.printlib.export;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class regoPrinter {
    private final List<String> printout = new ArrayList<>();
    /** the open device's handle, 0 while none is open */
    private int handle = 0;
    private int nextHandle = 1;

    public regoPrinter(Context context) {
    }

    /** A handle (1 or more) for the device, or 0 (failure) when the port is not given. */
    public int CON_ConnectDevices(String model, String port, int timeout) {
        if (port == null || port.isEmpty()) {
            return 0;
        }
        handle = nextHandle++;
        return handle;
    }

    public void CON_CloseDevices(int handle) {
        if (this.handle == handle) {
            this.handle = 0;
        }
    }

    public int CON_QueryStatus(int handle) {
        return handle != 0 && this.handle == handle ? 0 : -1;
    }

    public void CON_PageStart(int handle, boolean graphicMode, int width, int height) {
    }

    public void CON_PageEnd(int handle, int transferMode) {
    }

    public void ASCII_CtrlReset(int handle) {
    }

    public void ASCII_CtrlAlignType(int handle, int alignType) {
    }

    public synchronized void ASCII_PrintString(int handle, int width, int height, int bold, int underline, int rotate, String text, String charset) {
        printout.add(text);
    }

    public synchronized void ASCII_CtrlPrintCRLF(int handle, int lines) {
        printout.add("\n");
    }

    public void DRAW_SetFillMode(boolean fill) {
    }

    public void DRAW_SetLineWidth(int width) {
    }

    public synchronized void DRAW_PrintPicture(int handle, Bitmap bitmap, int x, int y, int width, int height) {
        printout.add("[picture " + width + "x" + height + "]");
    }

    public int CON_QueryPrintStatus(int handle, int a, int b, int c, int d) {
        return handle != 0 && this.handle == handle ? 0 : -1;
    }

    public synchronized List<String> getPrintout() {
        return new ArrayList<>(printout);
    }
}
