/*
 * Holds the content of a checkout receipt: store, order id, payment time and type, item count,
 * discount, totals, change, card number, balance, footer text and the line items, all read through
 * getters.
 */
package com.telderix.hardwarekit.sprt;

import java.util.List;

/**
 * 结账小票的内容
 */
public class TipsBean {
    /**
     * Money, counts and times are all text, so they reach the receipt exactly as given and no
     * arithmetic is done here.
     */
    private String storeName;
    private String tid;
    private String payTime;
    private String payType;
    private String totalItem;
    private String discountFee;
    private String totalMoney;
    private String totalFee;
    private String oddChange;
    private String cardNo;
    private String balance;
    private String bottomText;
    /**
     * getItems hands out this list itself, and it is null if never filled.
     */
    private List<Items> items;

    public String getStoreName() {
        return storeName;
    }

    public String getTid() {
        return tid;
    }

    public String getPayTime() {
        return payTime;
    }

    public String getPayType() {
        return payType;
    }

    public String getTotalItem() {
        return totalItem;
    }

    public String getDiscountFee() {
        return discountFee;
    }

    public String getTotalMoney() {
        return totalMoney;
    }

    public String getTotalFee() {
        return totalFee;
    }

    public String getOddChange() {
        return oddChange;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getBalance() {
        return balance;
    }

    public String getBottomText() {
        return bottomText;
    }

    public List<Items> getItems() {
        return items;
    }

    /**
     * One receipt line: name, unit price and quantity, also as text.
     */
    public static class Items {
        private String itemName;
        private String itemPrice;
        private String itemNum;

        public String getItemName() {
            return itemName;
        }

        public String getItemPrice() {
            return itemPrice;
        }

        public String getItemNum() {
            return itemNum;
        }
    }
}
