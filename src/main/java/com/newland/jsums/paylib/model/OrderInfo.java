/*
 * Holds one order as returned in a result: identifiers, merchant, time, amount, currency, status
 * and extension fields. Most public fields carry OrdReq, which ResultData.toJsonString uses to
 * pick them for JSON, and getSignData hands the whole object to Utils.getSignData. The object also
 * crosses process boundaries as an Android Parcelable. writeToParcel and the Parcel constructor
 * must handle the same fields in the same order, and CREATOR rebuilds instances, including when
 * Orders reads its list back.
 */
package com.newland.jsums.paylib.model;

import android.os.Parcel;

import com.newland.jsums.paylib.utils.Utils;

public class OrderInfo extends ResultData {
    private static final String TAG = "OrderInfo";
    // 系统流水号
    @OrdReq(declare = "orderNo", joinSign = true)
    public String orderNo;
    // 商户订单号
    @OrdReq(declare = "extOrderNo", joinSign = true)
    public String extOrderNo;

    // 商户号
    @OrdReq(declare = "mrchNo", joinSign = true)
    public String mrchNo;

    // 支付流水号
    @OrdReq(declare = "flowNo", joinSign = true)
    public String flowNo;

    // 商户名称
    @OrdReq(declare = "mrchName", joinSign = true)
    public String mrchName;

    @OrdReq(declare = "orderTime", joinSign = true)
    public String orderTime;

    // 订单金额
    @OrdReq(declare = "amount", joinSign = true)
    public String amount;

    // 币种
    @OrdReq(declare = "currency", joinSign = true)
    public String currency;

    @OrdReq(declare = "orderStatus", joinSign = true)
    public String orderStatus;

    // 附加信息
    @OrdReq(declare = "ext01", joinSign = true)
    public String ext01;

    // 附加信息
    @OrdReq(declare = "ext02", joinSign = true)
    public String ext02;

    // 附加信息
    @OrdReq(declare = "ext03", joinSign = true)
    public String ext03;
    //系统信息
    @OrdReq(declare="sysExt",joinSign=true)
    public String sysExt;

    @OrdReq(declare = "mrchOrderNo", joinSign = true)
    public String mrchOrderNo;

    /**
     * storeNo is public but has no OrdReq, so ResultData.toJsonString leaves it out of the JSON.
     * It still travels in the parcel.
     */
    public String storeNo;

    /**
     * transRefNo and transCode are private, and Class.getFields returns only public fields.
     * ResultData.toJsonString therefore never emits them, even though both appear in toString.
     */
    private String transRefNo;


    private String transCode;

    @OrdReq(declare = "timestamp", joinSign = true)
    public String timestamp;

    /**
     * issBankCode is public without OrdReq, so it is written to the parcel but left out of the
     * JSON.
     */
    public String issBankCode;

    @OrdReq(declare = "selfDefined063", joinSign = true)
    public String selfDefined063;


    /**
     * Leaves every field null. It is used when an order is built in code rather than read from a
     * parcel.
     */
    public OrderInfo() {
        super();
    }


    /**
     * @return the orderNo
     */
    public String getOrderNo() {
        return orderNo;
    }

    /**
     * @param orderNo the orderNo to set
     */
    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    /**
     * @return the extOrderNo
     */
    public String getExtOrderNo() {
        return extOrderNo;
    }

    /**
     * @param extOrderNo the extOrderNo to set
     */
    public void setExtOrderNo(String extOrderNo) {
        this.extOrderNo = extOrderNo;
    }

    /**
     * @return the mrchNo
     */
    public String getMrchNo() {
        return mrchNo;
    }

    /**
     * @param mrchNo the mrchNo to set
     */
    public void setMrchNo(String mrchNo) {
        this.mrchNo = mrchNo;
    }

    /**
     * @return the flowNo
     */
    public String getFlowNo() {
        return flowNo;
    }

    /**
     * @param flowNo the flowNo to set
     */
    public void setFlowNo(String flowNo) {
        this.flowNo = flowNo;
    }

