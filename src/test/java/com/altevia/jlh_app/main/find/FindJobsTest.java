/*
 * Tests the find tab, whose notices and messages are web pages from the local server, and checks
 * both the screens and the requests the server records. served counts GET requests for a page, so
 * each reload shows up as the count rising by exactly one per tap, pull or return. findTab resets
 * the remembered tab, launches past the guide and the location prompt, and returns the screen
 * after opening the tab.
 */
package com.altevia.jlh_app.main.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.altevia.jlh_app.device.PhoneTestBase;
import com.altevia.jlh_app.entities.UserInfoEntity;
import com.altevia.jlh_app.main.login.LoginActivity;

import org.junit.Test;

/** Find tab: notices, messages, pull to refresh, delete all, detail page. */
public class FindJobsTest extends PhoneTestBase {

    private static final String PAGES = "http://127.0.0.1:18080/h5/";

    private int served(String page) {
        int n = 0;
        for (String request : server.requests()) {
            // Matching is by prefix, so a request with any query string counts; for example,
            // find_news.html?customerId=… counts for "find_news.html".
            n += request.startsWith("GET /h5/" + page) ? 1 : 0;
        }
        return n;
    }

    private String findTab() throws Exception {
        FindFragment.setLastTab(FindFragment.TAB_NEWS); // as in a new process
        UserInfoEntity.INSTANCE.setUserGuidePassed();
        launchGranted();
        phone.act("wait 2");
        // The home tab's location prompt.
        phone.act("dialog 允许");
        return phone.act("tap ll_navigation_bottom_tab_find");
    }

    @Test
    public void noticesAndMessagesOpenTheirDetailsAndComingBackReloads() throws Exception {
        String cid = signedIn("13900000001").customerId;
        // The message is added before launch, so the first messages load already includes it.
        phone.act("server message 13900000001 还款提醒 本期账单将于3日后到期");
        assertShows(findTab(), "find_webView: WebView " + PAGES + "find_notice.html");

        assertShows(phone.act("tap tv_find_msg"), "find_news.html?customerId=" + cid, "tv_find_alldelate");
        assertEquals(1, served("find_news.html"));
        phone.act("pull store_house_ptr_frame");
        // Each pull to refresh loads the messages page once more.
        assertEquals(2, served("find_news.html"));

        phone.act("js control.details 还款提醒");
        String screen = phone.act("link " + PAGES + "find_detail.html?customerId=" + cid + "&message=0");
        assertShows(screen, "== WebViewActcivity", "tv_title_bar_title: TextView \"还款提醒\"");
        assertShows(phone.act("back"), "== NavigationActivity", "find_news.html");
        // Coming back from the detail reloads the list, which makes the third request.
        assertEquals(3, served("find_news.html"));
    }

    @Test
    public void deleteAllIsOfferedOnlyWithMessagesAndOnlyAfterTheConfirm() throws Exception {
        signedIn("13900000002");
        findTab();
        assertNotShown(phone.act("tap tv_find_msg"), "tv_find_alldelate");

        phone.act("server message 13900000002 审核通过 您的借款申请已通过");
        assertShows(phone.act("pull store_house_ptr_frame"), "tv_find_alldelate");
        assertShows(phone.act("tap tv_find_alldelate"), "确定要删除所有信息吗");
        phone.act("dialog 取消");
        // Cancel keeps the one stored message.
        assertEquals(1, server.store.messages.get(server.store.customersByMobile.get("13900000002").customerId).size());

        phone.act("tap tv_find_alldelate");
        int before = served("find_news.html");
        phone.act("dialog 全部删除");
        // Deleting all removes the customer's key from the map, not just its messages, and reloads
        // the list once.
        assertFalse(server.store.messages.containsKey(server.store.customersByMobile.get("13900000002").customerId));
        assertEquals(before + 1, served("find_news.html"));
        assertNotShown(phone.act("pull store_house_ptr_frame"), "tv_find_alldelate");
    }

    @Test
    public void messagesWhileLoggedOutGoThroughLoginAndReturnToMessages() throws Exception {
        findTab();
        assertShows(phone.act("tap tv_find_msg"), "== LoginActivity");
        // Closing the login leaves the notices.
        assertShows(phone.act("tap 关闭"), "== NavigationActivity", "find_notice.html");
        // Closing the login sends no message request.
        assertTrue(server.requests().stream().noneMatch(r -> r.contains("getMessage")));

        phone.act("tap tv_find_msg");
        // The login's end: the customer is signed in, and the login hands back to the tabs.
        String cid = signedIn("13900000003").customerId;
        ((LoginActivity) phone.top()).bindDeviceToken();
        phone.settle();
        assertShows(phone.screen(), "== NavigationActivity", "find_news.html?customerId=" + cid);
        // The messages request names the customer and page 1.
        assertTrue(server.requests().contains("GET /api/home/getMessage/" + cid + "/1"));
    }
}
