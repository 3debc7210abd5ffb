package com.telderix.ares.biz.widget.scan;

import com.journeyapps.barcodescanner.CaptureActivity;

/**
 * 扫码界面（zxing），结果经 IntentIntegrator 回到发起扫码的界面
 */
public class ScanQrCodeActivity extends CaptureActivity {
}
