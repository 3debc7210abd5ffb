package com.telderix.bolt.viewController.test;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.ButterKnife;

import cn.finalteam.rxgalleryfinal.RxGalleryFinal;
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;
import cn.finalteam.rxgalleryfinal.ui.RxGalleryListener;
import cn.finalteam.rxgalleryfinal.ui.base.IRadioImageCheckedListener;
import cn.finalteam.rxgalleryfinal.utils.Logger;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.telderix.ares.Ares;
import com.telderix.ares.biz.widget.scan.ScanQrCodeActivity;
import com.telderix.ares.douban.cache.CacheHelper;
import com.telderix.ares.utils.GsonHelper;
import com.telderix.ares.utils.L;
import com.telderix.bolt.R;
import com.telderix.bolt.activity.BaseActivity;
import com.telderix.bolt.base.AppConfig;
import com.telderix.bolt.base.CustomApplication;
import com.telderix.bolt.network.WsManagerController;
import com.telderix.bolt.rn.QMPadReactActivity;
import com.telderix.bolt.rn.QMReactActivity;
import com.telderix.bolt.rn.RNPackages.map.MapDirUtil;
import com.telderix.bolt.rn.RNPackages.map.MapViewActivity;
import com.telderix.bolt.util.FileUtil;
import com.telderix.bolt.util.SPUtils;
import com.telderix.bolt.viewController.mainPage.Dispatcher;
import com.telderix.bolt.viewController.webview.WebViewActivity;
import com.telderix.bolt.widget.dialog.WebViewDialogFragment;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

public class CameraActivity extends BaseActivity {