    /**
     * @return the mrchName
     */
    public String getMrchName() {
        return mrchName;
    }

    /**
     * @param mrchName the mrchName to set
     */
    public void setMrchName(String mrchName) {
        this.mrchName = mrchName;
    }

    /**
     * @return the orderTime
     */
    public String getOrderTime() {
        return orderTime;
    }

    /**
     * @param orderTime the orderTime to set
     */
    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    /**
     * @return the amount
     */
    public String getAmount() {
        return amount;
    }

    /**
     * @param amount the amount to set
     */
    public void setAmount(String amount) {
        this.amount = amount;
    }
    public String getCurrency() {
        return currency;
    }

    /**
     * @param currency the currency to set
     */
    public void setCurrency(String currency) {
        this.currency = currency;
    }

    /**
     * @return the orderStatus
     */
    public String getOrderStatus() {
        return orderStatus;
    }

    /**
     * @param orderStatus the orderStatus to set
     */
    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getMrchOrderNo() {
        return mrchOrderNo;
    }

    public void setMrchOrderNo(String mrchOrderNo) {
        this.mrchOrderNo = mrchOrderNo;
    }

    /**
     * @return the ext01
     */
    public String getExt01() {
        return ext01;
    }

    /**
     * @param ext01 the ext01 to set
     */
    public void setExt01(String ext01) {
        this.ext01 = ext01;
    }

    /**
     * @return the ext02
     */
    public String getExt02() {
        return ext02;
    }

    /**
     * @param ext02 the ext02 to set
     */
    public void setExt02(String ext02) {
        this.ext02 = ext02;
    }

    /**
     * @return the ext03
     */
    public String getExt03() {
        return ext03;
    }

    /**
     * @param ext03 the ext03 to set
     */
    public void setExt03(String ext03) {
        this.ext03 = ext03;
    }

    /**
     * getTimeStamp/setTimeStamp and getTimestamp/setTimestamp further down both read and write the
     * same timestamp field, so either pair sees the other's changes.
     */
    public String getTimeStamp() {
        return timestamp;
    }

