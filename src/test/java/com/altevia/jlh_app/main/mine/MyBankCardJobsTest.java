/*
 * Checks the mine tab's bank card screen for an approved customer. With no withdrawal it offers
 * one, and once a withdrawal is being repaid it shows both cards masked. CreditTestBase sets up
 * the server state, and the test only reads screens.
 */
package com.altevia.jlh_app.main.mine;

import static org.junit.Assert.assertEquals;

import com.altevia.jlh_app.main.withdraw.CreditTestBase;

import org.junit.Test;

/** My bank card: by the customer's status, and its button's way on. */
public class MyBankCardJobsTest extends CreditTestBase {

    @Test
    public void myBankCardLeadsToTheWithdrawalThenShowsBothCardsMasked() throws Exception {
        approved(50000);
        launched();
        phone.act("tap ll_navigation_bottom_tab_mine");
        assertShows(phone.act("tap tv_mine_fragment_bank_card"), "\"您还没有提现哦，无法添加银行卡\"", "btn_card_noInfo: Button \"立即提现\"\n");
        assertShows(phone.act("tap btn_card_noInfo"), "== WithdrawActivity");
        // The withdraw screen opens on top of the tabs, so two activities are on the stack.
        assertEquals(2, phone.activities().size());
        phone.act("back");
        // Pays out 6000 over 3 terms and moves one day, then reopens the card screen.
        repaying(6000, 3, 1);
        // Masking keeps the first 4 and the last 8 digits: 6222020200112233445 reads as 6222 ****
        // *** 12233445.
        assertShows(phone.act("tap tv_mine_fragment_bank_card"), "tv_getmoney_banknum: TextView \"6222 **** *** 12233445\"",
                "tv_payback_bankname: TextView \"中国农业银行\"", "tv_payback_banknum: TextView \"6228 **** *** 45678\"");
    }
}
