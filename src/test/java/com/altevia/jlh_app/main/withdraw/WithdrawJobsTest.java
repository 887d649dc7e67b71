/*
 * Walks a customer through withdrawing from approved credit on the scripted phone. Each test sets
 * the customer's state with helpers such as approved, submitted, carded, signed and repaying, then
 * opens the current step with apply. It drives the screens with phone.act and checks the rendered
 * text with assertShows. The customer's applyStatus records where the flow stands: 21 once the
 * withdrawal is submitted, 22 once the card is saved, 7 once the contract is signed, and 23 when a
 * later withdrawal is signed with the card already on file.
 */
package com.altevia.jlh_app.main.withdraw;

import static org.junit.Assert.assertEquals;

import java.time.LocalDate;

import org.junit.Test;

/**
 * Withdraw, add the withdrawal card, sign the contract, the progress screens 2 and 3
 * on the way, and the rules they rest on.
 */
public class WithdrawJobsTest extends CreditTestBase {

    @Test
    public void withdrawShowsTheServersTrialForTheTermAndSubmits() throws Exception {
        approved(50000);
        assertShows(apply(), "== WithdrawActivity", "(本次最多可提现50000元)");
        phone.act("type tv_withdraw_amount 8000");
        // Tapping the term row opens the term list; pick 1 takes its second entry, which the next
        // assertion shows is six months.
        phone.act("tap layout_withdraw_loan_term");
        // Flat rate: 8000 / 6 + 8000 * 0.05% * 30 days + 8000 * 0.5% a month; the fee 3% once.
        assertShows(phone.act("pick 1"), "tv_withdraw_loan_term: TextView \"6个月\"", "\"1493.33元\"", "\"240.00元\"");
        // Submitting moves to the card screen and sets status 21, the value the
        // duplicate-submission test later expects to stay unchanged.
        assertShows(phone.act("tap btn_withdraw_commit"), "== AddBankCardActivity");
        assertEquals(21, customer.applyStatus);
    }

    @Test
    public void theWithdrawalCardIsSavedTwiceAndLeadsToTheContract() throws Exception {
        approved(50000);
        submitted(8000, 6);
        assertShows(apply(), "== AddBankCardActivity");
        phone.act("tap et_add_bank_type");
        phone.act("pick 0");
        phone.act("type et_add_bank_card_account_name " + NAME);
        // The card number is shown in groups of four as it is typed, and the next button stays
        // disabled while the phone field is still empty.
        assertShows(phone.act("type et_add_bank_card_account " + CARD), "\"6222-0202-0011-2233445\"", "下一步\" [disabled]");
        String screen = phone.act("type et_add_bank_card_phone " + MOBILE);
        // With all four fields filled, the button line must end with no [disabled] mark; the
        // trailing newline in the expected text makes sure of that.
        assertShows(screen, "et_add_bank_type: TextView \"中国工商银行\"", "\"139-1234-5678\"", "btn_add_bank_card_next: Button \"下一步\"\n");
        assertShows(phone.act("tap btn_add_bank_card_next"), "== WithdrawAgreementWebViewActivity");
        assertEquals(22, customer.applyStatus);
        // The saved card is checked on two endpoints: the draw info carries the bank's code, and
        // the application info carries the full card number without the display grouping.
        assertShows(call("/api/draw/getDrawBaseInfo", null), "\"bankCode\":\"ICBC\"");
        assertShows(call("/api/apply/getCustomerApplyInfo/" + customer.customerId, null), "\"bankPersonAccount\":\"" + CARD + "\"");
    }

    @Test
    public void signingTheContractOpensTheProgressWithTheMobileAndAreaCode() throws Exception {
        approved(50000);
        submitted(8000, 6);
        carded();
        // The contract page is loaded with the customer's ID number and session token in its query
        // string.
        assertShows(apply(), "== WithdrawAgreementWebViewActivity", "/h5/sign2.html?idcard=" + IDCARD + "&token=" + customer.token);
        phone.act("link 确认签署");
        // Following the sign link and then calling the page's saveSignImage bridge completes the
        // signature, and the progress screen opens showing the mobile and an area-code hint.
        assertShows(phone.act("js control.saveSignImage"), "== HomeProgressCheck2Activity",
                "check2_phone_user_number: TextView \"" + MOBILE + "\"", "check2_head_number1: TextView \"010或0512\"");
        assertEquals(7, customer.applyStatus);
    }

    @Test
    public void theProgressClosesWhenTheReviewPassesAndTheNextShowsTheWithdrawal() throws Exception {
        approved(50000);
        submitted(8000, 6);
        carded();
        signed();
        assertShows(apply(), "== HomeProgressCheck2Activity");
        // The server is told to pass this mobile's review, and within the 61 seconds waited the
        // progress screen closes back to navigation.
        phone.act("server check " + MOBILE + " pass");
        assertShows(phone.act("wait 61"), "== NavigationActivity");
        phone.act("tap ll_navigation_bottom_tab_home");
        // The repayment day shown is today's day of the month capped at 28: run on the 31st it
        // reads 每月28日, and on the 9th 每月9日. The card appears masked to its last four digits, and
        // 1493.33 is the same monthly payment as the trial.
        assertShows(phone.act("tap btn_home_fragment_apply_button"), "== HomeProgressCheck3Activity", "tv_check3_customer_name: TextView \"王小明\"",
                "\"**** **** **** 3445\"", "\"8000.00\"", "\"1493.33\"", "\"每月" + Math.min(28, LocalDate.now().getDayOfMonth()) + "日\"");
    }

