/*
 * Exercises the account screens end to end: login, registration with the SMS code and agreement,
 * and binding an ID card the server has on record. It also covers password reset, the form checks,
 * SMS code expiry and the session token kept across runs. registered puts customers straight into
 * the server's Store under its lock. toLogin reaches the login through the mine tab, and logIn and
 * toRegisterForm fill the forms. Assertions compare what the app keeps in UserInfoEntity and App
 * with the Store's customer record.
 */
package com.altevia.jlh_app.main.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.altevia.jlh_app.device.PhoneTestBase;
import com.altevia.jlh_app.entities.UserInfoEntity;
import com.altevia.jlh_app.global.App;

import org.junit.Test;

import server.Store;

/** Login, register, account binding, forgot and reset password, and their rules. */
public class AccountJobsTest extends PhoneTestBase {

    private static final String PHONE = "13912345678";
    /**
     * The ID on record for the binding tests; 440304198511204567, typed first, differs from it on
     * purpose.
     */
    private static final String ID = "110105199003071239";

    @Test
    public void loginStoresTheSessionBindsThePushTokenAndOpensTheTabs() throws Exception {
        Store.Customer customer = registered(PHONE, "abc123");
        toLogin();
        String screen = logIn(PHONE, "abc123");
        assertShows(screen, "== NavigationActivity", "tv_mine_fragment_account: TextView \"" + PHONE + "\"");
        // The token and account id the app keeps must be the server's values for this customer.
        assertEquals(customer.token, UserInfoEntity.INSTANCE.getUserLoginToken());
        assertEquals(customer.customerId, UserInfoEntity.INSTANCE.getUserAccountId());
        // The push token the app holds was sent to the server and stored on the customer.
        assertEquals(App.getInstance().getDeviceToken(), customer.deviceToken);
        assertTrue(App.getInstance().isUmengTokenBound());
        assertTrue(server.requests().contains("GET /api/common/dictionaries/all"));
    }

    @Test
    public void registerWithTheSmsCodeAfterReadingTheAgreementLogsIn() throws Exception {
        toLogin();
        toRegisterForm(PHONE, "abc123");
        // The agreement link opens its web page inside the app.
        assertShows(phone.act("tap tv_register_activity_protocol_text"), "== UserAgreementLoginActivity", "/h5/userxy.html");
        phone.act("back");
        String screen = phone.act("tap btn_register_activity_register");
        assertShows(screen, "== NavigationActivity", "tv_mine_fragment_account: TextView \"" + PHONE + "\"");
        Store.Customer customer = server.store.customersByMobile.get(PHONE);
        // The server stores the upper-case MD5 of the password, the same digest that registered()
        // writes for customers it adds.
        assertEquals(Store.md5Upper("abc123"), customer.passwordMd5);
        assertEquals(customer.token, UserInfoEntity.INSTANCE.getUserLoginToken());
    }

    @Test
    public void bindingWithAnIdOnRecordSyncsTheOfflineCustomer() throws Exception {
        // Gives the server an ID on record for this phone, so registration leads to the binding
        // screen.
        phone.act("server idcard " + PHONE + " " + ID);
        toLogin();
        toRegisterForm(PHONE, "abc123");
        assertShows(phone.act("tap btn_register_activity_register"), "== RegisterBindActivity");
        phone.act("type et_register_bind_activity_idcard 440304198511204567");
        // A number that differs from the record is refused with a dialog.
        assertShows(phone.act("tap btn_register_bind_activity_bind"), "未同步到该身份证号码");
        phone.act("dialog 重新绑定");
        phone.act("type et_register_bind_activity_idcard " + ID);
        assertShows(phone.act("tap btn_register_bind_activity_bind"), "== NavigationActivity", PHONE);
        Store.Customer customer = server.store.customersByMobile.get(PHONE);
        assertEquals(ID, customer.idcard);
        assertEquals(customer.token, UserInfoEntity.INSTANCE.getUserLoginToken());
        // A matching ID also sets the app's sync flag.
        assertTrue(UserInfoEntity.INSTANCE.getIsUserSyncWechat());
    }

