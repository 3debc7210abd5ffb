/*
 * A request to cancel an earlier order, identified by its original order number and original
 * merchant order number, plus inherited NLRequest fields set by the full constructor. Callers use
 * either that constructor or the no-argument one with setters, and toString gives a one-line
 * summary.
 */
package com.newland.jsums.paylib.model;

public class WechatCancelRequest extends NLRequest {
	// 原订单号
	@OrdReq(declare="",joinSign=true)
	public String orderNo;

	@OrdReq(declare="",joinSign=true)
	// 原商户订单号
	public String mrchOrderNo;

	private static final long serialVersionUID = -2143215115685677507L;

	public WechatCancelRequest() {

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
	public WechatCancelRequest(String appAccessKeyId, String orderNo,
								  String extOrderNo, String mrchOrderNo, String mrchNo, String amount,
								  String orderWay, String signData, String ext01, String ext02, String ext03) {
		// The signature is positional: mrchOrderNo is the fourth argument and signData the eighth,
		// unlike the order of the Javadoc list.
		super();
		this.appAccessKeyId = appAccessKeyId;
		this.orderNo = orderNo;
		this.extOrderNo = extOrderNo;
		this.mrchNo = mrchNo;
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

	@Override
	public String toString() {
		// The label reads ConsumeRequest, and mrchOrderNo is left out of this summary.
		return "ConsumeRequest [orderNo=" + orderNo
				+ ", orderWay=" + orderWay + ", appAccessKeyId="+ appAccessKeyId+", extOrderNo="
				+ extOrderNo+ ", mrchNo="+ mrchNo
				+ ", ext01=" + ext01
				+ ", ext02=" + ext02 + ", ext03=" + ext03+ ", signData=" + signData + "]";
	}

}