  /**
   * Preference key under which the history list is stored as JSON.
   */
  private static final String shareUrl = "history_share";
  /**
   * Backs mAdapter, so each change to it is followed by notifyDataSetChanged to refresh the list.
   */
  private ArrayList<String> mDatas = new ArrayList<>();
  private ArrayAdapter mAdapter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ButterKnife.bind(this);
    setContentView(R.layout.activity_camera);
    initData();
    init();
    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      if (!Settings.canDrawOverlays(this)) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 10 marks this permission screen, and onActivityResult uses it to tell the
        // result apart from scan results.
        startActivityForResult(intent, 10);
      }
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  private void initData() {
    Object value = SPUtils.get(getApplicationContext(), shareUrl, "");
    if (value == null || TextUtils.isEmpty(value.toString())) {
      return;
    }
    try {
      // If the JSON does not parse into a list, the exception is printed and the history simply
      // starts empty.
      List<String> recentList = (List<String>) GsonHelper.getInstance().fromJson(value.toString(), List.class);
      mDatas.addAll(recentList);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void init() {
    final EditText editText = (EditText) findViewById(R.id.et_url);
    ListView listView = (ListView) findViewById(R.id.listView);
    View.OnClickListener onClickListener = new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        switch (v.getId()) {
          case R.id.btnGo:
            String url = editText.getText().toString();
            gotoFromUrl(url);
            break;
          case R.id.btnCamera:
            IntentIntegrator scanIntegrator = new IntentIntegrator(CameraActivity.this);
            // The scan runs in ScanQrCodeActivity, accepts every code type, and returns its result
            // through onActivityResult.
            scanIntegrator.setCaptureActivity(ScanQrCodeActivity.class);
            scanIntegrator.setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES);
            scanIntegrator.setPrompt("");
            scanIntegrator.addExtra("data", "");
            scanIntegrator.setOrientationLocked(false);
            scanIntegrator.setBeepEnabled(false);
            scanIntegrator.initiateScan();
            break;
        }
      }
    };
    findViewById(R.id.btnGo).setOnClickListener(onClickListener);
    findViewById(R.id.btnCamera).setOnClickListener(onClickListener);
    findViewById(R.id.toolbar_help).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        startActivity(new Intent(mContext, DebugHelpActivity.class));
      }
    });
    mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, mDatas);
    listView.setAdapter(mAdapter);
    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        gotoFromUrl(mDatas.get(position));
      }
    });
    listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
      @Override
      public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returning true consumes the long press, so the normal item click does not also re-run
        // the removed entry.
        removeHistoryUrl(mDatas.get(position));
        return true;
      }
    });
  }

  private void gotoFromUrl(String url) {
    // Branches are tried in order and the first match wins. Exact keywords are checked before the
    // prefix and length rules. For example, a 32-character string that begins with share is taken
    // as a token, not as a share command.
    if (url.equals("clear")) {
      CacheHelper.getInstance().clearCache();
      Toast.makeText(getApplicationContext(), "clear", Toast.LENGTH_SHORT).show();
      EditText editText = (EditText) findViewById(R.id.et_url);
      editText.setText("");
    } else if (url.equals("rn")) {
      Intent intent = new Intent(this, QMReactActivity.class);
      intent.putExtra(QMReactActivity.INTENT_JS_MODULE, "telderix");
      intent.putExtra(QMReactActivity.INTENT_LOCAL_FILE, "HelloReact.bundle");
      startActivity(intent);
    } else if (url.equals("map")) {
      startActivity(new Intent(this, MapViewActivity.class));
    } else if (url.equals("phone")) {
      Bundle bundle = new Bundle();
      bundle.putString("a", "#/mine/info/bindPhone");
      Dispatcher.getInstance().dispatcher(this, "setting", bundle, "绑定手机号");
    } else if (url.equals("cls")) {
      // Only the in-memory list is emptied. The stored copy is overwritten with the empty list at
      // the next onStop.
      mDatas.clear();
      mAdapter.notifyDataSetChanged();
      EditText editText = (EditText) findViewById(R.id.et_url);
      editText.setText("");
    } else if (url.contains(".bundle?") || url.endsWith(".bundle")) {
      gotoRNActivity(url);
    } else if (url.equals("dir")) {
      new MapDirUtil().direction(this, "31.963888", "118.762036", "百家湖");
    } else if (url.startsWith("ws://")) {
      // Tears down any current socket before connecting, so only one connection is set up from
      // here.
      WsManagerController.getInstance().onDestory();
      WsManagerController.getInstance().onStartConnect(getApplicationContext(), url.trim());
      Toast.makeText(getApplicationContext(), "" + url, Toast.LENGTH_SHORT).show();
    } else if (url.length() == 32 && !url.startsWith("http")) {
      //保存token和sessionid
      AppConfig.setToken(url);
      // The same 32-character string is used as both the token and the session id.
      AppConfig.setSessionId(url);
      Toast.makeText(getApplicationContext(), "session设置成功", Toast.LENGTH_SHORT).show();
    } else if (TextUtils.equals(url, "dialog")) {
      WebViewDialogFragment dialog = new WebViewDialogFragment();
      Bundle args = new Bundle();
      args.putString("url", "http://www.portal.example");
      dialog.setArguments(args);
      dialog.show(getFragmentManager(), "loginDialog");
    } else if (TextUtils.equals("mini", url)) {
      String id = Ares.wxKey;
      IWXAPI api = WXAPIFactory.createWXAPI(getApplicationContext(), id);
      WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
      req.userName = "YOUR_MINIPROGRAM_ID";

      // The ticket id from AppConfig is passed to the mini program as its scene parameter.
      req.path = "/pages/business-card/index?scene=" + AppConfig.getTicketId();
      req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
      api.sendReq(req);
    } else if (url.startsWith("share")) {
      String id = Ares.wxKey;
      final IWXAPI api = WXAPIFactory.createWXAPI(getApplicationContext(), id);
      WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();

      miniProgramObj.webpageUrl = "http://www.vendor.example";
      miniProgramObj.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 正式版:0，测试版:1，体验版:2
      miniProgramObj.userName = "YOUR_MINIPROGRAM_ID";     // 小程序原始id
      miniProgramObj.path = "/pages/business-card/index?scene=" + AppConfig.getTicketId();
      final WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
      msg.title = "测试分享";                    // 小程序消息title
      msg.description = "消息";               // 小程序消息desc
      // Example: share,640,400 splits into 3 parts, so the thumbnail is 640 by 400. A plain share,
      // or sizes that do not parse, keep 320 by 200.
      final String[] parts = url.split(",");
      try {
        // Opens the gallery for one image with cropping. onEvent is left empty because the cropped
        // image is delivered through the listener set below.
        RxGalleryFinal
                .with(this)
                .image()
                .radio()
                .crop()
                .cropMaxBitmapSize(2000) //设置裁剪图片的最大尺寸
                .imageLoader(ImageLoaderType.GLIDE)
                .subscribe(new RxBusResultDisposable<ImageRadioResultEvent>() {
                  @Override
                  protected void onEvent(ImageRadioResultEvent imageRadioResultEvent) throws Exception {
                  }
                })
                .openGallery();
        // The listener is set on the shared RxGalleryListener instance. A null result in cropAfter
        // means the crop was cancelled, and nothing is sent.
        RxGalleryListener.getInstance().setRadioImageCheckedListener(new IRadioImageCheckedListener() {
                                                                       @Override
                                                                       public void cropAfter(Object t) {
                                                                         if (t == null) {
                                                                           Toast.makeText(CameraActivity.this, "cancel", Toast.LENGTH_SHORT).show();
                                                                         } else {
                                                                           int width = 320;
                                                                           int height = 200;
                                                                           try {
                                                                             if (parts.length == 3) {
                                                                               width = Integer.parseInt(parts[1]);
                                                                               height = Integer.parseInt(parts[2]);
                                                                             }
                                                                           } catch (Exception e) {
                                                                             e.printStackTrace();
                                                                           }
                                                                           Logger.i("t = " + t.toString());
                                                                           // The cropped file path is compressed to the chosen
                                                                           // size and used as the message thumbnail before the
                                                                           // share request is sent.
                                                                           byte[] bytes = FileUtil.getCompressedImage(t.toString(), width, height);
                                                                           msg.thumbData = bytes;
                                                                           SendMessageToWX.Req request = new SendMessageToWX.Req();
                                                                           request.message = msg;
                                                                           api.sendReq(request);
                                                                         }
                                                                       }

                                                                       @Override
                                                                       public boolean isActivityFinish() {
                                                                         return true;
                                                                       }
                                                                     }

        );
      } catch (Exception e) {
        // Failures while opening the gallery are only logged, and the screen stays as it is.
        L.e("error" + e.getMessage());
      }

    } else {
      // Anything not matched above is treated as a web address.
      gotoWebActivity(url.trim());
    }
  }

  @Override
  protected void onStop() {
    super.onStop();
    // Saves the history each time the screen stops, so additions and removals survive a restart.
    SPUtils.put(getApplicationContext(), shareUrl, GsonHelper.getInstance().toJson(mDatas));
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    L.d("resultCode =" + resultCode);
    // Scan results are used only with RESULT_OK. The overlay request is handled whatever the
    // result code, because its outcome is read from Settings.canDrawOverlays.
    if (resultCode == RESULT_OK || requestCode == 10) {
      if (requestCode != 10) {
        IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        // An empty scan is ignored. A non-empty one goes through the same routing as typed input,
        // so a scanned keyword works the same way.
        if (scanResult != null && !TextUtils.isEmpty(scanResult.getContents())) {
          String result = scanResult.getContents();
          if (!TextUtils.isEmpty(result)) {
            gotoFromUrl(result);
          }
        }
      } else {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
          if (!Settings.canDrawOverlays(this)) {
            Toast.makeText(mContext, "您拒绝了权限，这会导致无法调试，请进入系统设置中打开", Toast.LENGTH_SHORT).show();
          }
        }
      }
    }
  }

  private void addHistoryUrl(String url) {
    if (TextUtils.isEmpty(url)) {
      return;
    }
    // Duplicates are skipped, so a repeated target keeps its first position in the list.
    if (!mDatas.contains(url)) {
      mDatas.add(url);
      mAdapter.notifyDataSetChanged();
    }
  }

  private void removeHistoryUrl(String url) {
    if (TextUtils.isEmpty(url)) {
      return;
    }
    if (mDatas.contains(url)) {
      mDatas.remove(url);
      mAdapter.notifyDataSetChanged();
    }
  }

  private void gotoRNActivity(String url) {
    if (TextUtils.isEmpty(url)) {
      return;
    }
    addHistoryUrl(url);
    Intent intent;
    // When getProjectId returns 2 the QMPadReactActivity host is used, otherwise QMReactActivity.
    // Both hosts receive extras under QMReactActivity's keys.
    if (2 == CustomApplication.getInstance().getProjectId()) {
      intent = new Intent(this, QMPadReactActivity.class);
    } else {
      intent = new Intent(this, QMReactActivity.class);
    }
    intent.putExtra(QMReactActivity.INTENT_REMOTE_URL, url);
    // Example: for a.bundle?uri=home on port 8081, the part before ? contains 8081, so debug is
    // true, and the query uri=home puts home into INTENT_URI. Only the first query pair is read,
    // and its key must be uri.
    String[] parts = url.split("\\?");
    String jsHead = parts[0];
    intent.putExtra(QMReactActivity.INTENT_DEBUG, jsHead.contains("8081"));
    if (parts.length > 1) {
      String uriEntity = parts[1];
      if (!TextUtils.isEmpty(uriEntity)) {
        if ("uri".equals(uriEntity.split("=", -1)[0])) {
          String uri = uriEntity.split("=", -1)[1];
          intent.putExtra(QMReactActivity.INTENT_URI, uri);
        }
      }
    }
    startActivity(intent);
  }

  private void gotoWebActivity(String url) {
    if (TextUtils.isEmpty(url)) {
      return;
    }
    if (!url.toLowerCase().startsWith("http")) {
      url = "http://" + url;
    }
    addHistoryUrl(url);
    Intent intent = new Intent(this, WebViewActivity.class);
    intent.putExtra("intent_url", url);
    startActivity(intent);
  }

  @Override
  public void onClick(View v) {

  }
}