    @Test
    public void forgottenPasswordIsResetAndOnlyTheNewOneLogsIn() throws Exception {
        registered(PHONE, "abc123");
        toLogin();
        phone.act("tap tv_login_activity_forget_password");
        phone.act("type tv_forgetpwd_activity_phone_text " + PHONE);
        phone.act("tap btn_forgetpwd_activity_code_right");
        // The code field takes the harness's {sms} token rather than a literal code.
        phone.act("type tv_forgetpwd_activity_code_text {sms}");
        assertShows(phone.act("tap btn_forgetpwd_activity_forgetpwd"), "== ResetPwdActivity");
        phone.act("type et_resetpwd_activity_pwd_new_text xyz789");
        phone.act("type et_resetpwd_activity_pwd_reset_text xyz789");
        assertShows(phone.act("tap btn_resetpwd_activity_pwd_reset_sure"), "== LoginActivity");
        // After the reset the old password is refused and the new one logs in.
        assertShows(logIn(PHONE, "abc123"), "toast: 密码错误");
        assertShows(logIn(PHONE, "xyz789"), "== NavigationActivity");
    }

    @Test
    public void loginRefusesAMalformedPhoneOnTheScreenAndShowsTheServersMessages() throws Exception {
        registered(PHONE, "abc123");
        toLogin();
        phone.act("type tv_login_activity_phone_text " + PHONE);
        // With only the phone typed, the login button stays disabled.
        assertShows(phone.screen(), "btn_login_activity_login: Button \"登录\" [disabled]");
        int before = server.requests().size();
        assertShows(logIn("1391234567", "abc123"), "toast: 请输入正确的手机号码");
        // The 10-digit number is refused on the screen: the request count is unchanged, so nothing
        // was sent.
        assertEquals(before, server.requests().size());
        // Well-formed input reaches the server, and its refusals appear as toasts on the login
        // screen.
        assertShows(logIn("13912345670", "abc123"), "toast: 该手机号未注册", "== LoginActivity");
        assertShows(logIn(PHONE, "abc124"), "toast: 密码错误", "== LoginActivity");
        // No session is kept after the failed attempts.
        assertFalse(UserInfoEntity.INSTANCE.isUserLoginOk());
    }

    @Test
    public void registerChecksItsInputsOnTheScreenAndRefusesATakenPhone() throws Exception {
        toLogin();
        phone.act("tap tv_login_activity_register");
        assertShows(phone.act("tap btn_register_activity_code_right"), "toast: 手机号不能为空");
        phone.act("type tv_register_activity_phone_text 2391234567");
        assertShows(phone.act("tap btn_register_activity_code_right"), "toast: 手机号格式不正确");
        // Neither malformed phone caused the server to queue an SMS.
        assertTrue(server.store.outbox.isEmpty());

        // The phone is registered only now, so the next attempt fails on the server and not on the
        // form.
        registered(PHONE, "abc123");
        toRegisterForm(PHONE, "abc12");
        // A five-character password is outside the 6 to 18 range and is refused before any
        // request.
        assertShows(phone.act("tap btn_register_activity_register"), "toast: 请输入6-18位数的密码");
        phone.act("type tv_register_activity_password_text abc123");
        phone.act("tap cb_register_activity_protocol_checkbox");
        // Unticking the agreement disables the register button; the second tap below enables it
        // again.
        assertShows(phone.screen(), "btn_register_activity_register: Button \"注册\" [disabled]");
        phone.act("tap cb_register_activity_protocol_checkbox");
        assertShows(phone.act("tap btn_register_activity_register"), "toast: 该手机号已注册", "== RegisterActivity");
    }

