/*
 * Robolectric tests that drive the app's sign-in flows against the server that StandIn.start()
 * brings up, and check which activity each flow starts next and what AppConfig keeps. The flows
 * covered are password and SMS-code login, password reset, phone binding, registration, the
 * stepwise sign-up, WeChat auth, and the admin, employee and pad logins. Each test fills
 * EditTexts, taps through StartTest.tap and reads the started intent with StartTest.nextStarted.
 * Server answers arrive off the main thread, so the polling helpers idle the main looper and sleep
 * 50 ms up to 100 times, about five seconds, before giving up. The login field is the screen
 * signIn always types into.
 */
package com.telderix.bolt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.telderix.bolt.R;
import com.telderix.bolt.StandIn;
import com.telderix.bolt.StartTest;
import com.telderix.bolt.activity.register.CompanyInfoActivity;
import com.telderix.bolt.activity.register.RegisterAdminActivity;
import com.telderix.bolt.activity.register.RegisterSelectBusinessMode;
import com.telderix.bolt.activity.register.RegisterSelectIndustry;
import com.telderix.bolt.base.AppConfig;
import com.telderix.bolt.activity.register.wechart.BindAccountActivity;
import com.telderix.bolt.activity.register.wechart.BindPhoneActivity;
import com.telderix.bolt.activity.register.wechart.ToCompleteInfoActivity;
import com.telderix.bolt.wxapi.WXEntryActivity;
import com.telderix.bolt.rn.ReactPackagesTest;
import com.telderix.bolt.rn.callback.CallBackController;
import com.facebook.react.bridge.ReadableMap;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.telderix.bolt.rn.ControlReactActivity;
import com.telderix.bolt.viewController.webview.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * Rebuilt before every test; a test that reassigns it (as after a password reset) makes every
     * later signIn call type into the new screen.
     */
    private Activity login;

    @Before
    public void open() throws Exception {
        StandIn.start();
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views are laid out and findViewById finds them.
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * The phone and password inputs are compound views whose EditText child has id R.id.input, so
     * the outer id is looked up first and the inner id second.
     */
    private void signIn(String phone, String password) throws InterruptedException {
        ((EditText) login.findViewById(R.id.input_phone).findViewById(R.id.input)).setText(phone);
        ((EditText) login.findViewById(R.id.input_password).findViewById(R.id.input)).setText(password);
        StartTest.tap(login.findViewById(R.id.btn_login));
        // ButterKnife's click debouncing lets the next click through once the main looper runs.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Returns the latest toast text, or null if none shows within about five seconds (100 rounds
     * of 50 ms), so a failed assertEquals prints null rather than hanging.
     */
    private static String toastAfterRequests() throws InterruptedException {
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void goodAccountWithTwoStoresLandsOnTheStoreChoice() throws Exception {
        signIn("13800000001", "pass1234");
        Intent next = StartTest.nextStarted(login);
        assertNotNull(next);
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        // The URL extra is compared whole, so the account's route depends on both the page name
        // and the configured host and port.
        assertEquals("http://localhost:8787/h5/multistore.html", next.getStringExtra(WebViewActivity.INTENT_URL));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        signIn("13800000001", "not-the-password");
        // The server's message is expected to reach the toast unchanged, character for character.
        assertEquals("账号或密码错误", toastAfterRequests());
    }

    @Test
    public void overlappingLoadingDialogsAreAllClosedWhenTheWorkEnds() {
        // The cast holds only because LoginActivity extends BaseActivity; the loading-dialog
        // methods live there.
        BaseActivity screen = (BaseActivity) login;
        screen.showLoadingDialogUnCancel();
        screen.showLoadingDialog();
        // One dismiss after two shows: the test requires that it hides every loading dialog still
        // open, the uncancelable one included, not just the latest.
        screen.dismissLoadingDialog();
        // getShownDialogs lists each dialog shown during this test, so a dialog that stayed open
        // makes the loop fail.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void emptyPhoneAsksForIt() throws Exception {
        signIn("", "pass1234");
        // The empty phone is rejected before any request is sent, so the toast is read at once
        // with no polling and compared with the string resource.
        assertEquals(login.getString(R.string.input_bind_phone), ShadowToast.getTextOfLatestToast());
    }

    /** The SMS code the stand-in sent to the mobile, once the app's request has reached it. */
    private static String codeSentTo(String mobile) throws InterruptedException {
        // Returns null if no code is recorded within about five seconds; the caller then types
        // null and the next step fails.
        String code = null;
        for (int i = 0; i < 100 && code == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            // Read after idling the looper, so the app's posted request work has had a chance to
            // run.
            code = StandIn.server().sentCode(mobile);
        }
        return code;
    }

    /**
     * Only for compound inputs whose EditText child has id R.id.input; plain EditTexts, as on the
     * admin login, are set directly.
     */
    private static void type(Activity screen, int inputId, String text) {
        ((EditText) screen.findViewById(inputId).findViewById(R.id.input)).setText(text);
    }

    /** Resets the password of the mobile on the forgotten-password screen with the SMS code; the screen the reset opens. */
    private static Intent resetPassword(Intent forgetScreen, String mobile, String password) throws InterruptedException {
        // Built from the caller's intent so extras such as isEmp reach ForgetActivity.
        Activity forget = Robolectric.buildActivity(ForgetActivity.class, forgetScreen).setup().get();
        type(forget, R.id.input_account, mobile);
        // Tapping the verify input's icon asks for the SMS code; the code is typed only after
        // codeSentTo sees it on the server.
        StartTest.tap(forget.findViewById(R.id.input_verify).findViewById(R.id.icon));
        type(forget, R.id.input_verify, codeSentTo(mobile));
        StartTest.tap(forget.findViewById(R.id.btn_next));
        Intent reset = StartTest.nextStarted(forget);
        // The reset step must be ResetPasswordActivity; the intent is then used to build that
        // screen with the same extras.
        assertEquals(ResetPasswordActivity.class.getName(), reset.getComponent().getClassName());

        Activity resetScreen = Robolectric.buildActivity(ResetPasswordActivity.class, reset).setup().get();
        type(resetScreen, R.id.input_new_password, password);
        // The new password is typed twice, into the new and the repeat field, before OK.
        type(resetScreen, R.id.input_duplicated, password);
        StartTest.tap(resetScreen.findViewById(R.id.btn_ok));
        return StartTest.nextStarted(resetScreen);
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCodeAndSignsInAfterwards() throws Exception {
        // Uses a mobile that no other test signs in with, since the password change stays on the
        // server for the rest of the run.
        Intent afterReset = resetPassword(new Intent(login, ForgetActivity.class), "13800000002", "newpass99");
        // A reset logs out, back to the control screen.
        assertEquals(ControlReactActivity.class.getName(), afterReset.getComponent().getClassName());

        // A fresh login screen replaces the one from open, and signIn now types into it.
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        signIn("13800000002", "newpass99");
        Intent next = StartTest.nextStarted(login);
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void anEmployeesForgottenPasswordIsResetAndTheEmployeeSignsInWithIt() throws Exception {
        // The isEmp extra sends the reset through the employee path; its result intent is ignored,
        // and the check is that the employee then signs in with the new password.
        resetPassword(new Intent(login, ForgetActivity.class).putExtra("isEmp", true), "13800000012", "emp5678");
        assertEquals(RootActivity.class.getName(), employeeSignsIn("boss01", "小李", "emp5678").getComponent().getClassName());
    }

    /** An employee signs in on the admin login's employee tab; the screen it opens. */
    private static Intent employeeSignsIn(String account, String employee, String password) throws InterruptedException {
        // The employee fields are on the admin login's default tab, so no tab is selected first.
        Activity admin = Robolectric.buildActivity(LoginAdminActivity.class).setup().get();
        ((EditText) admin.findViewById(R.id.et_login_username)).setText(account);
        ((EditText) admin.findViewById(R.id.et_login_employ_name)).setText(employee);
        ((EditText) admin.findViewById(R.id.et_login_pwd)).setText(password);
        StartTest.tap(admin.findViewById(R.id.btn_login_emp));
        return StartTest.nextStarted(admin);
    }

    @Test
    public void smsCodeSignInOfAnAccountWithOneOrderingStoreOpensItsOnlySupplier() throws Exception {
        // btn_number switches to the SMS-code form, whose inputs are R.id.phone and R.id.verify
        // rather than the password form's ids.
        StartTest.tap(login.findViewById(R.id.btn_number));
        type(login, R.id.phone, "13800000003");
        StartTest.tap(login.findViewById(R.id.verify).findViewById(R.id.icon));
        type(login, R.id.verify, codeSentTo("13800000003"));
        StartTest.tap(login.findViewById(R.id.btn_login));
        Intent next = StartTest.nextStarted(login);
        assertEquals("http://localhost:8787/h5/ydhbiz.html", next.getStringExtra(WebViewActivity.INTENT_URL));
        // With one ordering store and one supplier, the supplier id is kept in AppConfig for later
        // screens.
        assertEquals("sup-31", AppConfig.getSupId());
    }

    @Test
    public void anAccountWithOneOrderingStoreAndSeveralSuppliersOpensTheRootScreen() throws Exception {
        signIn("13800000004", "pass4444");
        assertEquals(RootActivity.class.getName(), StartTest.nextStarted(login).getComponent().getClassName());
        // The store id is stored even though the flow goes to RootActivity instead of a web page.
        assertEquals("s-4", AppConfig.getStoreId());
    }

    @Test
    public void bindingANewMobileWithItsSmsCodeLetsTheAccountSignInWithIt() throws Exception {
        // Built without an intent; after a successful bind it starts LoginActivity.
        Activity bind = Robolectric.buildActivity(BindPhoneActivity.class).setup().get();
        type(bind, R.id.input_account, "shop05");
        type(bind, R.id.input_phone, "13900000051");
        type(bind, R.id.input_password, "pass5555");
        StartTest.tap(bind.findViewById(R.id.input_verify).findViewById(R.id.icon));
        type(bind, R.id.input_verify, codeSentTo("13900000051"));
        StartTest.tap(bind.findViewById(R.id.btn_bind));
        assertEquals(LoginActivity.class.getName(), StartTest.nextStarted(bind).getComponent().getClassName());
        // signIn uses the login screen built in open, not the LoginActivity intent that the bind
        // started.
        signIn("13900000051", "pass5555");
        assertEquals(WebViewActivity.class.getName(), StartTest.nextStarted(login).getComponent().getClassName());
    }

    @Test
    public void registeringANewNumberWithItsSmsCodeSignsInAndTheAccountLogsInLater() throws Exception {
        Activity register = Robolectric.buildActivity(RegisterAdminActivity.class).setup().get();
        type(register, R.id.input_phone, "13900000009");
        StartTest.tap(register.findViewById(R.id.input_verify).findViewById(R.id.icon));
        String code = codeSentTo("13900000009");
        type(register, R.id.input_verify, code);
        type(register, R.id.input_password, "fresh123");
        StartTest.tap(register.findViewById(R.id.btn_register));
        // Registration signs the new account in right away, so the next screen is the web page,
        // not the login.
        assertEquals(WebViewActivity.class.getName(), StartTest.nextStarted(register).getComponent().getClassName());

        // The same credentials must then work on the password login as well.
        signIn("13900000009", "fresh123");
        assertEquals(WebViewActivity.class.getName(), StartTest.nextStarted(login).getComponent().getClassName());
    }

    /** Taps the entry of the list that shows the text, once the list shows it on the screen. */
    private static void pick(AbsListView list, String text) throws InterruptedException {
        // Waits for the adapter to have entries, then idles 50 ms more so a layout pass creates
        // the child views that getChildCount counts.
        for (int i = 0; i < 100 && list.getCount() == 0; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (StartTest.findText(list.getChildAt(i), text) != null) {
                // The adapter position is the first visible position plus the child index, so an
                // entry is found only while it is on screen.
                list.performItemClick(list.getChildAt(i), list.getFirstVisiblePosition() + i, i);
                return;
            }
        }
        // Fails the test if no visible row holds the text, including rows scrolled out of view.
        throw new AssertionError(text + " is not shown");
    }

    @Test
    public void theStepwiseSignUpTakesAnIndustryAndOneOfItsModesToTheCompanyStep() throws Exception {
        Activity industries = Robolectric.buildActivity(RegisterSelectIndustry.class).setup().get();
        pick(industries.findViewById(R.id.gv), "生鲜");
        // Next is tapped only after pick has selected the entry; the started intent carries that
        // choice to the following screen.
        StartTest.tap(industries.findViewById(R.id.btn_next));
        Intent next = StartTest.nextStarted(industries);
        assertEquals(RegisterSelectBusinessMode.class.getName(), next.getComponent().getClassName());

        Activity modes = Robolectric.buildActivity(RegisterSelectBusinessMode.class, next).setup().get();
        pick(modes.findViewById(R.id.lv), "社区店");
        StartTest.tap(modes.findViewById(R.id.btn_next));
        Intent company = StartTest.nextStarted(modes);
        assertEquals(CompanyInfoActivity.class.getName(), company.getComponent().getClassName());
        // The ids of the chosen industry and mode travel as the id and sid extras to the company
        // step.
        assertEquals("fnfcp", company.getStringExtra("id"));
        assertEquals("sc-3", company.getStringExtra("sid"));
    }

    @Test
    public void registeringAnAlreadyUsedNumberOffersTheLoginInsteadOfACode() throws Exception {
        Activity register = Robolectric.buildActivity(RegisterAdminActivity.class).setup().get();
        type(register, R.id.input_phone, "13800000001");
        StartTest.tap(register.findViewById(R.id.input_verify).findViewById(R.id.icon));
        // The loading dialog comes first; the answer's dialog has a title.
        for (int i = 0; i < 100 && (ShadowAlertDialog.getLatestAlertDialog() == null
                || shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().length() == 0); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals("账号已存在", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        // An existing number gets the dialog instead of a code, so the server must have no code
        // recorded for it.
        assertNull(StandIn.server().sentCode("13800000001"));
    }

    /** WeChat's part: it answers the app's auth request with the code of one of its users. */
    private static WXEntryActivity wechatAnswers(String code) {
        // Calls onResp directly with a successful SendAuth.Resp and the given code, as WeChat's
        // callback would; the entry is returned so callers can read the activity it starts.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp auth = new SendAuth.Resp();
        auth.errCode = BaseResp.ErrCode.ERR_OK;
        auth.code = code;
        entry.onResp(auth);
        return entry;
    }

    @Test
    public void wechatAuthorizationTheUserCancelsAnswersTheWaitingScriptWithAFailure() {
        AtomicReference<Object> answer = new AtomicReference<>();
        // What the script's auth call leaves waiting while WeChat is open.
        CallBackController.getInstance().addPromise("getInfo", ReactPackagesTest.into(answer));
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp cancel = new SendAuth.Resp();
        cancel.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        entry.onResp(cancel);
        // A user cancel must settle the waiting promise with status -1.
        assertEquals(-1, ((ReadableMap) answer.get()).getInt("status"));
    }

    @Test
    public void wechatSignInWithoutABoundAccountBindsOneAndEndsSignedIn() throws Exception {
        WXEntryActivity entry = wechatAnswers("wx-code-1");
        Intent bind = StartTest.nextStarted(entry);
        assertEquals(BindAccountActivity.class.getName(), bind.getComponent().getClassName());

        Activity bindScreen = Robolectric.buildActivity(BindAccountActivity.class, bind).setup().get();
        // The bind screen's message text is checked verbatim.
        assertEquals("微信店主，绑定账号后登录更安全", ((TextView) bindScreen.findViewById(R.id.msgContent)).getText().toString());
        type(bindScreen, R.id.input_phone, "13800000001");
        type(bindScreen, R.id.input_password, "pass1234");
        StartTest.tap(bindScreen.findViewById(R.id.btn_bind));
        // Binding with an existing account's phone and password signs in and opens the web page.
        assertEquals(WebViewActivity.class.getName(), StartTest.nextStarted(bindScreen).getComponent().getClassName());

        // Bound now: the next WeChat sign-in goes straight through.
        assertEquals(WebViewActivity.class.getName(), StartTest.nextStarted(wechatAnswers("wx-code-1")).getComponent().getClassName());
    }

    @Test
    public void wechatSignInCanCompleteANewAccountThatItThenSignsInTo() throws Exception {
        // A second WeChat code gets its own account, so the first test's binding doesn't affect
        // this one.
        Activity bindScreen = Robolectric.buildActivity(BindAccountActivity.class, StartTest.nextStarted(wechatAnswers("wx-code-2"))).setup().get();
        StartTest.tap(bindScreen.findViewById(R.id.btn_complete));
        Intent complete = StartTest.nextStarted(bindScreen);
        assertEquals(ToCompleteInfoActivity.class.getName(), complete.getComponent().getClassName());

        Activity completeScreen = Robolectric.buildActivity(ToCompleteInfoActivity.class, complete).setup().get();
        type(completeScreen, R.id.input_account, "13900000021");
        StartTest.tap(completeScreen.findViewById(R.id.input_verify).findViewById(R.id.icon));
        type(completeScreen, R.id.input_verify, codeSentTo("13900000021"));
        type(completeScreen, R.id.input_password, "wechat123");
        StartTest.tap(completeScreen.findViewById(R.id.btn_complete));
        assertEquals(WebViewActivity.class.getName(), StartTest.nextStarted(completeScreen).getComponent().getClassName());

        // After completion, the same WeChat code signs straight in without the bind screen.
        assertEquals(WebViewActivity.class.getName(), StartTest.nextStarted(wechatAnswers("wx-code-2")).getComponent().getClassName());
    }

    @Test
    public void bossTabOfTheAdminLoginSignsInToTheRootScreen() throws Exception {
        Activity admin = Robolectric.buildActivity(LoginAdminActivity.class).setup().get();
        ((TabLayout) admin.findViewById(R.id.container_tabs)).getTabAt(1).select();
        ShadowLooper.idleMainLooper();
        ((EditText) admin.findViewById(R.id.et_login_username_boss)).setText("boss01");
        ((EditText) admin.findViewById(R.id.et_login_pwd_boss)).setText("pass1234");
        // The same login button serves both tabs; the selected tab decides which fields are used.
        StartTest.tap(admin.findViewById(R.id.btn_login_emp));
        assertEquals(RootActivity.class.getName(), StartTest.nextStarted(admin).getComponent().getClassName());
    }

    @Test
    public void adminLoginEmployeeTabSignsTheEmployeeInWithItsRole() throws Exception {
        assertEquals(RootActivity.class.getName(), employeeSignsIn("boss01", "小王", "emp1234").getComponent().getClassName());
        assertEquals("小王", AppConfig.getUserName());
        // The employee's name and role id are kept in AppConfig after sign-in.
        assertEquals("r-2", AppConfig.getRoleId());
    }

    @Test
    public void padSignInOpensTheStoreChoice() throws Exception {
        // The pad login uses the account and password inputs, not the phone screen's ids.
        Activity pad = Robolectric.buildActivity(LoginPadActivity.class).setup().get();
        type(pad, R.id.input_account, "13800000001");
        type(pad, R.id.input_password, "pass1234");
        StartTest.tap(pad.findViewById(R.id.btn_login));
        Intent next = StartTest.nextStarted(pad);
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
    }
}
