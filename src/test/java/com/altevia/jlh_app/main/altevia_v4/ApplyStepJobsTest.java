/*
 * Walks the loan application's steps on a simulated phone. Each step is a text command to
 * phone.act, which returns a screen dump that assertShows and assertNotShown check. The test then
 * reads the server's Store.Customer to confirm the saved fields and applyStatus. applicant(n) is
 * called with the applyStatus the test starts from, and that status picks the screen apply()
 * opens: 16 opens basic info, 17 opens identity and carrier, and 18 opens the bank card step.
 * fillBasicInfo, takeIdPhotos, typeId and sign replay fixed input sequences shared by several
 * tests, and each expects its step to be on screen already.
 */
package com.altevia.jlh_app.main.altevia_v4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.altevia.jlh_app.main.altevia.ApplyTestBase;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import server.Store;

/** Basic info, phone and identity, bank card and e-signature, reserved-phone verification. */
public class ApplyStepJobsTest extends ApplyTestBase {

    /**
     * sign() passes this same value as both signImage and personalImage in its saveSignImage call.
     */
    private static final String SIGNATURE = "iVBORw0KGgoAAAANSUhEUgAAABgAAAAMAQAAAABQS0DYAAAAJElEQVR4XmP4//8/AxjXA/F+KL4PwvUM/9//B+P736Fq/v8HACXNIdUabTY/AAAAAElFTkSuQmCC";

    @Test
    public void basicInfoWithTheCityChooserGoesOnToStep2() throws Exception {
        Store.Customer customer = applicant(16);
        // At status 16, step 2 is listed but disabled until step 1 is saved.
        assertShows(apply(), "== V4AlteviaApplyStepBaseFragmentActivity", "et_v4_altevia_apply_basic_info_edu", "2 身份认证\" [disabled]");
        // The search text "shang" is expected to find 上海, which the confirm dialog then names.
        fillBasicInfo("shang");
        assertShows(phone.act("tap btn_v4_altevia_apply_basic_info_next_step"), "您的工作城市为：上海，确认无误？");
        // The summary shows the 2000 cash salary typed by fillBasicInfo.
        assertShows(phone.act("dialog 确定"), "请确认您的基本信息", "2000元");
        assertShows(phone.act("dialog 确定"), "rl_v4_altevia_apply_phone_verify_activity_zheng");
        // Saving step 1 moves the status from 16 to 17.
        assertEquals(17, customer.applyStatus);
        assertEquals("上海", customer.application.liveCityName);
        assertEquals(2000, customer.application.monthCashSalary);
    }

    @Test
    public void salariesAreCappedAndACityWithoutOutletFoundByItsUsualSpellingGetsTheNoOutletPage() throws Exception {
        Store.Customer customer = applicant(16);
        apply();
        phone.act("type et_v4_altevia_apply_basic_info_cur_salary_daka 90000");
        // The card salary of 90000 plus a cash salary of 20000 would total 110000, which is over
        // the cap, so the cash field is cut back to 10000 (90000 + 10000 = 100000).
        assertShows(phone.act("type et_v4_altevia_apply_basic_info_cur_salary_xianjin 20000"), "月收入合计不能超过100000元",
                "et_v4_altevia_apply_basic_info_cur_salary_xianjin: EditText \"10000\"");
        // fillBasicInfo retypes the salaries as 8000 and 2000, so the capped values are not the
        // ones submitted.
        fillBasicInfo("chongqing");
        phone.act("tap btn_v4_altevia_apply_basic_info_next_step");
        phone.act("dialog 确定");
        String message = "您所在的城市重庆暂无门店，敬请期待";
        // The error page gets the message in its msg parameter as Base64 of the UTF-8 bytes, so
        // the test encodes it the same way to match the URL.
        assertShows(phone.act("dialog 确定"), "== AlteviaApplyResultErrorActivity",
                "noresult.html?msg=" + Base64.getEncoder().encodeToString(message.getBytes(StandardCharsets.UTF_8)));
        // A city with no outlet leaves the status at 16.
        assertEquals(16, customer.applyStatus);
    }

