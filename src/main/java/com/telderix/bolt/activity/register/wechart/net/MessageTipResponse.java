/*
 * Server reply whose data part is typed as MsgTipBean, with status and message inherited.
 */
package com.telderix.bolt.activity.register.wechart.net;

import com.telderix.bolt.domain.BaseResponse;
import com.telderix.bolt.activity.register.wechart.model.MsgTipBean;

public class MessageTipResponse extends BaseResponse<MsgTipBean> {

}
