/*
 * Drives the home tab through the phone harness and compares its screen text with the server's
 * state. The tests cover the location prompt when granted and when refused, the status panel while
 * a review is pending, after approval and after refusal, and the fixed progress screen that polls
 * the review. Server changes go through "server ..." commands or Device.applied. The tab is then
 * reopened so the panel shows what the server now holds.
 */
package com.altevia.jlh_app.main.home;

import static org.junit.Assert.assertEquals;

import com.altevia.jlh_app.entities.UserInfoEntity;
import com.altevia.jlh_app.global.App;
import com.altevia.jlh_app.main.altevia.ApplyTestBase;

import org.junit.Test;

import device.Device;
import server.Store;

/** Home tab and the first progress screen started by its intent. */
public class HomeJobsTest extends ApplyTestBase {

    /**
     * Launches with the permissions granted, then waits two seconds so the home tab has loaded
     * before its screen text is returned.
     */
    private String home() throws Exception {
        launchGranted();
        return phone.act("wait 2");
    }

    /** Back on the home tab from another: it loads the status again. */
    private String homeAgain() throws Exception {
        phone.act("tap ll_navigation_bottom_tab_bill");
        return phone.act("tap ll_navigation_bottom_tab_home");
    }

    @Test
    public void theHomeTabLocatesTheCityAndShowsLocalImagesWithoutServerBanners() throws Exception {
        UserInfoEntity.INSTANCE.setUserGuidePassed();
        phone.act("server banners off");
        // Before the location prompt is answered, the panel already shows the logged-out state and
        // its apply button.
        assertShows(home(), "-- permission prompt: android.permission.ACCESS_COARSE_LOCATION", "暂无额度", "马上申请");
        phone.act("dialog 允许");
        phone.act("location 杭州市");
        // The city is looked up off the main thread.
        phone.act("wait 1");
        // After the one-second wait, the location service's description holds the city that the
        // harness reported.
        assertEquals("杭州市", App.getInstance().locationService.getDescription());
        // The local images open no page.
        assertShows(phone.act("tap cb_home_fragment_banner"), "== NavigationActivity");
        // Logged out, the apply button asks for the login.
        assertShows(phone.act("tap btn_home_fragment_apply_button"), "== LoginActivity");
    }

    @Test
    public void aRefusedLocationFailsAndIsExplainedBeforeTheNextPrompt() throws Exception {
        UserInfoEntity.INSTANCE.setUserGuidePassed();
        home();
        // A refusal is reported as a toast, and the service keeps a failure description in place
        // of a city.
        assertShows(phone.act("dialog 拒绝"), "toast: 无法定位,请检查是否开启了定位相关权限");
        assertEquals("定位失败", App.getInstance().locationService.getDescription());
        // On the next visit the tab shows its rationale first, and only confirming it leads to the
        // system prompt.
        assertShows(homeAgain(), "我们需要定位权限,为您提供更好的服务");
        assertShows(phone.act("dialog 授权"), "-- permission prompt");
    }

    @Test
    public void theStatusPanelFollowsTheReviewAndTheDaysLeft() throws Exception {
        signedIn(MOBILE);
        Device.applied(server, MOBILE, "王小明", "110101199003074514");
        assertShows(home(), "额度审批中", "查看详情");
        phone.act("dialog 允许");
        phone.act("server approve " + MOBILE + " 6000");
        // Right after approval the validity reads 30 days, and the 6000 credit is shown with a
        // thousands separator.
        assertShows(homeAgain(), "您的额度有效期还有30日，快去提现吧！", "立即提现", "6,000");
        // Moving the server clock 12 days gives 30 − 12 = 18 days left.
        phone.act("server days 12");
        assertShows(homeAgain(), "您的额度有效期还有18日");
    }

    @Test
    public void aRefusedCustomerSeesTheDaysUntilApplyingAgainCountDown() throws Exception {
        signedIn(MOBILE);
        Device.applied(server, MOBILE, "王小明", "110101199003074514");
        // Refuses the application with a 7-day wait before the customer may apply again.
        phone.act("server refuse " + MOBILE + " 7");
        assertShows(home(), "7日后可重新申请");
        phone.act("dialog 允许");
        // Two days later the countdown reads 7 − 2 = 5.
        phone.act("server days 2");
        assertShows(homeAgain(), "5日后可重新申请");
    }

    @Test
    public void theFixedProgressScreenPollsTheReviewAndLeavesWhenItEnds() throws Exception {
        // The customer record is kept so its status can be read once the screen has polled.
        Store.Customer customer = applicant(2);
        home();
        phone.act("dialog 允许");
        assertShows(phone.act("intent HomeProgressCheck1FixActivity"), "== HomeProgressCheck1FixActivity", "进度查看");
        // Two 31-second waits span two polling rounds; the assertion below expects the server to
        // hold status 34 by then.
        phone.act("wait 31");
        phone.act("wait 31");
        assertEquals(34, customer.applyStatus);
        // Opened again, it asks for the pre-review 30 s later; the operators have approved by then.
        assertShows(phone.act("tap btn_home_progress_check1_fix_know"), "== NavigationActivity");
        phone.act("intent HomeProgressCheck1FixActivity");
        phone.act("server approve " + MOBILE + " 6000");
        // One 31-second wait is enough for the second opening to see the approval, return to the
        // tabs and show the withdraw prompt.
        assertShows(phone.act("wait 31"), "== NavigationActivity", "快去提现吧");
    }
}