    @Test
    public void aLaterStatusLocksBasicInfoUntilChange() throws Exception {
        Store.Customer customer = applicant(18);
        assertShows(apply(), "3 银行卡", "et_v4_altevia_apply_credit_verify_jigouban_bank_card_no");
        // Going back from step 3 to step 1 first warns that input in the current step is lost.
        assertShows(phone.act("tap btn_v4_altevia_apply_step_indicator_1"), "返回之前步骤，当前步骤内的信息将不会保存");
        // The saved step-1 fields come back read-only, with the city disabled and a 修改 button.
        // Tapping 修改 unlocks them, and the button turning into 下一步 shows this.
        assertShows(phone.act("dialog 确定"), "EditText \"本科\"", "EditText \"北京\" [disabled]", "Button \"修改\"");
        assertShows(phone.act("tap btn_v4_altevia_apply_basic_info_next_step"), "Button \"下一步\"");
        phone.act("type et_v4_altevia_apply_basic_info_cur_salary_daka 0");
        // With the card salary at 0 the toast reports the 1 to 100000 range, and nothing is saved.
        assertShows(phone.act("tap btn_v4_altevia_apply_basic_info_next_step"), "toast: 月收入合计须在1至100000元之间");
        phone.act("type et_v4_altevia_apply_basic_info_cur_salary_daka 9000");
        assertShows(phone.act("tap btn_v4_altevia_apply_basic_info_next_step"), "9000元");
        assertShows(phone.act("dialog 确定"), "et_v4_altevia_apply_credit_verify_jigouban_bank_card_no");
        assertEquals(9000, customer.application.monthCardSalary);
        // Edited basic info is saved, and the status stays at 18.
        assertEquals(18, customer.applyStatus);
    }

    @Test
    public void identityCarrierAndSesameGoOnToStep3() throws Exception {
        Store.Customer customer = applicant(17);
        apply();
        takeIdPhotos(IDCARD);
        assertShows(phone.act("tap btn_v4_altevia_apply_phone_verify_phone_next_step"), "请确认您的姓名与身份证号", IDCARD);
        assertShows(phone.act("dialog 确认无误"), "et_v4_altevia_apply_phone_verify_pwd");
        // The carrier check accepts 246810 here, while carrierFailuresStartOverTwiceThenAsk shows
        // 111111 refused.
        phone.act("type et_v4_altevia_apply_phone_verify_pwd 246810");
        assertShows(phone.act("tap btn_v4_altevia_apply_phone_verify_phone_next_step"), "et_v4_altevia_apply_phone_verify_sms_auth_code");
        // lastSms reads the latest code sent to MOBILE, so it must come after the tap that sent
        // the SMS.
        phone.act("type et_v4_altevia_apply_phone_verify_sms_auth_code " + lastSms(MOBILE));
        assertShows(phone.act("tap btn_v4_altevia_apply_phone_verify_phone_next_step"), "tv_v4_altevia_apply_phone_verify_sesame_status: TextView \"未验证\"");
        // After the carrier check the status is 15, below the starting 17; the sesame step then
        // raises it to 18.
        assertEquals(15, customer.applyStatus);
        // The authorization page carries the confirmed identity number in its query.
        assertShows(phone.act("tap tv_v4_altevia_apply_phone_verify_sesame_status_root"), "== VAlipayQRCodeCreditSesameActivity", "/sesame/auth?identity=" + IDCARD);
        assertShows(phone.act("link 同意授权"), "== V4AlteviaApplyStepBaseFragmentActivity", "\"已验证\"");
        assertShows(phone.act("tap btn_v4_altevia_apply_phone_verify_credit_sesame_next_step"), "et_v4_altevia_apply_credit_verify_jigouban_bank_card_no");
        assertEquals(18, customer.applyStatus);
        assertEquals("712", customer.application.sesameScore);
        assertEquals(IDCARD, customer.idcard);
        assertNotNull(customer.application.face);
    }

