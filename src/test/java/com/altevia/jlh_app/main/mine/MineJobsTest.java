/*
 * Checks the mine tab: the screens it opens, logout, coupons online and offline, the help page's
 * contact links and the customer service call. mineTab launches past the guide, answers the home
 * tab's location prompt and opens the mine tab. Results the screen cannot show, such as intents
 * for other apps, are read from the transcript, and the session is read from the server's Store
 * and the app's entities.
 */
package com.altevia.jlh_app.main.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.altevia.jlh_app.device.PhoneTestBase;
import com.altevia.jlh_app.entities.AlteviaAlipayEntity;
import com.altevia.jlh_app.entities.UserInfoEntity;

import org.junit.Test;

import server.Store;

/** Mine tab, logout, coupons, help centre and contact page, customer service call. */
public class MineJobsTest extends PhoneTestBase {

    /**
     * Marks the guide as seen, launches and answers the location prompt, then returns the mine
     * tab's screen.
     */
    private String mineTab() throws Exception {
        UserInfoEntity.INSTANCE.setUserGuidePassed();
        launchGranted();
        phone.act("wait 2");
        // The home tab's location prompt.
        phone.act("dialog 允许");
        return phone.act("tap ll_navigation_bottom_tab_mine");
    }

    @Test
    public void theMineTabOpensItsScreens() throws Exception {
        // Logged out, the account reads as not logged in and the button offers the login.
        assertShows(mineTab(), "tv_mine_fragment_account: TextView \"未登录\"", "btn_mine_fragment_login: Button \"登录\"");
        assertShows(phone.act("tap tv_mine_fragment_coupon"), "== MyCouponActivity");
        phone.act("back");
        assertShows(phone.act("tap tv_mine_fragment_help"), "== HelpCenterActivity");
        phone.act("back");
        assertShows(phone.act("tap tv_mine_fragment_customer_center"), "== CustomerCenterActivity");
        phone.act("back");
        // Logged out, the bank card and the button go to the login.
        assertShows(phone.act("tap tv_mine_fragment_bank_card"), "== LoginActivity");
        // The login screen is closed by its close control before the login button is tried.
        phone.act("tap 关闭");
        assertShows(phone.act("tap btn_mine_fragment_login"), "== LoginActivity");
    }

    @Test
    public void logoutEndsTheSessionOnTheServerAndTheAppStartsAgainLoggedOut() throws Exception {
        Store.Customer customer = signedIn("13900000011");
        // The token is kept so the test can check that the server drops it.
        String token = customer.token;
        // The customer's Alipay login from an application, which must not pass to the next user.
        AlteviaAlipayEntity.INSTANCE.setToken("alipay-token-of-13900000011");
        assertShows(mineTab(), "\"13900000011\"", "Button \"退出登录\"");
        assertShows(phone.act("tap btn_mine_fragment_login"), "确定退出当前账号?");
        phone.act("dialog 取消");
        // Cancelling the confirm sends no logout request.
        assertFalse(server.requests().contains("GET /api/security/logout"));

        phone.act("tap btn_mine_fragment_login");
        // Confirming restarts the app at LaunchActivity.
        assertShows(phone.act("dialog 确定"), "== LaunchActivity");
        assertTrue(server.requests().contains("GET /api/security/logout"));
        // The server no longer knows the old token.
        assertNull(server.store.customersByToken.get(token));
        assertFalse(UserInfoEntity.INSTANCE.isUserLoginOk());
        // The Alipay token is reset to an empty string.
        assertEquals("", AlteviaAlipayEntity.INSTANCE.getToken());
        // Only one activity is left, so the tabs opened before the logout are gone.
        assertEquals(1, phone.activities().size());
        phone.act("wait 2");
        assertShows(phone.act("tap ll_navigation_bottom_tab_mine"), "\"未登录\"", "Button \"登录\"");
        // Logged out, the find tab shows no dot.
        assertNotShown(phone.screen(), "iv_navigation_bottom_find_msg_root");
    }

    @Test
    public void couponsShowNoneOnlineAndTheErrorViewOffline() throws Exception {
        mineTab();
        String screen = phone.act("tap tv_mine_fragment_coupon");
        // Online with no coupons, the empty view shows and the error view does not.
        assertNotShown(assertShows(screen, "rl_coupon_activity_webview_no_coupon"), "rl_coupon_activity_webview_error");
        phone.act("back");
        phone.act("network off");
        screen = phone.act("tap tv_mine_fragment_coupon");
        // Offline, the error view takes the empty view's place.
        assertNotShown(assertShows(screen, "rl_coupon_activity_webview_error"), "rl_coupon_activity_webview_no_coupon");
    }

    @Test
    public void helpLeadsToTheContactPageWhoseLinksGoToOtherApps() throws Exception {
        mineTab();
        // The help page loads from the local server in the screen's WebView.
        assertShows(phone.act("tap tv_mine_fragment_help"), "wb_helpcenter: WebView http://127.0.0.1:18080/h5/help.html");
        String screen = phone.act("tap 客服");
        assertShows(screen, "== CustomerCenterWebviewActivity", "\"联系客服\"", "h5/contact.html");
        phone.act("link tel:4001234567");
        // The tel link is handed to the system as a VIEW intent; the intent's data is masked, but
        // the number follows it in the transcript.
        assertTrue(phone.transcript().contains("act=android.intent.action.VIEW dat=tel:xxxxxxxxxx } tel:4001234567"));
        assertShows(phone.act("back"), "== HelpCenterActivity");
    }

    @Test
    public void customerServiceDialsTheNumberShownAfterTheConfirm() throws Exception {
        mineTab();
        // The service number shown on the screen is the one that gets dialled.
        assertShows(phone.act("tap tv_mine_fragment_customer_center"), "custom_service_phone: TextView \"4001234567\"");
        assertShows(phone.act("tap custom_service_phone"), "4001234567  (tv_alert_dialog_msg_content)");
        phone.act("dialog 取消");
        // Cancelling sends no DIAL intent.
        assertFalse(phone.transcript().contains("DIAL"));
        phone.act("tap custom_service_phone");
        phone.act("dialog 呼叫");
        // The DIAL intent carries flag 0x10000000, Android's FLAG_ACTIVITY_NEW_TASK.
        assertTrue(phone.transcript().contains("act=android.intent.action.DIAL dat=tel:xxxxxxxxxx flg=0x10000000 } tel:4001234567"));
    }
}
