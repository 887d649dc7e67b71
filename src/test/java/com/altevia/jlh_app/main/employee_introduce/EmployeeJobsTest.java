/*
 * Tests the employee path on a simulated phone: login from the mine tab, the employee home page,
 * sharing a product page, and the referral web page with its error layer. employeeLogin runs the
 * whole login with a fixed phone number and the given password. It returns the screen after the
 * login tap, so tests can check either outcome.
 */
package com.altevia.jlh_app.main.employee_introduce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.altevia.jlh_app.device.PhoneTestBase;
import com.altevia.jlh_app.entities.UserInfoEntity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** Employee login, the employee's home page, a shared link and the referral page. */
public class EmployeeJobsTest extends PhoneTestBase {

    private String employeeLogin(String password) throws Exception {
        UserInfoEntity.INSTANCE.setUserGuidePassed();
        launchGranted();
        phone.act("wait 2");
        phone.act("tap ll_navigation_bottom_tab_mine");
        phone.act("tap btn_mine_fragment_login");
        phone.act("tap tv_login_activity_employee_login");
        phone.act("type tv_login_employee_activity_phone_text 13800000001");
        phone.act("type tv_login_employee_activity_password_text " + password);
        return phone.act("tap btn_login_employee_activity_login");
    }

    @Test
    public void aReferralPageThatCannotLoadShowsTheErrorLayerUntilARefreshLoadsIt() throws Exception {
        // The correct password leads to the employee home page, which holds the referral entry.
        employeeLogin("jlh123456");
        phone.act("network off");
        assertShows(phone.act("tap 我的转介绍"), "fl_employee_webview_activity_custom_page", "btn_employee_webview_activity_refresh");
        phone.act("network on");
        assertNotShown(phone.act("tap btn_employee_webview_activity_refresh"), "fl_employee_webview_activity_custom_page");
    }

    @Test
    public void employeeLogsInSharesALinkAndOpensAndClosesTheReferralPage() throws Exception {
        // jlh12345 is one character short of the accepted jlh123456.
        assertShows(employeeLogin("jlh12345"), "toast: 账号或密码错误", "== LoginEmployeeActivity");
        // The password goes into the path encoded: its '#' is part of it, not the start of a fragment.
        phone.act("type tv_login_employee_activity_password_text jlh123456#");
        assertShows(phone.act("tap btn_login_employee_activity_login"), "toast: 账号或密码错误", "== LoginEmployeeActivity");
        phone.act("type tv_login_employee_activity_password_text jlh123456");
        assertShows(phone.act("tap btn_login_employee_activity_login"), "== EmployeeHomeActivity", "/h5/employee.html?salesId=S0001");
        // The sales id from the login is stored in UserInfoEntity and appears in both the home URL
        // and the referral URL.
        assertEquals("S0001", UserInfoEntity.INSTANCE.getSalesId());

        String page = "http://127.0.0.1:18080/h5/introduce.html";
        assertShows(phone.act("link " + page), "== EmployeeHomeViewActivity", "\"产品介绍\"", page);
        assertShows(phone.act("tap 分享"), "微信", "QQ");
        // Clearing the log first makes the share's entry the first ShareAction record.
        ShadowLog.clear();
        phone.act("dialog 微信");
        assertTrue(ShadowLog.getLogsForTag("ShareAction").get(0).msg.startsWith("share to WEIXIN: 产品介绍"));

        phone.act("back");
        assertShows(phone.act("tap 我的转介绍"), "== EmployeeWebviewActivity", "/h5/transferInfor.html?salesId=S0001&from=app");
        // The page's returnApp bridge call closes the referral page and returns to the employee
        // home.
        assertShows(phone.act("js control.returnApp"), "== EmployeeHomeActivity");
    }
}
