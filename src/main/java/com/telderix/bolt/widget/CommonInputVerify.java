/*
 * Makes CommonInput a numeric verification-code field whose icon acts as the send-code button with
 * a 60-second resend countdown. The caller's click listener sends the request and reports back:
 * startSend disables the button while sending, startSendSuccess starts the countdown, and
 * sendFailed restores the button. Timer ticks update the button label and the OnTickListener, and
 * onFinish re-enables the button. isRun keeps a second countdown from starting while one is
 * running.
 */
package com.telderix.bolt.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import com.telderix.bolt.R;
import com.telderix.bolt.base.CustomApplication;

public class CommonInputVerify extends CommonInput
{
	private boolean isRun=false;
	private OnTickListener mOnTickListener;
	/**
	 * Kept so the timer callbacks, which run long after construction, can load strings and colors.
	 */
	private Context mCtc;
	public CommonInputVerify(Context context) {
		super(context);
		this.mCtc=context;
		initViews();
	}
	
	public CommonInputVerify(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mCtc=context;
		initViews();
	}

	public CommonInputVerify(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mCtc=context;
		initViews();
	}
	
	private void initViews()
	{
		setIconVisibility(View.VISIBLE);
		input.setInputType(InputType.TYPE_CLASS_NUMBER);
		setIconTextColor(mCtc.getResources().getColor(R.color.color_icon_blue));
		 setIconText(mCtc.getString(R.string.login_verify_btn));
	}
	
	public void setOnVerifyClickListener(OnClickListener listener)
	{
		setOnIconClickListener(listener);
	 }
	
	public void setOnTickListener(OnTickListener l)
	{
		this.mOnTickListener=l;
	}
	
	/**
	 * Counts 60000 ms in 1000 ms steps; the button, disabled by startSend, stays disabled until
	 * onFinish re-enables it.
	 */
	private CountDownTimer timer = new CountDownTimer(60000, 1000) {
	        @Override
	        public void onTick(long millisUntilFinished) {
	        	// Whole seconds left, truncated: 45500 ms shows 45.
	        	int wait=(int) (millisUntilFinished / 1000);
	    		if(icon!=null){
		    		setIconText(String.format(mCtc.getString(R.string.register_admin_verify_get_refresh_title), String.valueOf(wait)));
	    			setIconTextColor(mCtc.getResources().getColor(R.color.color_text_content_title));
					if(mOnTickListener!=null)
						mOnTickListener.onTick(wait);
	    		}
	    		// Also set on each tick.
	    		isRun=true;
	        }
	
	        @Override
	        public void onFinish() {
	        isRun=false;
    			if(icon!=null){
    				setIconText(mCtc.getString(R.string.login_verify_btn));
		    		setIconTextColor(mCtc.getResources().getColor(R.color.color_icon_blue));
		    		setIconEnable(true);
    			}
	        }
	};
	
	/**
	 * Meant to be called when the send request starts, before startSendSuccess or sendFailed.
	 */
	public void startSend()
	{
		setIconText(mCtc.getString(R.string.register_hint_sending));
		setIconTextColor(mCtc.getResources().getColor(R.color.color_text_content_title));
		setIconEnable(false);
	}
	
	public void reset()
	{
		setIconEnable(true);
		setIconTextColor(mCtc.getResources().getColor(R.color.color_icon_blue));
		setIconText(mCtc.getString(R.string.login_verify_btn));
	}
	
	public void startSendSuccess()
	{
		// A second success during a countdown shows no toast and does not restart the timer.
		if(!isRun){
			Toast.makeText(CustomApplication.getInstance(), R.string.register_hint_sent, Toast.LENGTH_SHORT).show();
			isRun=true;
			timer.start();
		}
	}
	
	public boolean isRun()
	{
		return isRun;
	}
	
	public void sendFailed()
	{
		Toast.makeText(CustomApplication.getInstance(), R.string.register_hint_failed, Toast.LENGTH_SHORT).show();
		setIconEnable(true);
		setIconTextColor(mCtc.getResources().getColor(R.color.color_icon_blue));
		setIconText(mCtc.getString(R.string.login_verify_btn));
	}

	  /**
	   * Receives the whole seconds remaining on each countdown tick.
	   */
	  public interface OnTickListener
	  {
		 void onTick(int second);
	  }
}