    @Test
    public void identityChecksRefuse() throws Exception {
        // The Alipay login is 李娜's, whom the backend's blacklist holds.
        applicant(17, "13012345678", MOBILE, "246810");
        // The refusals below come in order: the photo is refused, then the age, then the mismatch
        // with the login, then the final refusal. Each correction lets the next one surface.
        apply();
        // The back of the card has no portrait: the capture is refused.
        phone.act("tap rl_v4_altevia_apply_phone_verify_activity_zheng");
        phone.act("dialog 确定");
        phone.act("dialog 允许");
        phone.act("camera stubs/device/scripts/idcard_back.png");
        phone.act("tap cytalin_capture_image_button");
        assertShows(phone.act("wait 1"), "身份证识别失败，请重新拍摄");
        phone.act("dialog 确定");
        takeIdPhotos("110101200801011230");
        phone.act("tap btn_v4_altevia_apply_phone_verify_phone_next_step");
        // This identity number is refused on age before any match with the login is checked.
        assertShows(phone.act("dialog 确认无误"), "您未在20~55周岁可申请年龄段内");
        phone.act("dialog 确定");
        // The number is corrected through its fix button rather than by retaking the photos.
        typeId("fl_v4_altevia_apply_phone_verify_idcard_no_fix", "et_alert_edittext_for_confirm_no", "310115198506123024");
        phone.act("tap btn_v4_altevia_apply_phone_verify_phone_next_step");
        assertShows(phone.act("dialog 确认无误"), "您的身份证信息与支付宝帐号信息不一致");
        phone.act("dialog 重新上传");
        // With both name and number corrected, the identity passes the match and reaches the final
        // refusal.
        typeId("fl_v4_altevia_apply_phone_verify_idcard_name_fix", "et_alert_edittext_for_confirm_name", "李娜");
        phone.act("tap btn_v4_altevia_apply_phone_verify_phone_next_step");
        assertShows(phone.act("dialog 确认无误"), "您的申请未通过审核，暂时无法申请");
    }

    @Test
    public void carrierFailuresStartOverTwiceThenAsk() throws Exception {
        applicant(17);
        apply();
        takeIdPhotos(IDCARD);
        phone.act("tap btn_v4_altevia_apply_phone_verify_phone_next_step");
        phone.act("dialog 确认无误");
        // The first two wrong passwords each return to the password field with an error.
        for (int i = 0; i < 2; i++) {
            phone.act("type et_v4_altevia_apply_phone_verify_pwd 111111");
            assertShows(phone.act("tap btn_v4_altevia_apply_phone_verify_phone_next_step"), "服务密码错误", "et_v4_altevia_apply_phone_verify_pwd");
        }
        phone.act("type et_v4_altevia_apply_phone_verify_pwd 111111");
        // The third wrong password brings a dialog instead, and 重新验证 returns to the password
        // field, where the right password reaches the SMS step.
        assertShows(phone.act("tap btn_v4_altevia_apply_phone_verify_phone_next_step"), "您的手机号码验证失败，请重新验证");
        assertShows(phone.act("dialog 重新验证"), "et_v4_altevia_apply_phone_verify_pwd");
        phone.act("type et_v4_altevia_apply_phone_verify_pwd 246810");
        assertShows(phone.act("tap btn_v4_altevia_apply_phone_verify_phone_next_step"), "et_v4_altevia_apply_phone_verify_sms_auth_code");
    }

    @Test
    public void bankCardAndSignatureSubmitTheApplication() throws Exception {
        Store.Customer customer = applicant(18);
        apply();
        phone.act("tap tv_v4_altevia_apply_credit_verify_jigouban_bank_card_change");
        phone.act("type et_v4_altevia_apply_credit_verify_jigouban_bank_card_no 6222021234567890123");
        phone.act("tap et_v4_altevia_apply_credit_verify_jigouban_bank_type_KaiHuHang");
        // The first entry in the bank list becomes the 中国工商银行 shown once the code is typed.
        phone.act("pick 0");
        assertShows(phone.act("tap btn_v4_altevia_apply_credit_verify_jigouban_send_sms"), "验证码已发送");
        assertShows(phone.act("type et_v4_altevia_apply_credit_verify_jigouban_sms_code " + lastSms(MOBILE)), "bank_card_type: TextView \"中国工商银行\"");
        // The card step is refused without a signature (see cardStepRefusals), so sign() must run
        // before next step.
        sign();
        assertShows(phone.act("tap btn_v4_altevia_apply_credit_verify_jigouban_next_step"), "== HomeProgressCheck1Activity");
        // Submitting the card step moves the status from 18 to 2 and opens the progress screen.
        assertEquals(2, customer.applyStatus);
        assertEquals("借记卡", customer.application.bankCardType);
        assertEquals("6222021234567890123", customer.application.bankCardNo);
    }

