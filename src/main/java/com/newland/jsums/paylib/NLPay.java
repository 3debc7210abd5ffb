/*
 * Gives a client app one entry point to a separate payment app, by two routes. Most operations
 * build an explicit Intent to that app's SplashActivity with the request object in the "data"
 * extra and start it for a result, so the outcome reaches the caller's onActivityResult under the
 * request code each method fixes. The synchronize, query and bill-info calls instead bind to the
 * app's AIDL service, block until the connection arrives, and return an NLResult directly. The
 * shared singleton holds the binder proxy and its lock. A dead binder is cleared and rebound
 * before the call is retried.
 */
package com.newland.jsums.paylib;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.DeadObjectException;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.newland.jsums.paylib.model.AlpayCancel4ResRequest;
import com.newland.jsums.paylib.model.AlpayCancelRequest;
import com.newland.jsums.paylib.model.AlpayConsume4ResRequest;
import com.newland.jsums.paylib.model.AlpayConsumeRequest;
import com.newland.jsums.paylib.model.AlpayRefund4ResRequest;
import com.newland.jsums.paylib.model.AlpayRefundRequest;
import com.newland.jsums.paylib.model.BalanceRequest;
import com.newland.jsums.paylib.model.CancelRequest;
import com.newland.jsums.paylib.model.ConsumeRequest;
import com.newland.jsums.paylib.model.NLResult;
import com.newland.jsums.paylib.model.NetPayCancelRequest;
import com.newland.jsums.paylib.model.NetPayConsumeRequest;
import com.newland.jsums.paylib.model.NetPayRefundRequest;
import com.newland.jsums.paylib.model.NormalPrintRequest;
import com.newland.jsums.paylib.model.OrderQueryRequest;
import com.newland.jsums.paylib.model.PrintRequest;
import com.newland.jsums.paylib.model.QueryBillInfoRequest;
import com.newland.jsums.paylib.model.QueryPosLogsRequest;
import com.newland.jsums.paylib.model.QuerySettlementRequest;
import com.newland.jsums.paylib.model.ReadPwRequest;
import com.newland.jsums.paylib.model.ReadTrackRequest;
import com.newland.jsums.paylib.model.RefundRequest;
import com.newland.jsums.paylib.model.SendBillRequest;
import com.newland.jsums.paylib.model.SettingRequest;
import com.newland.jsums.paylib.model.SyncRequest;
import com.newland.jsums.paylib.model.WechatCancelRequest;
import com.newland.jsums.paylib.model.WechatConsumeRequest;
import com.newland.jsums.paylib.model.WechatRefundRequest;
import com.newland.mpos.jsums.aidl.AidlService;

public class NLPay {

	private static final String TAG = "NLPay";

	/**
	 * Created on the first getInstance call and kept in this static field from then on.
	 */
	private static NLPay instance = null;
	/**
	 * Binder proxy to the payment service. It is null until onServiceConnected runs, and it is
	 * reset to null on disconnect or after a DeadObjectException so that the next bound call
	 * rebinds.
	 */
	private AidlService mService = null;

	private NLPay() {
	}

	public static NLPay getInstance() {
		if (instance == null) {
			instance = new NLPay();
		}
		return instance;
	}

