/*
 * Tests the bill tab, the bill detail and self repayment on a simulated phone against the local
 * server. Each test first sets up server state with CreditTestBase helpers such as approved,
 * repaying, submitted, carded and signed, then launches and drives the screens. customer holds the
 * server record whose token and applyStatus the assertions read. The amounts asserted follow from
 * the loan size, the installment count and the day count passed to repaying.
 */
package com.altevia.jlh_app.main.bill;

import static org.junit.Assert.assertEquals;

import com.altevia.jlh_app.main.withdraw.CreditTestBase;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Locale;

import org.junit.Test;

/** Bill tab and bill detail, self repayment, and the rules they rest on. */
public class BillJobsTest extends CreditTestBase {

    @Test
    public void theBillTabShowsTheBillListWhoseBillOpensItsDetail() throws Exception {
        approved(50000);
        repaying(6000, 3, 1);
        launched();
        String list = "http://127.0.0.1:18080/h5/billList.html?token=" + customer.token;
        assertShows(phone.act("tap ll_navigation_bottom_tab_bill"), "wv_find_webView: WebView " + list);
        assertShows(call(list.substring(22), null), "第1/3期</a>", "应还2120.00元 待还");
        String detail = "/h5/billDetail.html?id=";
        assertShows(phone.act("link 第1/3期"), "== BillDetailsWebViewActcivity", detail, "&token=" + customer.token + "\n", "btn_bill_details_webview_repay_overdue");
        String screen = phone.act("tap view_bill_details_webview_payment");
        // The payment tab adds type=yh to the URL and hides the overdue repay button, and the
        // overdue tab brings that button back.
        assertShows(screen, "&token=" + customer.token + "&type=yh\n");
        assertNotShown(screen, "btn_bill_details_webview_repay_overdue");
        assertShows(phone.act("tap view_bill_details_webview_overdue"), "&token=" + customer.token + "\n", "btn_bill_details_webview_repay_overdue");
        assertShows(phone.act("tap btn_bill_details_webview_repay_overdue"), "== UserActivelyPaybackBillActivity",
                "ListEmptyInfoView \"恭喜您，没有逾期账单，请继续保持！\"");
    }

    @Test
    public void theBillTabOffersTheWithdrawalThenWaitsForTheReviewAndTheBills() throws Exception {
        approved(50000);
        launched();
        phone.act("tap ll_navigation_bottom_tab_bill");
        assertShows(phone.act("tap btn_bill_fragment_goto_apply"), "== WithdrawActivity");
        phone.act("back");
        submitted(6000, 3);
        carded();
        signed();
        // While the withdrawal awaits review, the apply button stays disabled.
        assertShows(tabs(), "btn_bill_fragment_goto_apply: Button \"去申请\" [disabled]");
        phone.act("server check " + MOBILE + " pass");
        phone.act("server disburse " + MOBILE);
        // Once the loan is paid out, the tab shows the updating notice, and a day later it loads
        // the bill list page.
        assertShows(tabs(), "ll_bill_fragment_bill_update");
        phone.act("server days 1");
        assertShows(tabs(), "billList.html");
    }

    @Test
    public void selfRepaymentPaysTheOverdueBillsAndReturnsToTheHomeTab() throws Exception {
        approved(50000);
        repaying(6000, 3, 36);
        // Early repayment waits while a bill is overdue: the home tab's button opens its view empty.
        assertShows(apply(), "== UserActivelyPaybackBillActivity", "\"暂无未到期账单，快去提现吧！\"");
        // The first bill fell due on the bill day a month after the payout; a late charge of 0.1% a day.
        LocalDate today = LocalDate.now();
        // withDayOfMonth(1) before plusMonths avoids month-end clamping, and the day is capped at
        // 28 so it exists in every month. For example, from the 31st the due day is the 28th of
        // the next month.
        LocalDate due = today.withDayOfMonth(1).plusMonths(1).withDayOfMonth(Math.min(28, today.getDayOfMonth()));
        // Days late run from the due date to today plus 36 days. For example, from the 10th of a
        // 30-day month the due date is 30 days away, which makes 6 days late, so 2120 × 1.006 =
        // 2132.72.
        String owed = String.format(Locale.ROOT, "%.2f", 2120 * (1 + 0.001 * ChronoUnit.DAYS.between(due, today.plusDays(36))));
        assertShows(phone.act("tap view_user_actively_payback_bill_overdue"), "\"已逾期\"", "\"1/3期\"", "\"" + owed + "元\"", "\"待支付" + owed + "元\"");
        assertShows(phone.act("tap tv_user_actively_payback_money_confirm"), "请确认还款银行卡中有足够余额");
        String screen = phone.act("dialog 确定");
        // After the first of three bills on 6000 is paid, the used amount reads 4,000.00.
        assertShows(screen, "== NavigationActivity", "\"我要清贷\"", "tv_home_fragment_state2_used_amount: TextView \"4,000.00\"");
        assertNotShown(screen, "已逾期");
        assertEquals(36, customer.applyStatus);
    }

    @Test
    public void earlyRepaymentAddsInterestAndFeesToTheRestAndClearsTheLoan() throws Exception {
        approved(50000);
        repaying(6000, 3, 10);
        // 10 days' interest on 6000 at 0.05%, a month's service fee of 0.5% and the clearing fee of 1%.
        assertShows(apply(), "early_duecapitialamt: TextView \"6000.00\"", "early_addinterest: TextView \"30.00\"",
                "early_addservicefee: TextView \"30.00\"", "early_clearhandfee: TextView \"60.00\"", "\"待支付6120.00元\"");
        phone.act("tap tv_user_actively_payback_money_confirm");
        assertShows(phone.act("dialog 确定"), "== NavigationActivity", "\"立即提现\"", "used_amount: TextView \"0.00\"");
        // Clearing the loan sets status 33, while paying the overdue bills left it at 36.
        assertEquals(33, customer.applyStatus);
    }

    /** The bill tab shown afresh. */
    private String tabs() throws Exception {
        // Switching to home and back reopens the bill tab, so its content reflects the latest
        // server state.
        phone.act("tap ll_navigation_bottom_tab_home");
        return phone.act("tap ll_navigation_bottom_tab_bill");
    }
}
