/*
 * A request carrying a transaction reference number, an email address, a phone number and a
 * transaction type, plus inherited NLRequest fields that the three-argument constructor sets.
 * Apart from those inherited fields, values are filled through setters after construction.
 */
package com.newland.jsums.paylib.model;

public class SendBillRequest extends NLRequest {

	@OrdReq(declare="",joinSign=false)
	private static final long serialVersionUID = -8398701435313631341L;
	
	@OrdReq(declare="",joinSign=false)
	private String transRefNo;

	private String Email;
	private String phoneNumber;
	private String transType;
	
	public SendBillRequest() {
		// The no-argument constructor explicitly leaves the inherited orderWay null. The
		// three-argument constructor does not touch it, so there orderWay keeps whatever
		// NLRequest's constructor sets.
		orderWay = null;
	}

	/**
	 * @param appAccessKeyId
	 * @param mrchNo
	 * @param signData
	 */
	public SendBillRequest(String appAccessKeyId, String mrchNo,
			String signData) {
		super();
		this.appAccessKeyId = appAccessKeyId;
		
		this.mrchNo = mrchNo;
		this.signData = signData;
	}

	public String getTransRefNo() {
		return transRefNo;
	}

	public void setTransRefNo(String transRefNo) {
		this.transRefNo = transRefNo;
	}

	public String getEmail() {
		return Email;
	}

	public void setEmail(String email) {
		Email = email;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	



	/**
	 * @return the transType
	 */
	public String getTransType() {
		return transType;
	}

	/**
	 * @param transType the transType to set
	 */
	public void setTransType(String transType) {
		this.transType = transType;
	}

	

	@Override
	public String toString() {
		// transRefNo is not part of this summary, and the phone number is labelled phoneNo.
		return "SendBillRequest [appAccessKeyId=" + appAccessKeyId + ", phoneNo="
				+ phoneNumber +"," + "email="+Email +",transType="+ transType+ ", mrchNo=" + mrchNo
				+  ", signData="
				+ signData + "]";
	}

}
