/*
 * Drives screens of the apply flow that are started directly by intents, for an applicant set up
 * at a given status. One test checks the pre-audit screen and each case of the result screen. The
 * other walks the agreement screen to the Alipay step and the outlet chooser to its follow-up
 * screen.
 */
package com.altevia.jlh_app.main.altevia;


import android.content.Intent;

import com.altevia.jlh_app.entities.BusinessLobbyInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** The result, pre-audit, agreement and outlet screens, each started by its intent. */
public class ApplyResultJobsTest extends ApplyTestBase {

    @Test
    public void resultAndPreAuditScreensShowTheirCase() throws Exception {
        applicant(16);
        launchGranted();
        // Lets the app settle on the home tab before intents start screens over it.
        phone.act("wait 2");
        // Before the order detail is loaded the pre-audit page has nothing to show.
        assertShows(phone.act("intent AlteviaApplyResultPreAuditActivity"), "数据加载中,请重新查询!", "== NavigationActivity");
        // Visiting the apply step, and leaving it through the confirm dialog, is what lets the
        // pre-audit screen show its page the second time.
        assertShows(phone.act("tap btn_home_fragment_apply_button"), "== V4AlteviaApplyStepBaseFragmentActivity");
        phone.act("back");
        phone.act("dialog 确定");
        assertShows(phone.act("intent AlteviaApplyResultPreAuditActivity"), "WebView http://127.0.0.1:18080/h5/loading-rocket.html");
        phone.act("back");
        phone.act("dialog 确定");
        // The extra selects which result case the error screen lays out: no store, another error
        // code, or the phone case.
        assertShows(phone.act("intent AlteviaApplyResultErrorActivity tag_altevia_apply_result_error_activity=result_nostore"),
                "wb_altevia_apply_result_error_root_nostore_webview: WebView http://127.0.0.1:18080/h5/noresult.html?msg=");
        phone.act("back");
        assertShows(phone.act("intent AlteviaApplyResultErrorActivity tag_altevia_apply_result_error_activity=result_other_error_code"),
                "ll_altevia_apply_result_error_root_refuse", "很抱歉，您的申请暂未通过审核");
        phone.act("back");
        phone.act("intent AlteviaApplyResultErrorActivity tag_altevia_apply_result_error_activity=result_phone");
        // The phone case's button leads back to the tabs.
        assertShows(phone.act("tap btn_altevia_apply_result_error_phone"), "== NavigationActivity");
    }

    @Test
    public void agreementAndOutletScreensLeadOn() throws Exception {
        applicant(1);
        launchGranted();
        phone.act("wait 2");
        // The confirm button stays disabled until the checkbox row is tapped.
        assertShows(phone.act("intent UserAgreementApplyActivity"), "/h5/xieyi.html", "btn_altevia_user_agreement_comform: Button \"同意并继续\" [disabled]");
        phone.act("tap rl_altevia_user_agreement_checkbox");
        assertShows(phone.act("tap btn_altevia_user_agreement_comform"), "== AlteviaAlipayBaseFragmentActivity");
        // Built by hand because the outlet list travels as a serializable ArrayList extra.
        // NEW_TASK is required to start an activity from the application context.
        Intent outlets = new Intent().setClassName(RuntimeEnvironment.getApplication(), AlteviaApplyAllocateBusinessLobbyActivity.class.getName())
                .putExtra("tag_intent", new Gson().<ArrayList<BusinessLobbyInfo>>fromJson("[{\"storeName\":\"北京朝阳营业厅\",\"storeAddress\":\"朝阳区建国路88号\"},"
                        + "{\"storeName\":\"北京海淀营业厅\",\"storeAddress\":\"海淀区中关村大街27号\"}]", new TypeToken<ArrayList<BusinessLobbyInfo>>() { }.getType()))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        RuntimeEnvironment.getApplication().startActivity(outlets);
        // On opening, the first outlet's radio button is already checked.
        assertShows(phone.act("wait 1"), "== AlteviaApplyAllocateBusinessLobbyActivity", "RadioButton \"朝阳区建国路88号\" [on]", "北京朝阳营业厅");
        phone.act("tap 海淀区中关村大街27号");
        assertShows(phone.act("wait 1"), "RadioButton \"海淀区中关村大街27号\" [on]", "TextView \"北京海淀营业厅\"");
        assertShows(phone.act("tap btn_counselor_distribution_outlets_activity_sure"), "== AlteviaApplyAllocateBusinessLobbyChooseActivity");
    }
}
