/*
 * A refund request for an earlier order: the original order number, the refund amount and the
 * original merchant order number, plus inherited NLRequest fields filled by the full constructor.
 * It has the same layout as NetPayRefundRequest, but its constructor takes no ext06 or ext05
 * arguments.
 */
package com.newland.jsums.paylib.model;

public class WechatRefundRequest extends NLRequest {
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

	public WechatRefundRequest() {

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
	 */
	public WechatRefundRequest(String appAccessKeyId, String orderNo,
											  String extOrderNo, String mrchOrderNo, String mrchNo, String amount,
											  String orderWay, String signData, String ext01, String ext02, String ext03) {
		// The signature is positional: mrchOrderNo is the fourth argument and signData the eighth,
		// unlike the order of the Javadoc list.
		super();
		this.appAccessKeyId = appAccessKeyId;
		this.orderNo = orderNo;
		this.extOrderNo = extOrderNo;
		this.mrchNo = mrchNo;
		this.amount = amount;
		this.orderWay = orderWay;
		this.signData=signData;
		this.mrchOrderNo = mrchOrderNo;
		this.ext01 = ext01;
		this.ext02 = ext02;
		this.ext03 = ext03;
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
		// mrchOrderNo is left out of this summary, as in NetPayRefundRequest.
		return "RefundRequest [orderNo=" + orderNo + ", orderWay=" + orderWay
				+ ", appAccessKeyId=" + appAccessKeyId + ", extOrderNo="
				+ extOrderNo + ", mrchNo=" + mrchNo + ","+"amount=" + amount + ", ext01=" + ext01
				+ ", ext02=" + ext02 + ", " + "ext03=" + ext03 + ", signData=" + signData + "]";
	}

}
