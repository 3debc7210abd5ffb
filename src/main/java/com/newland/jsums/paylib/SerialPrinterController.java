/*
 * Drives a serial receipt printer through the regoPrinter library as a process-wide singleton.
 * connect opens the device and keeps the returned handle in mConnectState, and every later call
 * passes that handle. Each text or bitmap print first runs init, which checks the printer status
 * and resets it, then sends one page. destroy closes the handle and clears the connected flag, so
 * printing afterwards throws until connect succeeds again.
 */
package com.newland.jsums.paylib;

import android.content.Context;
import android.graphics.Bitmap;

import rego.printlib.export.preDefiniation;
import rego.printlib.export.regoPrinter;

public class SerialPrinterController implements PrinterController {

	private static SerialPrinterController instance = null;
	private regoPrinter mPrinter = null;
	/**
	 * Handle from CON_ConnectDevices; 0 means not connected.
	 */
	private int mConnectState = 0;
	private boolean mConnect = false;

	/**
	 * Replaced on every getInstance call but read only by the constructor, so the printer keeps
	 * the first caller's Context.
	 */
	private static Context context = null;

	private static final int WIDTH = 384;
	private static final int HEIGHT = 400;

	private SerialPrinterController() {
		mPrinter = new regoPrinter(context);
	}

	public static SerialPrinterController getInstance(Context ctx) {
		context = ctx;
		if (instance == null) {
			instance = new SerialPrinterController();
		}
		return instance;
	}

	@Override
	public void connect() throws Exception {
		try {
			// A non-zero result is the device handle, and zero is treated as failure. The catch
			// below also catches that thrown exception and rethrows it with the same message.
			int connectState = mPrinter.CON_ConnectDevices("RG-K532", "/dev/ttyS1:9600", 200);
			if(connectState != 0){
				mConnect = true;
				mConnectState = connectState;
			}else{
				throw new Exception("打印机连接失败");
			}
		} catch (Exception e) {
				e.printStackTrace();
				throw new Exception("打印机连接失败");
		}
	}

	@Override
	public void destroy() {
		mPrinter.CON_CloseDevices(mConnectState);
		mConnectState = 0;
		mConnect = false;
	}

	@Override
	public void init() throws Exception {
		if(!mConnect){
			throw new Exception("设备未连接");
		}
		
		// State 0 lets printing continue; any other value throws with a message for that state.
		int state =mPrinter.CON_QueryStatus(mConnectState);
		
		switch (state) {
		case 0: // 状态正常
			mPrinter.CON_PageStart(mConnectState, false, 0, 0);
			mPrinter.ASCII_CtrlReset(mConnectState);
			mPrinter.CON_PageEnd(mConnectState, preDefiniation.TransferMode.TM_NONE.getValue());
			break;
		case 1:
			throw new Exception("网络未连接");
		case 2:
			throw new Exception("打印机不能使用");
		case 3:
			throw new Exception("打印机无纸");
		default:
			throw new Exception("未知错误");
		}
	}

	@Override
	public void print(String format) throws Exception {
		print(format, preDefiniation.AlignType.AT_LEFT);
	}

	@Override
	public void print(String content, preDefiniation.AlignType alignType) throws Exception {
		if(!mConnect){
			throw new Exception("设备未连接");
		}
		// Runs the status check and reset before every job, so a printer fault surfaces here as an
		// exception.
		init();

		//设置对齐方式
		mPrinter.CON_PageStart(mConnectState,false,0,0);
		mPrinter.ASCII_CtrlAlignType(mConnectState,alignType.getValue());
		mPrinter.CON_PageEnd(mConnectState,preDefiniation.TransferMode.TM_NONE.getValue());
		
		//打印数据
		mPrinter.CON_PageStart(mConnectState,false,WIDTH,HEIGHT);
		// Text is encoded as gb2312 on a WIDTH by HEIGHT page, followed by one line feed.
		mPrinter.ASCII_PrintString(mConnectState, 0 , 0,0,0,0, content,"gb2312");
		mPrinter.ASCII_CtrlPrintCRLF(mConnectState,1);
		mPrinter.CON_PageEnd(mConnectState,preDefiniation.TransferMode.TM_NONE.getValue());
	}

	@Override
	public void print(Bitmap bmp) throws Exception {
		if(!mConnect){
			throw new Exception("设备未连接");
		}
		
		init();
		
		// Bitmap pages use a fixed height of 200 instead of HEIGHT, and the picture is drawn at
		// offset 50 in a 300 by 150 box.
		mPrinter.CON_PageStart(mConnectState,true,WIDTH,200);
		mPrinter.ASCII_CtrlReset(mConnectState);
		mPrinter.DRAW_SetFillMode(false);
		mPrinter.DRAW_SetLineWidth(4);
		mPrinter.DRAW_PrintPicture(mConnectState, bmp, 50 , 0, 300, 150);
		mPrinter.CON_PageEnd(mConnectState,preDefiniation.TransferMode.TM_NONE.getValue());
		
		mPrinter.CON_QueryPrintStatus(mConnectState, 30, 31, 32, 33);
	}

}