    @Test
    public void withTheCardOnFileALaterWithdrawalGoesStraightToTheContract() throws Exception {
        approved(50000);
        // The customer is put into repayment of an earlier withdrawal, and confirmAdvCloan is
        // called before the withdraw screen opens again.
        repaying(6000, 3, 1);
        call("/api/draw/confirmAdvCloan/" + customer.customerId, null);
        assertShows(apply(), "== WithdrawActivity");
        phone.act("type tv_withdraw_amount 5000");
        phone.act("tap layout_withdraw_loan_term");
        phone.act("pick 0");
        // No card screen comes between the commit and the contract, unlike on the first
        // withdrawal.
        assertShows(phone.act("tap btn_withdraw_commit"), "== WithdrawAgreementWebViewActivity");
        phone.act("link 确认签署");
        assertShows(phone.act("js control.saveSignImage"), "== HomeProgressCheck2Activity");
        // Status 23 here, not 7, marks a signature on a later withdrawal.
        assertEquals(23, customer.applyStatus);
    }

    @Test
    public void aRefusedSignatureAsksToSignAgain() throws Exception {
        approved(50000);
        submitted(8000, 6);
        carded();
        signed();
        apply();
        phone.act("server check " + MOBILE + " resign");
        // A resign verdict shows a dialog asking for a new signature, and its sign button reopens
        // the contract.
        assertShows(phone.act("wait 61"), "您的签名未通过，请重新签名");
        assertShows(phone.act("dialog 立即签署"), "== WithdrawAgreementWebViewActivity");
        phone.act("link 确认签署");
        // Signing again returns the status to 7, the same value as a first signature.
        assertEquals(7, customer.applyStatus);
    }

    @Test
    public void amountsAreFrom3000ToTheUsableCreditInHundredsAnd24MonthsOnlyAbove20000() throws Exception {
        approved(30000);
        apply();
        phone.act("type tv_withdraw_amount 2999");
        // 2999 is refused as soon as the term list is asked for, with the 3000 minimum toast.
        assertShows(phone.act("tap layout_withdraw_loan_term"), "toast: 提现金额不能少于3000元");
        // An amount above the usable credit is cut to it: 35000 becomes 30000.
        assertShows(phone.act("type tv_withdraw_amount 35000"), "tv_withdraw_amount: EditText \"30000\"");
        phone.act("type tv_withdraw_amount 20050");
        String screen = phone.act("tap layout_withdraw_loan_term");
        // 20050 is rounded down to the hundred, giving 20000, and at 20000 the list stops at 12
        // months.
        assertShows(screen, "tv_withdraw_amount: EditText \"20000\"", "12个月");
        assertNotShown(screen, "24个月");
        phone.act("dialog 取消");
        phone.act("type tv_withdraw_amount 20100");
        phone.act("tap layout_withdraw_loan_term");
        // 20100 opens the 24-month term. Its monthly payment is 20100 / 24 + 20100 * 0.05% * 30 +
        // 20100 * 0.5% = 837.50 + 301.50 + 100.50 = 1239.50.
        assertShows(phone.act("pick 3"), "\"24个月\"", "\"1239.50元\"");
    }

    @Test
    public void lessThan3000OfUsableCreditClosesTheWithdrawScreen() throws Exception {
        approved(2000);
        // Usable credit of 2000 is below the minimum, so the withdraw screen closes at once with a
        // toast and navigation is on top.
        assertShows(apply(), "toast: 您的可用额度不足3000元，暂时无法提现", "== NavigationActivity");
    }

    @Test
    public void theServerRefusesCardsThatCannotTakeTheMoneyAndASecondSubmission() throws Exception {
        approved(50000);
        apply();
        phone.act("type tv_withdraw_amount 8000");
        phone.act("tap layout_withdraw_loan_term");
        phone.act("pick 0");
        phone.act("tap btn_withdraw_commit");
        phone.act("tap et_add_bank_type");
        phone.act("pick 4");
        phone.act("type et_add_bank_card_account_name " + NAME);
        phone.act("type et_add_bank_card_account 6225880012345678");
        phone.act("type et_add_bank_card_phone " + MOBILE);
        // Bank pick 4 with this card number is refused by the server as not a debit card, and the
        // card screen stays open.
        assertShows(phone.act("tap btn_add_bank_card_next"), "toast: 提现银行卡须为借记卡");
        phone.act("tap tv_add_bank_card_modify");
        phone.act("pick 0");
        phone.act("type et_add_bank_card_account " + CARD);
        phone.act("type et_add_bank_card_account_name 李四");
        // A valid card under a different holder's name is refused, because the holder must be the
        // applicant.
        assertShows(phone.act("tap btn_add_bank_card_next"), "toast: 持卡人须为申请人本人");
        phone.act("back");
        // Going back and committing again is refused, since the first commit already submitted the
        // withdrawal; the status stays 21.
        assertShows(phone.act("tap btn_withdraw_commit"), "== WithdrawActivity", "toast: 您有进行中的提现，请勿重复提交");
        assertEquals(21, customer.applyStatus);
    }
}
