/*
 * Lays out a checkout receipt from a TipsBean on a printer SDK instance. printTips prints a
 * centered bold store name, then the order header lines, the item table from printTable, a
 * four-column totals table from row4, the card and balance lines, and a centered footer. It
 * changes alignment and font before a block and restores them after it. Both helpers only add to
 * the same printer stream, so the call order in printTips is the printed order.
 */
package com.telderix.hardwarekit.sprt;

import android.util.Log;

import com.printer.sdk.PrinterInstance;
import com.printer.sdk.Table;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;

/**
 * 打印机工具类
 */
class PrinterHelper {

  /**
   * 打印结账标签
   */
  static void printTips(PrinterInstance mPrinterInstance, TipsBean tips) {

    StringBuffer text = new StringBuffer();
    //居中
    mPrinterInstance.setPrinter(13, 1);
    // 粗体
    mPrinterInstance.setFont(0, 1, 1, 0, 0);
    // The alignment and font set above stay in effect until changed, so they are reset right after
    // the store name.
    mPrinterInstance.printText(tips.getStoreName() + "\n");
    //还原
    mPrinterInstance.setPrinter(13, 0);
    mPrinterInstance.setFont(0, 0, 0, 0, 0);
    text.append("")
        .append(tips.getTid()).append("\n")
        .append("")
        .append(tips.getPayTime()).append("\n")
        .append("")
        .append(tips.getPayType()).append("\n")
        .append("");
    mPrinterInstance.printText(text.toString());
    printTable(mPrinterInstance, tips);

    StringBuffer text1 = new StringBuffer();
    row4(mPrinterInstance,
        new String[][]{
            {"", tips.getTotalItem(), "", tips.getDiscountFee()},
            {"", tips.getTotalMoney(), "", tips.getTotalFee()},
            {"", tips.getOddChange(), "  ", "  "}
        });
    text1.append("").append(tips.getCardNo()).append("\n")
        .append("").append(tips.getBalance()).append("\n")
        .append("");
    mPrinterInstance.printText(text1.toString());
    //居中
    mPrinterInstance.setPrinter(13, 1);
    // 正常字体
    mPrinterInstance.setFont(0, 0, 0, 0, 0);
    mPrinterInstance.printText(tips.getBottomText() + "\n");
    mPrinterInstance.setPrinter(1, 3);
  }

  /**
   * 商品项
   */
  private static void printTable(PrinterInstance mPrinterInstance, TipsBean tips) {

    Table table = new Table("", "", new int[]{});
    for (TipsBean.Items item : tips.getItems()) {
      try {

        byte[] title = item.getItemName().getBytes("");
        // Names longer than 32 bytes are cut to 32 bytes, keeping the first 28 bytes with dots in
        // the last three positions; for example, a 40-byte name prints as 32 bytes.
        if (title.length > 32) {
          byte[] butter = new byte[32];
          // 数组拷贝，基于原数组创建新数组
          System.arraycopy(title, 0, butter, 0, 28);
          butter[29] = '.';
          butter[30] = '.';
          butter[31] = '.';
          title = butter;
        }
        String itemName = new String(title, "");
        String itemName_ = itemName.replace("", " ");
        // Price and quantity are strings parsed as floats, so "2.5" times "3" gives 7.5. A
        // non-numeric value throws NumberFormatException, which the catch below does not handle.
        float total = Float.valueOf(item.getItemPrice()) * Float.valueOf(item.getItemNum());
        table.addRow(itemName_ + "" + item.getItemPrice() + "" + item.getItemNum() + "" + new DecimalFormat("").format(total));
        table.setColumnAlignRight(false);
      } catch (UnsupportedEncodingException e) {
        Log.e(PrinterHelper.class.getSimpleName(), e.getLocalizedMessage());
        e.printStackTrace();
      }
    }
    mPrinterInstance.printTable(table);
  }

  private static void row4(PrinterInstance mPrinterInstance, String[][] data) {

    mPrinterInstance.printText("");
    Table table = new Table("", "", new int[]{});
    for (String[] item : data) {
      // Each inner array is read as four cells, so each must hold at least four entries.
      table.addRow(item[0] + "" + item[1] + "" + item[2] + "" + item[3]);
    }
    mPrinterInstance.printTable(table);
    mPrinterInstance.printText("");
  }

}