    @Test
    public void smsCodesMustMatchAndExpire() throws Exception {
        registered(PHONE, "abc123");
        toLogin();
        phone.act("tap tv_login_activity_forget_password");
        phone.act("type tv_forgetpwd_activity_phone_text " + PHONE);
        phone.act("tap btn_forgetpwd_activity_code_right");
        // The code that the server actually sent is read from its outbox.
        String code = server.store.outbox.get(0).code;
        // Picks a code that cannot match: if the real one is 000000, 000001 is typed, otherwise
        // 000000.
        phone.act("type tv_forgetpwd_activity_code_text " + (code.equals("000000") ? "000001" : "000000"));
        assertShows(phone.act("tap btn_forgetpwd_activity_forgetpwd"), "toast: 验证码错误");
        phone.act("type tv_forgetpwd_activity_code_text " + code);
        // One day on the server clock later, the correct code is refused as expired.
        phone.act("server days 1");
        assertShows(phone.act("tap btn_forgetpwd_activity_forgetpwd"), "toast: 验证码已过期", "== ForgetPwdActivity");
    }

    @Test
    public void skippingTheBindingRegistersPlainly() throws Exception {
        phone.act("server idcard " + PHONE + " " + ID);
        toLogin();
        toRegisterForm(PHONE, "abc123");
        phone.act("tap btn_register_activity_register");
        assertShows(phone.act("tap tv_register_bind_activity_no_binding"), "== NavigationActivity", PHONE);
        Store.Customer customer = server.store.customersByMobile.get(PHONE);
        // Skipping the binding registers the customer with an empty ID.
        assertEquals("", customer.idcard);
        assertEquals(customer.token, UserInfoEntity.INSTANCE.getUserLoginToken());
    }

    @Test
    public void theTokenIsKeptAcrossRunsAndSentWithRequests() throws Exception {
        Store.Customer customer = registered(PHONE, "abc123");
        toLogin();
        logIn(PHONE, "abc123");
        phone.act("back");
        phone.act("back");
        // Two backs quit the app, so the next launch below is a fresh run.
        assertFalse(phone.running());

        // The next run sends the kept token: the server knows the customer.
        assertNotShown(phone.launch(), "登录已失效");
        assertShows(phone.act("wait 2"), "== NavigationActivity", PHONE);

        // Logged in elsewhere: the kept token is stale, and the server refuses it.
        synchronized (server.store) {
            // A new token for the same customer makes the app's kept token unknown to the server.
            server.store.issueToken(customer);
        }
        phone.act("back");
        phone.act("back");
        assertShows(phone.launch(), "== LaunchActivity", "登录已失效");
    }

    /**
     * Adds the customer straight to the Store, holding its lock while the record is created.
     */
    private Store.Customer registered(String mobile, String password) {
        synchronized (server.store) {
            return server.store.addCustomer(mobile, Store.md5Upper(password));
        }
    }

    /** From the launcher (guide seen before) to the login, through the mine tab. */
    private void toLogin() throws Exception {
        UserInfoEntity.INSTANCE.setUserGuidePassed();
        launchGranted();
        phone.act("wait 2");
        phone.act("tap ll_navigation_bottom_tab_mine");
        assertShows(phone.act("tap btn_mine_fragment_login"), "== LoginActivity");
    }

    private String logIn(String mobile, String password) throws Exception {
        phone.act("type tv_login_activity_phone_text " + mobile);
        phone.act("type tv_login_activity_password_text " + password);
        return phone.act("tap btn_login_activity_login");
    }

    /** From the login to a filled register form, with the SMS code received. */
    private void toRegisterForm(String mobile, String password) throws Exception {
        // The register form is also refilled from the register screen itself, so the link is
        // tapped only from the login.
        if (!phone.screen().contains("== RegisterActivity")) {
            phone.act("tap tv_login_activity_register");
        }
        phone.act("type tv_register_activity_phone_text " + mobile);
        // The success toast confirms the code was sent before it is typed.
        assertShows(phone.act("tap btn_register_activity_code_right"), "toast: 发送成功");
        phone.act("type tv_register_activity_code_text {sms}");
        phone.act("type tv_register_activity_password_text " + password);
    }
}