    @Test
    public void theScannedCardNumberFillsTheCardField() throws Exception {
        applicant(18);
        apply();
        // card.io finds no camera library on this phone and opens its manual entry.
        assertShows(phone.act("tap ifv_v4_altevia_apply_credit_verify_jigouban_bank_card_no_scan"), "== DataEntryActivity");
        // The number typed in the card entry screen comes back into the card number field after
        // Done.
        phone.act("type #100 6222021234567894");
        assertShows(phone.act("tap Done"), "bank_card_no: EditText \"6222021234567894\"");
    }

    @Test
    public void cardStepRefusals() throws Exception {
        Store.Customer customer = applicant(18);
        apply();
        phone.act("type et_v4_altevia_apply_credit_verify_jigouban_bank_card_no 9999991234567890");
        phone.act("type et_v4_altevia_apply_credit_verify_jigouban_sms_code 123456");
        // The signature is checked first, even though the card number and code are already typed.
        assertShows(phone.act("tap btn_v4_altevia_apply_credit_verify_jigouban_next_step"), "请进行电子签名");
        sign();
        // 123456 was never sent, so the code check refuses it.
        assertShows(phone.act("tap btn_v4_altevia_apply_credit_verify_jigouban_next_step"), "验证码错误或已过期");
        phone.act("tap btn_v4_altevia_apply_credit_verify_jigouban_send_sms");
        phone.act("type et_v4_altevia_apply_credit_verify_jigouban_sms_code " + lastSms(MOBILE));
        // With a valid code, 9999991234567890 is refused as a card that is not supported.
        assertShows(phone.act("tap btn_v4_altevia_apply_credit_verify_jigouban_next_step"), "暂不支持您的银行卡,请换卡重试");
        // A debit card offered as a credit card.
        phone.act("type et_v4_altevia_apply_credit_verify_jigouban_bank_card_no 6222021234567890123");
        // The card-kind check runs last and leaves the status at 18.
        assertShows(phone.act("tap btn_v4_altevia_apply_credit_verify_jigouban_next_step"), "该卡不是贷记卡，请更换银行卡");
        assertEquals(18, customer.applyStatus);
    }

    @Test
    public void reservedPhoneVerificationHandsItsBillToTheCardStep() throws Exception {
        Store.Customer customer = applicant(18);
        apply();
        phone.act("tap tv_v4_altevia_apply_credit_verify_jigouban_bank_card_change");
        phone.act("type et_v4_altevia_apply_credit_verify_jigouban_bank_card_no 6222021234567890123");
        // Switching the reserved-phone toggle offers a separate verification screen.
        phone.act("tap toggle_v4_altevia_apply_credit_verify_select_yes_no");
        assertShows(phone.act("dialog 立即验证"), "== V4AlteviaApplyCreditVerifyJigoubanMobileActivity");
        phone.act("type et_v4_altevia_apply_phone_verify_account 18912345678");
        // The reserved phone 18912345678 must be accepted before its own SMS code can be
        // requested.
        assertShows(phone.act("tap btn_v4_altevia_apply_phone_verify_phone_next_step"), "btn_v4_altevia_apply_phone_verify_sms_auth_code: Button \"获取验证码\"");
        phone.act("tap btn_v4_altevia_apply_phone_verify_sms_auth_code");
        phone.act("type et_v4_altevia_apply_phone_verify_sms_auth_code " + lastSms("18912345678"));
        assertShows(phone.act("tap btn_v4_altevia_apply_phone_verify_phone_next_step"), "et_v4_altevia_apply_phone_verify_auth_code_chaxunma");
        // After the SMS, the flow asks for a query code before it returns to the card step.
        phone.act("type et_v4_altevia_apply_phone_verify_auth_code_chaxunma 6688");
        String screen = phone.act("tap btn_v4_altevia_apply_phone_verify_phone_next_step");
        // Back on the card step, the verified phone fills the card's mobile field and the toggle
        // reads 否.
        assertShows(screen, "== V4AlteviaApplyStepBaseFragmentActivity", "bank_card_mobile: EditText \"18912345678\"", "ToggleButton \"否\" [off]");
        // The card step's own SMS code field is gone, so only the signature remains before
        // submitting.
        assertNotShown(screen, "et_v4_altevia_apply_credit_verify_jigouban_sms_code");
        sign();
        assertShows(phone.act("tap btn_v4_altevia_apply_credit_verify_jigouban_next_step"), "== HomeProgressCheck1Activity");
        // Submitting saves the reserved phone as the application's mobile.
        assertEquals("18912345678", customer.application.mobile);
        assertEquals(2, customer.applyStatus);
    }

