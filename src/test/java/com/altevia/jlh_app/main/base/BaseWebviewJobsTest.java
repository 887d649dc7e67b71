/*
 * Opens the generic web page from the home banner on a simulated phone, then checks the page, its
 * title, and the error layer that covers it when loading fails.
 */
package com.altevia.jlh_app.main.base;

import com.altevia.jlh_app.device.PhoneTestBase;
import com.altevia.jlh_app.entities.UserInfoEntity;

import org.junit.Test;

/** Generic web page (BaseWebviewActivity) from the home banner. */
public class BaseWebviewJobsTest extends PhoneTestBase {

    /**
     * Marks the guide as passed so launch goes straight to the tabs, then waits and selects the
     * home tab.
     */
    private void homeTab() throws Exception {
        UserInfoEntity.INSTANCE.setUserGuidePassed();
        launchGranted();
        phone.act("wait 2");
        phone.act("tap ll_navigation_bottom_tab_home");
    }

    /** The banner turns: the page is the one shown when tapped, titled by that page. */
    private static String titledPage(String screen) {
        // Because the banner rotates, the expected title is chosen by which banner URL is on
        // screen, and the returned dump lets callers chain further checks.
        return assertShows(screen, screen.contains("h5/banner1.html") ? "TextView \"新用户专享\"" : "TextView \"按时还款攒信用\"");
    }

    @Test
    public void theBannerOpensItsPageTitledByThePage() throws Exception {
        homeTab();
        String screen = phone.act("tap cb_home_fragment_banner");
        titledPage(assertShows(screen, "== BaseWebviewActivity", "wv_base_webview_activity: WebView http://127.0.0.1:18080/h5/banner"));
        assertNotShown(screen, "fl_base_webview_activity_custom_page");
        assertShows(phone.act("back"), "== NavigationActivity");
    }

    @Test
    public void aPageThatCannotLoadShowsTheErrorLayerUntilARefreshLoadsIt() throws Exception {
        homeTab();
        phone.act("network off");
        String screen = phone.act("tap cb_home_fragment_banner");
        assertShows(screen, "fl_base_webview_activity_custom_page", "btn_base_webview_activity_refresh", "\"JLH\"");
        // Offline, the refresh does nothing.
        assertShows(phone.act("tap btn_base_webview_activity_refresh"), "fl_base_webview_activity_custom_page");
        phone.act("network on");
        screen = phone.act("tap btn_base_webview_activity_refresh");
        // Once the network is back, the refresh loads the page, the title appears and the error
        // layer is gone.
        assertNotShown(titledPage(screen), "fl_base_webview_activity_custom_page");
    }
}
