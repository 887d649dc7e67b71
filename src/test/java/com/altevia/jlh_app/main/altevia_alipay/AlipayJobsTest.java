package com.altevia.jlh_app.main.altevia_alipay;

import static org.junit.Assert.assertEquals;

import com.altevia.jlh_app.main.altevia.ApplyTestBase;

import org.junit.Test;

import server.Store;

/** J23: Alipay QR login and the Huabei limit. */
public class AlipayJobsTest extends ApplyTestBase {

    @Test
    public void qrLoginFetchesTheHuabeiLimitAndGoesOnToBasicInfo() throws Exception {
        Store.Customer customer = applicant(1);
        assertShows(apply(), "== AlteviaAlipayBaseFragmentActivity", "保存二维码并打开支付宝");
        System.out.println(phone.act("tap btn_valipay_qrcode_fragment_scan"));
        System.out.println(phone.transcript().contains("AlipayGphone"));
        assertShows(phone.act("scan " + MOBILE), "\"StatusCode\":\"0\"");
        assertShows(phone.act("tap btn_valipay_qrcode_fragment_scan"), "二维码扫描成功", "蚂蚁花呗额度");
        assertShows(phone.act("wait 31"), "== V4AlteviaApplyStepBaseFragmentActivity", "1 基本信息");
        assertEquals("8000", customer.application.flowersMoney);
        assertEquals(16, customer.applyStatus);
    }
}
