/*
 * Sends real Volley requests through GsonRequest on the app's queue to the server from
 * StandIn.start() and checks how the replies parse into response beans. The send helper adds a
 * request and polls the main looper until a listener fires, and login builds the sign-in form on
 * top of it. The tests cover a good sign-in followed by an authenticated call, a wrong password, a
 * call without a session, and the store id that AppConfig keeps in preferences.
 */
package com.telderix.bolt.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.volley.Request;
import com.telderix.bolt.StandIn;
import com.telderix.bolt.base.AppConfig;
import com.telderix.bolt.base.Constant;
import com.telderix.bolt.base.CustomApplication;
import com.telderix.bolt.domain.BaseRequest;
import com.telderix.bolt.domain.BaseResponse;
import com.telderix.bolt.domain.request.LoginFormRequest;
import com.telderix.bolt.domain.request.LoginSSOFormResponse;
import com.telderix.bolt.util.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class GsonRequestTest {

    @Before
    public void server() throws Exception {
        StandIn.start();
    }

    /** Sends the request on the app's queue and waits for the reply on the main thread. */
    static <T> T send(String url, Object body, Class<T> clazz) throws InterruptedException {
        AtomicReference<Object> reply = new AtomicReference<>();
        // The success and error listeners both write into the same reference, so whichever fires
        // first ends the wait below.
        MyVolley.getRequestQueue().add(new GsonRequest<>(Request.Method.POST, url, body, clazz, reply::set, reply::set));
        // Waits up to 200 rounds of 25 ms, about 5 s. Volley delivers replies on the main thread,
        // so the looper must be idled before a listener can run.
        for (int i = 0; i < 200 && reply.get() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        // If the error listener fired, the cast throws ClassCastException. On timeout this returns
        // null, and the caller fails on first use.
        return clazz.cast(reply.get());
    }

    private static LoginSSOFormResponse login(String name, String password) throws InterruptedException {
        LoginFormRequest request = new LoginFormRequest();
        request.setNickname(name);
        // The password goes out encrypted by RSAUtils rather than as given.
        request.setPassword(RSAUtils.getEncryptPwd(password));
        return send(AppConfig.SSO_URL + "appLogin/login.php", request, LoginSSOFormResponse.class);
    }

    @Test
    public void signInReplyParsesIntoTheResponseBeanAndTheSessionIsSentBack() throws Exception {
        LoginSSOFormResponse response = login("boss01", "pass1234");
        assertEquals(1, response.getStatus());
        assertEquals("t-1001", response.getData().getTicketId());
        // Handing the sign-in reply's session id to AppConfig is what lets the next request count
        // as authenticated.
        AppConfig.setSessionId(response.sessionId);
        BaseResponse authenticated = send(AppConfig.ADMIN_URL + "api/auth/authenticated", new BaseRequest(), BaseResponse.class);
        assertTrue((Boolean) authenticated.getData());
    }

    @Test
    public void wrongPasswordComesBackAsAnErrorStatusWithTheServersMessage() throws Exception {
        LoginSSOFormResponse response = login("boss01", "wrong-pass");
        // A failed sign-in still arrives through the success listener: it parses into the bean
        // with status -1 and the server's message.
        assertEquals(-1, response.getStatus());
        assertEquals("账号或密码错误", response.getMessage());
    }

    @Test
    public void withoutASessionTheServerSaysNotAuthenticated() throws Exception {
        // Clears any session id first, because AppConfig is static and another test may have set
        // one.
        AppConfig.setSessionId("");
        BaseResponse authenticated = send(AppConfig.ADMIN_URL + "api/auth/authenticated", new BaseRequest(), BaseResponse.class);
        assertFalse((Boolean) authenticated.getData());
    }

    @Test
    public void storeIdSetThroughAppConfigIsReadBackFromPreferences() {
        // Both directions are checked. AppConfig writes Constant.STORE_ID into preferences, and a
        // value written straight into preferences is what AppConfig then returns.
        AppConfig.setStoreId("s-2");
        assertEquals("s-2", SPUtils.get(CustomApplication.getInstance(), Constant.STORE_ID, ""));
        SPUtils.put(CustomApplication.getInstance(), Constant.STORE_ID, "s-1");
        assertEquals("s-1", AppConfig.getStoreId());
    }
}
