package com.altevia.jlh_app.global;

import static org.junit.Assert.assertEquals;

import com.altevia.jlh_app.main.altevia.ApplyTestBase;

import org.junit.Test;

import server.Store;

/** App's background polling of the bill crawl, the pre-review and the status handed to the top screen. */
public class AppPollingJobsTest extends ApplyTestBase {

    @Test
    public void crawlPollingLeadsToThePreReviewAndTheDecisionReachesTheProgressScreen() throws Exception {
        Store.Customer customer = applicant(2);
        assertShows(apply(), "== HomeProgressCheck1Activity");
        // The crawl is still running at the first two queries: each retry waits 30 s.
        phone.act("wait 31");
        assertEquals(2, customer.applyStatus);
        assertShows(phone.act("wait 31"), "== HomeProgressCheck1Activity");
        assertEquals(34, customer.applyStatus);
        assertEquals(3, count("POST /mobile/mobile/query/GetCrawlerStateById/Json"));
        // Opened again, the progress screen asks for the pre-review 30 s later: the operators' approval
        // comes with it, and the screen gives way to the tabs.
        phone.act("back");
        assertShows(phone.act("tap btn_home_fragment_apply_button"), "== HomeProgressCheck1Activity");
        phone.act("server approve " + MOBILE + " 6000");
        assertShows(phone.act("wait 31"), "== NavigationActivity");
        assertEquals(5, customer.applyStatus);
        assertEquals(2, count("POST /api/apply/" + customer.customerId + "/prereview"));
    }

    @Test
    public void aFailedBillCrawlOffersToPullItAgain() throws Exception {
        Store.Customer customer = applicant(2, MOBILE, "13012345678", "112233");
        apply();
        phone.act("wait 31");
        assertShows(phone.act("wait 31"), "您的手机账单拉取失败，请重新拉取");
        assertEquals(17, customer.applyStatus);
        assertShows(phone.act("dialog 重新拉取"), "== NavigationActivity");
        assertShows(phone.act("tap btn_home_fragment_apply_button"), "== V4AlteviaApplyStepBaseFragmentActivity", "rl_v4_altevia_apply_phone_verify_activity_zheng");
    }

    @Test
    public void anApplicationWithNoBillCrawlAsksForItsDetailOnlyOnce() throws Exception {
        Store.Customer customer = applicant(2);
        synchronized (server.store) {
            customer.application.mobileBillId = "";
        }
        assertShows(apply(), "== HomeProgressCheck1Activity");
        String detail = "GET /api/apply/getApplyInfoByCustomerId/" + customer.customerId;
        int asked = count(detail);
        phone.act("wait 0.1");
        assertEquals(asked, count(detail));
    }

    private int count(String request) {
        int n = 0;
        for (String r : server.requests()) {
            n += r.equals(request) ? 1 : 0;
        }
        return n;
    }
}
