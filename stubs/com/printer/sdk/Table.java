/*
 * Stand-in for the SPRT printer SDK's table (not served): rows of columns split by the separator.
 */
package com.printer.sdk;

import java.util.ArrayList;
import java.util.List;

public class Table {
    private final String separator;
    private final String lineEnd;
    private final int[] widths;
    private final List<String> rows = new ArrayList<>();
    private boolean alignRight;

    public Table(String separator, String lineEnd, int[] widths) {
        this.separator = separator;
        this.lineEnd = lineEnd;
        this.widths = widths;
    }

    public void addRow(String row) {
        rows.add(row);
    }

    public void setColumnAlignRight(boolean alignRight) {
        this.alignRight = alignRight;
    }

    String getTableText() {
        StringBuilder text = new StringBuilder();
        for (String row : rows) {
            text.append(row).append(lineEnd.isEmpty() ? "\n" : lineEnd);
        }
        return text.toString();
    }
}