    public void setTimeStamp(String timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * These three fields carry joinSign=false. toJsonString checks only that OrdReq is present,
     * not joinSign, so they still appear in its JSON when non-empty.
     */
    @OrdReq(declare = "ext06", joinSign = false)
    public String ext06;

    @OrdReq(declare = "ext05", joinSign = false)
    public String ext05;

    @OrdReq(declare = "trmnlNo", joinSign = false)
    public String trmnlNo;

    public String getExt06() {
        return ext06;
    }

    public void setExt06(String ext06) {
        this.ext06 = ext06;
    }

    public String getExt05() {
        return ext05;
    }

    public void setExt05(String ext05) {
        this.ext05 = ext05;
    }


    /**
     * Writes 21 strings in a fixed order, and OrderInfo(Parcel) reads them back by position alone.
     * Adding, removing or reordering a field here needs the same change there, or every later
     * field shifts. Null values are written as null strings and read back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(orderNo);
        dest.writeString(extOrderNo);
        dest.writeString(mrchNo);
        dest.writeString(flowNo);
        dest.writeString(mrchName);
        dest.writeString(orderTime);
        dest.writeString(amount);
       dest.writeString(currency);
        dest.writeString(orderStatus);
        dest.writeString(ext01);
        dest.writeString(ext02);
        dest.writeString(ext03);
        dest.writeString(sysExt);
        dest.writeString(mrchOrderNo);
        dest.writeString(storeNo);
        dest.writeString(issBankCode);
        dest.writeString(selfDefined063);
        dest.writeString(transRefNo);

        dest.writeString(ext06);
        dest.writeString(ext05);
        dest.writeString(trmnlNo);
    }

    /**
     * ResultData does not override toString, so super.toString() appends Object's default form:
     * the class name and hash code.
     */
    @Override
    public String toString() {
        return "OrderInfo{" +
                "orderNo='" + orderNo + '\'' +
                ", extOrderNo='" + extOrderNo + '\'' +
                ", mrchNo='" + mrchNo + '\'' +
                ", flowNo='" + flowNo + '\'' +
                ", mrchName='" + mrchName + '\'' +
                ", orderTime='" + orderTime + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", amount='" + amount + '\'' +
                ", currency='" + currency + '\'' +
                ", orderStatus='" + orderStatus + '\'' +
                ", ext01='" + ext01 + '\'' +
                ", ext02='" + ext02 + '\'' +
                ", ext03='" + ext03 + '\'' +
                ", sysExt='" + sysExt + '\'' +
                ", mrchOrderNo='" + mrchOrderNo + '\'' +
                ", selfDefined063='" + selfDefined063 + '\'' +
                ", storeNo='" + storeNo + '\'' +
                ", transRefNo='" + transRefNo + '\'' +
                ", transCode='" + transCode + '\'' +
                ", issBankCode='" + issBankCode + '\'' +
                ", ext06='" + ext06 + '\'' +
                ", ext05='" + ext05 + '\'' +
                ", trmnlNo='" + trmnlNo + '\'' +
                "} " + super.toString();
    }

    /**
     * Android looks up this public static field to rebuild an OrderInfo from a Parcel. Orders
     * relies on it when it reads its list with OrderInfo's class loader. newArray only allocates
     * the array, leaving every slot null.
     */
    public static final Creator<OrderInfo> CREATOR = new Creator<OrderInfo>() {
        @Override
        public OrderInfo createFromParcel(Parcel in) {
            return new OrderInfo(in);
        }

        @Override
        public OrderInfo[] newArray(int size) {
            return new OrderInfo[size];
        }
    };

    /**
     * Reads the same 21 strings in exactly the order writeToParcel wrote them, even though the
     * parameter is named dest. Fields outside that sequence keep their default of null.
     */
    public OrderInfo(Parcel dest) {
        orderNo = dest.readString();
        extOrderNo = dest.readString();
        mrchNo = dest.readString();
        flowNo = dest.readString();
        mrchName = dest.readString();
        orderTime = dest.readString();
        amount = dest.readString();
        currency = dest.readString();
        orderStatus = dest.readString();
        ext01 = dest.readString();
        ext02 = dest.readString();
        ext03 = dest.readString();
        sysExt=dest.readString();
        mrchOrderNo = dest.readString();
        storeNo = dest.readString();
        issBankCode = dest.readString();
        selfDefined063 = dest.readString();
        transRefNo = dest.readString();

        ext06 = dest.readString();
        ext05 = dest.readString();
        trmnlNo = dest.readString();
    }

    /**
     * Passes the current object to Utils.getSignData, so the result follows whatever field values
     * are set at the moment of the call. OrderInfo.this here is simply this.
     */
    @Override
    public String getSignData() {

        return Utils.getSignData(OrderInfo.this);
    }

    public String getSysExt() {
        return sysExt;
    }

    public void setSysExt(String sysExt) {
        this.sysExt = sysExt;
    }

    public String getStoreNo() {
        return storeNo;
    }

    public void setStoreNo(String storeNo) {
        this.storeNo = storeNo;
    }

    public String getTransRefNo() {
        return transRefNo;
    }

    public void setTransRefNo(String transRefNo) {
        this.transRefNo = transRefNo;
    }

    public String getTransCode() {
        return transCode;
    }

    public void setTransCode(String transCode) {
        this.transCode = transCode;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Returns 0 because the parcel holds only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getIssBankCode() {
        return issBankCode;
    }

    public void setIssBankCode(String issBankCode) {
        this.issBankCode = issBankCode;
    }

    public String getSelfDefined063() {
        return selfDefined063;
    }

    public void setSelfDefined063(String selfDefined063) {
        this.selfDefined063 = selfDefined063;
    }

    public String getTrmnlNo() {
        return trmnlNo;
    }

    public void setTrmnlNo(String trmnlNo) {
        this.trmnlNo = trmnlNo;
    }
}
