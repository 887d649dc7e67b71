package com.altevia.jlh_app.main.altevia_alipay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.altevia.jlh_app.main.altevia.ApplyTestBase;

import org.junit.Test;

import server.Store;

/** The Alipay QR login and the Huabei limit. */
public class AlipayJobsTest extends ApplyTestBase {

    @Test
    public void qrLoginFetchesTheHuabeiLimitAndGoesOnToBasicInfo() throws Exception {
        Store.Customer customer = applicant(1);
        assertShows(apply(), "== AlteviaAlipayBaseFragmentActivity", "保存二维码并打开支付宝");
        assertShows(phone.act("tap tv_valipay_qrcode_fragment_guide"), "== VAlipayQRCodeGuideActivity", "支付宝登录教程");
        phone.act("back");
        // Not scanned yet: the QR goes to the gallery and Alipay is opened.
        assertShows(phone.act("tap btn_valipay_qrcode_fragment_scan"), "已扫码，点击确认");
        assertTrue(phone.transcript().contains("com.eg.android.AlipayGphone"));
        assertShows(phone.act("scan " + MOBILE), "\"StatusCode\":\"0\"");
        assertShows(phone.act("tap btn_valipay_qrcode_fragment_scan"), "二维码扫描成功", "蚂蚁花呗额度", "fl_valipay_waiting_root");
        assertEquals(14, customer.applyStatus);
        // The crawl is polled again after 30 s; then the limit is shown, saved, and step 1 follows.
        assertShows(phone.act("wait 31"), "== V4AlteviaApplyStepBaseFragmentActivity", "1 基本信息");
        assertEquals("8000", customer.application.flowersMoney);
        assertEquals(16, customer.applyStatus);
    }

    @Test
    public void anExpiredAlipayLoginIsRedoneWithTheRealNameCheck() throws Exception {
        Store.Customer customer = applicant(2);
        String oldLogin = customer.application.alipayToken;
        phone.act("server days 2");
        assertShows(apply(), "== HomeProgressCheck1Activity");
        phone.act("wait 31");
        // The pre-review finds the Alipay login too old: the progress screen gives way, and the
        // apply button leads to the QR login again.
        assertShows(phone.act("wait 31"), "== NavigationActivity");
        assertEquals("您的支付宝信息获取不完整，请重新获取", com.altevia.jlh_app.entities.UserInfoEntity.INSTANCE.getErrorMsg());
        assertShows(phone.act("tap btn_home_fragment_apply_button"), "== AlteviaAlipayBaseFragmentActivity");
        phone.act("tap btn_valipay_qrcode_fragment_scan");
        phone.act("scan 13012345678");
        assertShows(phone.act("tap btn_valipay_qrcode_fragment_scan"), "您的身份证信息与支付宝帐号信息不一致");
        phone.act("dialog 确定");
        phone.act("back");
        phone.act("dialog 确定");
        assertShows(phone.act("tap btn_home_fragment_apply_button"), "== AlteviaAlipayBaseFragmentActivity");
        phone.act("tap btn_valipay_qrcode_fragment_scan");
        phone.act("scan " + MOBILE);
        assertShows(phone.act("tap btn_valipay_qrcode_fragment_scan"), "== HomeProgressCheck1Activity");
        assertNotEquals(oldLogin, customer.application.alipayToken);
        assertEquals(34, customer.applyStatus);
    }
}
