/*
 * Opens the loan supermarket the way the home tab's apply button would for a refused application.
 * It then checks the web page, its links, its return bridge and the offline refresh. market sets
 * status 3 on UserInfoEntity and calls the same dispatch the button uses, so no server review is
 * needed.
 */
package com.altevia.jlh_app.main.loan_supermarket;

import com.altevia.jlh_app.device.PhoneTestBase;
import com.altevia.jlh_app.entities.UserInfoEntity;

import org.junit.Test;

/** Loan supermarket: the market page and its links, for a refused application (status 3 or 4). */
public class SupermarketJobsTest extends PhoneTestBase {

    private String market(boolean online) throws Exception {
        signedIn("13900000021");
        launchGranted();
        phone.act("wait 2");
        // The network is switched only after the launch, so the launch succeeds and only the
        // market page sees an offline phone.
        phone.network(online);
        // The status the home tab last read; the apply button dispatches on it.
        UserInfoEntity.INSTANCE.setCurApplyStatus("3");
        UserInfoEntity.INSTANCE.launchOtherActivityByOrderStatus(phone.top(), null);
        phone.settle();
        return phone.screen();
    }

    @Test
    public void theMarketOpensItsLinksAndItsReturnClosesIt() throws Exception {
        assertShows(market(true), "== LoanSupermarketWebviewActivity", "WebView http://127.0.0.1:18080/h5/market.html", "\"贷款超市\"");
        // A link from the market opens in a second web activity, and back returns to the first.
        String screen = phone.act("link http://127.0.0.1:18080/h5/market_product.html?id=1");
        assertShows(screen, "== LoanSupermarketWebviewViewActivity", "market_product.html?id=1", "\"合作产品\"");
        assertShows(phone.act("back"), "== LoanSupermarketWebviewActivity", "market.html");
        // The page's returnApp bridge call closes the market and returns to the tabs.
        assertShows(phone.act("js control.returnApp"), "== NavigationActivity");
    }

    @Test
    public void aMarketThatCannotLoadIsRefreshedOnceOnline() throws Exception {
        // Offline, the page is covered by a custom view with a refresh button.
        assertShows(market(false), "fl_supermarket_webview_activity_custom_page", "btn_supermarket_webview_activity_refresh");
        phone.act("network on");
        String screen = phone.act("tap btn_supermarket_webview_activity_refresh");
        // Back online, refreshing loads the page and removes the custom view.
        assertNotShown(assertShows(screen, "\"贷款超市\""), "fl_supermarket_webview_activity_custom_page");
    }
}
