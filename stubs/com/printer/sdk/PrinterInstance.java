/*
 * Stand-in for the SPRT printer SDK (a device; not served): the printer keeps the text it printed.
 */
package com.printer.sdk;

public class PrinterInstance {
    private final StringBuilder printout = new StringBuilder();

    public void setPrinter(int command, int value) {
    }

    public void setFont(int mCharacterType, int mWidth, int mHeight, int mBold, int mUnderline) {
    }

    public synchronized void printText(String text) {
        printout.append(text);
    }

    public synchronized void printTable(Table table) {
        printout.append(table.getTableText());
    }

    public synchronized String getPrintout() {
        return printout.toString();
    }
}
