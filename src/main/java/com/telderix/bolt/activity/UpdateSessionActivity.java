/*
 * Shows a spinning border image while it asks the admin server to switch the session to the store
 * passed in the "store_bean" extra. onCreate starts the rotation and then reads the extra.
 * updateSession posts the request through startRequest with a progress dialog. The response and
 * error listeners set the login flag and the cached store id in AppConfig, then close the screen.
 * On success it also opens RootActivity; on a rejection or a network failure it clears the store
 * id and shows a toast.
 */
package com.telderix.bolt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telderix.bolt.R;
import com.telderix.bolt.base.AppConfig;
import com.telderix.bolt.domain.BaseResponse;
import com.telderix.bolt.domain.model.StoreBean;
import com.telderix.bolt.domain.request.UpdateSessionRequest;
import com.telderix.bolt.network.GsonRequest;
import com.telderix.bolt.util.L;

/**
 * 切换店铺
 */
public class UpdateSessionActivity extends BaseActivity{
    /**
     * The border image that spins for as long as the screen is visible.
     */
    private ImageView mView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_session);
        // The rotation starts before the request is sent, so the spinner is already moving while
        // the server replies.
        mView = (ImageView) findViewById(R.id.image_border);
        animRotate(mView);
        initStoreData();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Finishing in onStop means this screen never stays in the back stack once another screen
        // covers it, for example after RootActivity has been started.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 旋转
     * @param v
     */
    private void animRotate(View v) {

        // Both pivots are 0.5 relative to the view itself, so the image turns about its own centre
        // from 0 to 360 degrees.
        RotateAnimation rotate = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);//参数：fromDegrees为动画起始时的旋转角度，

        // A repeat count of -1 is Animation.INFINITE. With RESTART, each 800 ms cycle jumps back
        // to 0 degrees, which looks seamless for a full turn.
        rotate.setRepeatCount(-1);
        rotate.setRepeatMode(Animation.RESTART);
        rotate.setDuration(800);
        v.startAnimation(rotate);
    }

    /**
     * 初始化店铺数据
     */
    private void initStoreData() {

        // Without the extra, or with a null bean, no request is sent and nothing here closes the
        // screen.
        if (getIntent().hasExtra("store_bean")) {
            StoreBean bean = (StoreBean) getIntent().getSerializableExtra("store_bean");
            if (bean != null) {
                L.d("store id = " + bean.getAdminId());
                updateSession(bean.getAdminId());
            }
        }
    }

    /**
     * 更新session
     * @param adminId
     */
    private void updateSession(String adminId) {

        String url = AppConfig.ADMIN_URL + "api/store/updateSession";

        UpdateSessionRequest request = new UpdateSessionRequest();
        // The store's admin id is what the server receives as the shop id.
        request.setShopId(adminId);

        L.d(">>>> " + url);

        GsonRequest s = new GsonRequest<BaseResponse>(url, request, BaseResponse.class, new Response.Listener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse resp) {
                // Dismisses the dialog that startRequest showed because hasProgress is true. A
                // null response stops after this and leaves the screen open.
                dismissLoadingDialog();
                if (resp != null) {
                    L.d("resp data =" + resp.getData());

                    // A positive status alone is not enough. The data must also print as exactly
                    // "true", as a Boolean true or the string "true" would. Null or any other data
                    // is treated as an invalid store.
                    if (resp.getStatus() > 0) {

                        if (resp.getData() != null && resp.getData().toString().equals("true")) {
                            //成功
                            Intent intentData = new Intent(UpdateSessionActivity.this, RootActivity.class);
                            // The login flag is set before RootActivity starts, so it is already
                            // true when that screen reads it.
                            AppConfig.setIsLogin(true);
                            startActivity(intentData);
                            // Also hands the same intent back to any caller that started this
                            // screen for a result, before finish.
                            setResult(RESULT_OK, intentData);
                            finish();
                        }else{
                            Toast.makeText(getApplicationContext(),R.string.current_store_invalid,Toast.LENGTH_SHORT).show();
                            AppConfig.setIsLogin(false);
                            //清楚store id缓存
                            AppConfig.setStoreId("");
                            finish();
                        }

                    } else {
                        // A status of zero or less counts as a rejection.
                        L.d("resp.getStatus < 0");

                        // The server's own message is preferred; the generic invalid-store text is
                        // used only when that message is empty.
                        if (!TextUtils.isEmpty(resp.getMessage())) {
                            Toast.makeText(getApplicationContext(), resp.getMessage(), Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(getApplicationContext(),R.string.current_store_invalid,Toast.LENGTH_SHORT).show();
                        }

                        AppConfig.setIsLogin(false);
                        //清楚store id缓存
                        AppConfig.setStoreId("");
                        finish();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissLoadingDialog();
                // A network error is handled like a rejection: the user is logged out and the
                // cached store id is cleared.
                AppConfig.setIsLogin(false);
                //清楚store id缓存
                AppConfig.setStoreId("");
                finish();
                L.e("error = "+error.toString()+"\n"+
                        error.getMessage()+"\n"+
                        error.getCause()+"\n"+
                        error.getLocalizedMessage());
                Toast.makeText(getApplicationContext(), R.string.netConnectedError, Toast.LENGTH_SHORT).show();
            }

        });

        // true makes startRequest show the loading dialog that both listeners dismiss first.
        boolean hasProgress = true;
        startRequest(s, hasProgress);
    }
}
