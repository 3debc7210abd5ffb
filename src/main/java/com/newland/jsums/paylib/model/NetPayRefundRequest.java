/*
 * Carries a refund request for an earlier order. Its own fields are the original order number, the
 * refund amount and the original merchant order number, and it also sets fields inherited from
 * NLRequest. Callers either use the full constructor or the no-argument one followed by the
 * setters, and toString gives a one-line summary for logs.
 */
package com.newland.jsums.paylib.model;

public class NetPayRefundRequest extends NLRequest {
	// 原订单号
	@OrdReq(declare="",joinSign=true)
	public String orderNo;
	@OrdReq(declare="",joinSign=true)
	// 金额
	public String amount;
	@OrdReq(declare="",joinSign=true)
	// 原商户订单号
	public String mrchOrderNo;
	private static final long serialVersionUID = -945634848972358600L;

	public NetPayRefundRequest() {

	}

	/**
	 * 完整构造方法
	 * 
	 * @param appAccessKeyId
	 * @param orderNo
	 * @param extOrderNo
	 * @param mrchNo
	 * @param amount
	 * @param ext01
	 * @param ext02
	 * @param ext03
	 * @param orderWay
	 * @param ext06
	 * @param ext05
	 */
	public NetPayRefundRequest(String appAccessKeyId, String orderNo,
							   String extOrderNo, String mrchOrderNo, String mrchNo, String amount,
							   String orderWay, String signData, String ext01, String ext02, String ext03,
							   String ext06, String ext05) {
		// The parameter order differs from the Javadoc list: mrchOrderNo is the fourth argument
		// and signData the eighth. Positional callers must follow the signature, not the comment
		// above it.
		super();
		this.appAccessKeyId = appAccessKeyId;
		this.orderNo = orderNo;
		this.extOrderNo = extOrderNo;
		this.mrchNo = mrchNo;
		this.amount = amount;
		this.signData=signData;
		this.orderWay = orderWay;
		this.mrchOrderNo = mrchOrderNo;
		this.ext01 = ext01;
		this.ext02 = ext02;
		this.ext03 = ext03;
		this.ext06 = ext06;
		this.ext05 = ext05;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}



	public String getMrchOrderNo() {
		return mrchOrderNo;
	}

	public void setMrchOrderNo(String mrchOrderNo) {
		this.mrchOrderNo = mrchOrderNo;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	@Override
	public String toString() {
		// The label reads RefundRequest, and mrchOrderNo is not included in this summary.
		return "RefundRequest [orderNo=" + orderNo + ", orderWay=" + orderWay
				+ ", appAccessKeyId=" + appAccessKeyId + ", extOrderNo="
				+ extOrderNo + ", mrchNo=" + mrchNo + ","+"amount=" + amount + ", ext01=" + ext01
				+ ", ext02=" + ext02 + ", " + "ext03=" + ext03 + ",ext06="
				+ ext06 + ", ext05=" + ext05 + ", signData=" + signData + "]";
	}

}