	/**
	 * Monitor that bindPayService waits on and onServiceConnected notifies; it also serializes
	 * concurrent bind attempts.
	 */
	private Object syncObj = new Object();
	/**
	 * Framework callbacks for the service binding; they update mService, which every binder-backed
	 * method reads.
	 */
	private ServiceConnection mConnection = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
			Log.i(TAG, "pay service disConnected");
			// Clearing the proxy makes the next bindPayService call issue a fresh bindService and
			// wait again.
			mService = null;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			Log.i(TAG, "pay service connected");
			// mService is assigned before notifyAll, so a woken waiter sees the proxy once it
			// returns.
			mService = AidlService.Stub.asInterface(service);
			synchronized (syncObj) {
				syncObj.notifyAll();
			}
		}
	};

	/**
	 * Makes sure mService is set, blocking the calling thread until the connection arrives. The
	 * null test is repeated inside the lock so that a thread that waited for the lock does not
	 * bind again after the first thread has connected. If bindService returns false, there is no
	 * wait and mService keeps its current value.
	 */
	private void bindPayService(Activity activity) {
		if (mService == null) {
			synchronized (syncObj) {
				try {
					// The Intent names the service by action and restricts it to the payment app's
					// package. bindService is called on the application context, so the binding
					// does not depend on the passed Activity's lifetime.
					if (mService == null && activity.getApplicationContext().bindService(new Intent("com.newland.mypayservice").setPackage("com.newland.mpos.jsums.mrch"), mConnection, Context.BIND_AUTO_CREATE)) {
						// wait() releases syncObj, which lets onServiceConnected enter the lock
						// and notify.
						syncObj.wait();
					}
				}  catch (InterruptedException e) {
					// Restores the interrupt flag for the caller; the method then returns, and
					// mService may still be null.
					Thread.currentThread().interrupt();
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 消费
	 *
	 * @param activity 打开此activity的activity
	 * @param param 消费参数
	 */
	public void consume(Activity activity, ConsumeRequest param) {
		// Every Activity-launched method follows this shape: an explicit Intent to the payment
		// app's SplashActivity, the request in the "data" extra, and a request code that the
		// caller's onActivityResult receives with the result. The request type must be one that
		// putExtra accepts, such as Parcelable or Serializable.
		Intent intent = new Intent();
		intent.setClassName("com.newland.mpos.jsums.mrch", "com.newland.mpos.jsums.ui.activities.SplashActivity");
		intent.putExtra("data", param);
		// Request code 2 marks a consume result in onActivityResult.
		activity.startActivityForResult(intent, 2);
	}

	/**
	 * 撤销
	 *
	 * @param activity 打开此activity的activity
	 * @param param 撤销参数
	 */
	public void cancel(Activity activity, CancelRequest param) {
		Intent intent = new Intent();
		intent.setClassName("com.newland.mpos.jsums.mrch", "com.newland.mpos.jsums.ui.activities.SplashActivity");
		intent.putExtra("data", param);
		// Cancel results come back under request code 3.
		activity.startActivityForResult(intent, 3);
	}

	/**
	 * 退货
	 *
	 * @param activity 打开此activity的activity
	 * @param param 退货参数
	 */
	public void refund(Activity activity, RefundRequest param) {
		Intent intent = new Intent();
		intent.setClassName("com.newland.mpos.jsums.mrch", "com.newland.mpos.jsums.ui.activities.SplashActivity");
		intent.putExtra("data", param);
		// Request code 6. The codes in this class do not follow method order, so match results
		// against the exact constants used here.
		activity.startActivityForResult(intent, 6);
	}

	/**
	 * 余额查询
	 *
	 * @param activity 打开此activity的activity
	 * @param param 余额查询参数
	 */
	public void queryBalance(Activity activity, BalanceRequest param) {
		Intent intent = new Intent();
		intent.setClassName("com.newland.mpos.jsums.mrch", "com.newland.mpos.jsums.ui.activities.SplashActivity");
		intent.putExtra("data", param);
		// Balance query results arrive with request code 7.
		activity.startActivityForResult(intent, 7);
	}

	/**
	 * 发送电子账单
	 *
	 * @param activity 打开此activity的activity
	 * @param param 发送账单参数
	 */
	public void sendBill(Activity activity, SendBillRequest param) {
		Intent intent = new Intent();
		intent.setClassName("com.newland.mpos.jsums.mrch", "com.newland.mpos.jsums.ui.activities.SplashActivity");
		intent.putExtra("data", param);
		// Request code 24.
		activity.startActivityForResult(intent, 24);
	}

	/**
	 * 订单同步
	 *
	 * @param activity 打开此activity的activity
	 * @param param 参数
	 */
	public NLResult synchronize(Activity activity, SyncRequest param) throws RemoteException {
		// Binds first, because mService may be null on the first call or after a disconnect.
		bindPayService(activity);
		NLResult result = null;
		try {
			// Runs a synchronous binder call on the calling thread and returns the service's
			// NLResult as it is. Any RemoteException other than DeadObjectException propagates to
			// the caller.
			result = mService.synchronize(param.getAppAccessKeyId(), param.getMrchNo(), param.getExtOrderNo(), param.getSignature());
		} catch (DeadObjectException e) {
			e.printStackTrace();
			// A DeadObjectException means the service process died. Dropping the proxy makes the
			// recursive call rebind before it retries, and this repeats for as long as the call
			// keeps throwing that exception.
			mService = null;
			result = synchronize(activity, param);
		}
		return result;
	}

	/**
	 * 支付宝交易同步
	 *
	 * @param activity 打开此activity的activity
	 * @param param 参数
	 */
	public NLResult alpaySynchronize(Activity activity, SyncRequest param) throws RemoteException {
		bindPayService(activity);
		NLResult result = null;
		try {
			// Same bind, call and rebind-on-DeadObjectException sequence as synchronize, but it
			// calls the service's alpaySynchronize method.
			result = mService.alpaySynchronize(param.getAppAccessKeyId(), param.getMrchNo(), param.getExtOrderNo(), param.getSignature());
		} catch (DeadObjectException e) {
			e.printStackTrace();
			mService = null;
			result = alpaySynchronize(activity, param);
		}
		return result;
	}

	/**
	 * 支付宝交易同步
	 *
	 * @param activity 打开此activity的activity
	 * @param param 参数
	 */
	public NLResult alpaySynchronize4Res(Activity activity, SyncRequest param) throws RemoteException {
		bindPayService(activity);
		NLResult result = null;
		try {
			// Differs from alpaySynchronize only in calling alpaySynchronize4Res on the service,
			// with the same four fields from SyncRequest.
			result = mService.alpaySynchronize4Res(param.getAppAccessKeyId(), param.getMrchNo(), param.getExtOrderNo(), param.getSignature());
		} catch (DeadObjectException e) {
			e.printStackTrace();
			mService = null;
			result = alpaySynchronize4Res(activity, param);
		}
		return result;
	}

	/**
	 * 微信交易同步
	 *
	 * @param activity 打开此activity的activity
	 * @param param 参数
	 */
	public NLResult wechatSynchronize(Activity activity, SyncRequest param) throws RemoteException {
		bindPayService(activity);
		NLResult result = null;
		try {
			// WeChat variant of synchronize; the retry path is identical.
			result = mService.wechatSynchronize(param.getAppAccessKeyId(),param.getMrchNo(), param.getExtOrderNo(), param.getSignature());
		} catch (DeadObjectException e) {
			e.printStackTrace();
			mService = null;
			result = wechatSynchronize(activity, param);
		}
		return result;
	}

	/**
	 * 订单查询
	 *
	 * @param activity 打开此activity的activity
	 * @param param 参数
	 */
	public NLResult queryOrder(Activity activity, OrderQueryRequest param) throws RemoteException {
		bindPayService(activity);
		NLResult result = null;
		try {
			// Passes every paging and filter field of OrderQueryRequest by position, so their
			// order must match the queryOrders signature of the AIDL interface.
			result = mService.queryOrders(param.getAppAccessKeyId(),param.getMrchNo(), param.getExtOrderNo(), param.getStartIndex(), param.getPageSize(), param.getExt01(), param.getExt02(), param.getExt03(), param.getOrderStatus(), param.getSignature());
		} catch (DeadObjectException e) {
			e.printStackTrace();
			mService = null;
			result = queryOrder(activity, param);
		}
		return result;
	}

	/**
	 * 账单信息查询
	 *
	 * @param activity 打开此activity的activity
	 * @param param 参数
	 */
	public NLResult queryBillInfo(Activity activity, QueryBillInfoRequest param) throws RemoteException {
		bindPayService(activity);
		NLResult result = null;
		try {
			// Sends both the external and the internal order numbers, together with the signature.
			result = mService.queryBillInfo(param.getAppAccessKeyId(),param.getMrchNo(), param.getExtOrderNo(), param.getOrderNo(), param.getSignature());
		} catch (DeadObjectException e) {
			e.printStackTrace();
			mService = null;
			result = queryBillInfo(activity, param);
		}
		return result;
	}

	/**
	 * 打印
	 *
	 * @param activity 打开此activity的activity
	 * @param param 打印参数
	 */
	public void print(Activity activity, PrintRequest param) {
		Intent intent = new Intent();
		intent.setClassName("com.newland.mpos.jsums.mrch", "com.newland.mpos.jsums.ui.activities.SplashActivity");
		intent.putExtra("data", param);
		// Shares request code 4 with normalPrint.
		activity.startActivityForResult(intent, 4);
	}

	/**
	 * 明文读卡
	 *
	 * @param activity 打开此activity的activity
	 * @param param 明文读卡参数
	 */
	public void readPlainTrack(Activity activity, ReadTrackRequest param) {
		Intent intent = new Intent();
		intent.setClassName("com.newland.mpos.jsums.mrch", "com.newland.mpos.jsums.ui.activities.SplashActivity");
		intent.putExtra("data", param);
		// Track-reading results arrive with request code 5.
		activity.startActivityForResult(intent, 5);
	}

	/**
	 * 明文读取密码
	 *
	 * @param activity 打开此activity的activity
	 * @param param 明文读取密码参数
	 */
	public void readPlainPasswd(Activity activity, ReadPwRequest param) {
		Intent intent = new Intent();
		intent.setClassName("com.newland.mpos.jsums.mrch", "com.newland.mpos.jsums.ui.activities.SplashActivity");
		intent.putExtra("data", param);
		// Request code 8.
		activity.startActivityForResult(intent, 8);
	}

	/**
	 * 打印普通文件
	 *
	 * @param activity 打开此activity的activity
	 * @param param 普通打印参数对象
	 */
	public void normalPrint(Activity activity, NormalPrintRequest param) {
		Intent intent = new Intent();
		intent.setClassName("com.newland.mpos.jsums.mrch", "com.newland.mpos.jsums.ui.activities.SplashActivity");
		intent.putExtra("data", param);
		// Uses code 4, the same as print, so onActivityResult sees both printing paths under one
		// code.
		activity.startActivityForResult(intent, 4);
	}

	/**
	 * 打印结算单
	 *
	 * @param activity 打开此activity的activity
	 * @param param 结算参数
	 */
	public void printSettleInfo(Activity activity, QuerySettlementRequest param) {
		Intent intent = new Intent();
		intent.setClassName("com.newland.mpos.jsums.mrch", "com.newland.mpos.jsums.ui.activities.SplashActivity");
		intent.putExtra("data", param);
		// Request code 9.
		activity.startActivityForResult(intent, 9);
	}
	/**
	 * 微信消费
	 *
	 * @param activity 打开此activity的activity
	 * @param param 微信消费参数
	 */
	public void wechatconsume(Activity activity, WechatConsumeRequest param) {
		Intent intent = new Intent();
		intent.setClassName("com.newland.mpos.jsums.mrch", "com.newland.mpos.jsums.ui.activities.SplashActivity");
		intent.putExtra("data", param);
		// WeChat consume uses request code 12; cancel and refund use 13 and 23.
		activity.startActivityForResult(intent, 12);
	}
	/**
	 * 微信撤销
	 *
	 * @param activity 打开此activity的activity
	 * @param param 微信消费撤销参数
	 */
	public void wechatcancel(Activity activity, WechatCancelRequest param) {
		Intent intent = new Intent();
		intent.setClassName("com.newland.mpos.jsums.mrch", "com.newland.mpos.jsums.ui.activities.SplashActivity");
		intent.putExtra("data", param);
		activity.startActivityForResult(intent, 13);
	}
	/**
	 * 微信退货
	 *
	 * @param activity 打开此activity的activity
	 * @param param 微信消费退货参数
	 */
	public void wechatrefund(Activity activity, WechatRefundRequest param) {
		Intent intent = new Intent();
		intent.setClassName("com.newland.mpos.jsums.mrch", "com.newland.mpos.jsums.ui.activities.SplashActivity");
		intent.putExtra("data", param);
		activity.startActivityForResult(intent, 23);
	}

	/**
	 * 网银消费
	 *
	 * @param activity 打开网银拉起的activity
	 * @param param 网银消费参数对象
	 */
	public void netpayconsume(Activity activity, NetPayConsumeRequest param) {
		Intent intent = new Intent();
		intent.setClassName("com.newland.mpos.jsums.mrch", "com.newland.mpos.jsums.ui.activities.SplashActivity");
		intent.putExtra("data", param);
		// Online-banking consume, cancel and refund use the consecutive codes 25, 26 and 27.
		activity.startActivityForResult(intent, 25);
	}

	/**
	 * 网银撤销
	 *
	 * @param activity 打开网银拉起的activity
	 * @param param 网银撤销参数对象
	 */
	public void netpaycancel(Activity activity, NetPayCancelRequest param) {
		Intent intent = new Intent();
		intent.setClassName("com.newland.mpos.jsums.mrch", "com.newland.mpos.jsums.ui.activities.SplashActivity");
		intent.putExtra("data", param);
		activity.startActivityForResult(intent, 26);
	}

	/**
	 * 网银退货
	 *
	 * @param activity 打开网银拉起的activity
	 * @param param 网银退货参数对象
	 */
	public void netpayrefund(Activity activity, NetPayRefundRequest param) {
		Intent intent = new Intent();
		intent.setClassName("com.newland.mpos.jsums.mrch", "com.newland.mpos.jsums.ui.activities.SplashActivity");
		intent.putExtra("data", param);
		activity.startActivityForResult(intent, 27);
	}

	/**
	 * 支付宝/二维码消费
	 *
	 * @param activity 打开此activity的activity
	 * @param param 支付宝消费参数
	 */
	public void alpayConsume(Activity activity, AlpayConsumeRequest param) {
		Intent intent = new Intent();
		intent.setClassName("com.newland.mpos.jsums.mrch", "com.newland.mpos.jsums.ui.activities.SplashActivity");
		intent.putExtra("data", param);
		// Alipay/QR consume, cancel and refund use 15, 16 and 17; the 4Res variants below use 19,
		// 20 and 21.
		activity.startActivityForResult(intent, 15);
	}

	/**
	 * 支付宝/二维码撤销
	 *
	 * @param activity 打开此activity的activity
	 * @param param 支付宝消费撤销参数
	 */
	public void alpayCancel(Activity activity, AlpayCancelRequest param) {
		Intent intent = new Intent();
		intent.setClassName("com.newland.mpos.jsums.mrch", "com.newland.mpos.jsums.ui.activities.SplashActivity");
		intent.putExtra("data", param);
		activity.startActivityForResult(intent, 16);
	}

	/**
	 * 支付宝/二维码退货
	 *
	 * @param activity 打开此activity的activity
	 * @param param 支付宝消费退货参数
	 */
	public void alpayRefund(Activity activity, AlpayRefundRequest param) {
		Intent intent = new Intent();
		intent.setClassName("com.newland.mpos.jsums.mrch", "com.newland.mpos.jsums.ui.activities.SplashActivity");
		intent.putExtra("data", param);
		activity.startActivityForResult(intent, 17);
	}

	/**
	 * 支付宝/二维码-可指定返回内容消费
	 *
	 * @param activity 打开此activity的activity
	 * @param param 支付宝/二维码消费参数
	 */
	public void alpayConsume4Res(Activity activity, AlpayConsume4ResRequest param) {
		Intent intent = new Intent();
		intent.setClassName("com.newland.mpos.jsums.mrch", "com.newland.mpos.jsums.ui.activities.SplashActivity");
		intent.putExtra("data", param);
		// Sends an AlpayConsume4ResRequest in place of AlpayConsumeRequest and returns under code
		// 19.
		activity.startActivityForResult(intent, 19);
	}

	/**
	 * 支付宝/二维码-可指定返回内容撤销
	 *
	 * @param activity 打开此activity的activity
	 * @param param 支付宝/二维码撤销参数
	 */
	public void alpayCancel4Res(Activity activity, AlpayCancel4ResRequest param) {
		Intent intent = new Intent();
		intent.setClassName("com.newland.mpos.jsums.mrch", "com.newland.mpos.jsums.ui.activities.SplashActivity");
		intent.putExtra("data", param);
		activity.startActivityForResult(intent, 20);
	}

	/**
	 * 支付宝/二维码-可指定返回内容退货
	 *
	 * @param activity 打开此activity的activity
	 * @param param 支付宝/二维码退货参数
	 */
	public void alpayRefund4Res(Activity activity, AlpayRefund4ResRequest param) {
		Intent intent = new Intent();
		intent.setClassName("com.newland.mpos.jsums.mrch", "com.newland.mpos.jsums.ui.activities.SplashActivity");
		intent.putExtra("data", param);
		activity.startActivityForResult(intent, 21);
	}

	/**
	 * 参数设置
	 *
	 * @param activity 打开此activity的activity
	 * @param param 设置参数
	 */
	public void setting(Activity activity, SettingRequest param) {
		Intent intent = new Intent();
		intent.setClassName("com.newland.mpos.jsums.mrch", "com.newland.mpos.jsums.ui.activities.SplashActivity");
		intent.putExtra("data", param);
		// The settings result comes back under request code 10.
		activity.startActivityForResult(intent, 10);
	}

	/**
	 * 交易明细查询
	 *
	 * @param activity 打开此activity的activity
	 * @param param 参数
	 */
	public void queryPosLogs(Activity activity, QueryPosLogsRequest param) {
		Intent intent = new Intent();
		intent.setClassName("com.newland.mpos.jsums.mrch", "com.newland.mpos.jsums.ui.activities.SplashActivity");
		intent.putExtra("data", param);
		// Request code 39, the largest in this class.
		activity.startActivityForResult(intent, 39);
	}

	/**
	 * 订单同步
	 *
	 * @param activity 打开此activity的activity
	 * @param param 参数
	 */
	public void sync(Activity activity, SyncRequest param) {
		Intent intent = new Intent();
		intent.setClassName("com.newland.mpos.jsums.mrch", "com.newland.mpos.jsums.ui.activities.SplashActivity");
		intent.putExtra("data", param);
		// Activity-based counterpart of synchronize. The payment app handles the SyncRequest in
		// its own UI, and the result returns under code 28 instead of as a return value.
		activity.startActivityForResult(intent, 28);
	}

	/**
	 * 订单查询
	 *
	 * @param activity 打开此activity的activity
	 * @param param 参数
	 */
	public void queryOrders(Activity activity, OrderQueryRequest param) {
		Intent intent = new Intent();
		intent.setClassName("com.newland.mpos.jsums.mrch", "com.newland.mpos.jsums.ui.activities.SplashActivity");
		intent.putExtra("data", param);
		// UI-based counterpart of queryOrder, returning under code 29.
		activity.startActivityForResult(intent, 29);
	}

	/**
	 * 账单查询
	 *
	 * @param activity 打开此activity的activity
	 * @param param 参数
	 */
	public void queryBill(Activity activity, QueryBillInfoRequest param) {
		Intent intent = new Intent();
		intent.setClassName("com.newland.mpos.jsums.mrch", "com.newland.mpos.jsums.ui.activities.SplashActivity");
		intent.putExtra("data", param);
		// UI-based counterpart of queryBillInfo, returning under code 30.
		activity.startActivityForResult(intent, 30);
	}

}