    /**
     * Fills every step-1 field with fixed list picks, an 8000 card salary and a 2000 cash salary,
     * then finds the work city by typing cityPinyin and tapping the first result row.
     */
    private void fillBasicInfo(String cityPinyin) throws Exception {
        phone.act("tap et_v4_altevia_apply_basic_info_edu");
        phone.act("pick 3");
        phone.act("tap et_v4_altevia_apply_basic_info_marital_status");
        phone.act("pick 0");
        phone.act("type et_v4_altevia_apply_basic_info_cur_salary_daka 8000");
        phone.act("type et_v4_altevia_apply_basic_info_cur_salary_xianjin 2000");
        phone.act("tap et_v4_altevia_apply_basic_info_industry_type");
        phone.act("pick 2");
        phone.act("tap et_v4_altevia_apply_basic_info_profession_type");
        phone.act("pick 0");
        phone.act("tap rb_v4_altevia_apply_basic_info_radioButton1");
        phone.act("tap et_v4_altevia_apply_basic_info_work_city");
        phone.act("dialog 确定");
        // The location prompt may not appear, so it is refused only when it is on screen.
        if (phone.screen().contains("permission prompt")) {
            phone.act("dialog 拒绝");
        }
        phone.act("type et_counselor_city_choose_city " + cityPinyin);
        phone.act("tap rl_slistview_info_row_container");
    }

    /** Front (the portrait found), back, the name and number typed (the OCR reads none), the hand-held photo, the mobile. */
    private void takeIdPhotos(String idcard) throws Exception {
        phone.act("tap rl_v4_altevia_apply_phone_verify_activity_zheng");
        phone.act("dialog 确定");
        // The camera permission prompt is answered only if it is showing.
        if (phone.screen().contains("permission prompt")) {
            phone.act("dialog 允许");
        }
        phone.act("camera stubs/device/scripts/idcard_front.png");
        phone.act("tap cytalin_capture_image_button");
        phone.act("dialog 确定");
        phone.act("tap rl_v4_altevia_apply_phone_verify_activity_fan");
        phone.act("dialog 确定");
        phone.act("camera stubs/device/scripts/idcard_back.png");
        phone.act("tap cytalin_capture_image_button");
        // The names and numbers are typed because the card images give none.
        typeId("fl_v4_altevia_apply_phone_verify_idcard_name_fix", "et_alert_edittext_for_confirm_name", NAME);
        typeId("fl_v4_altevia_apply_phone_verify_idcard_no_fix", "et_alert_edittext_for_confirm_no", idcard);
        phone.act("tap rl_v4_altevia_apply_phone_verify_activity_shouchi");
        phone.act("dialog 确定");
        phone.act("camera stubs/device/scripts/idcard_front.png");
        // The hand-held photo uses a different camera screen, with its own shutter and confirm
        // buttons.
        phone.act("tap camera_img_takepicture");
        phone.act("tap camera_txt_enter");
        // The account field gets MOBILE, which lastSms(MOBILE) later reads codes for.
        phone.act("type et_v4_altevia_apply_phone_verify_account " + MOBILE);
    }

    /**
     * Opens the fix entry, types text into the dialog's edit field and confirms it.
     */
    private void typeId(String fix, String field, String text) throws Exception {
        phone.act("tap " + fix);
        phone.act("type " + field + " " + text);
        phone.act("dialog 确定");
    }

    private void sign() throws Exception {
        // Opens the signature page and calls its saveSignImage bridge with the JSON payload, so
        // the card step sees a signature.
        assertShows(phone.act("tap rl_v4_altevia_apply_credit_verify_jigouban_shouxie_sign_root"), "== AlteviaApplyCreditVerifyJiGouBanWebviewActivity", "/h5/sign.html?name=");
        phone.act("js control.saveSignImage {\"signImage\":\"" + SIGNATURE + "\",\"personalImage\":\"" + SIGNATURE + "\"}");
    }
}
