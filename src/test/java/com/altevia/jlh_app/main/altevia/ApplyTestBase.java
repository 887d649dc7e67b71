package com.altevia.jlh_app.main.altevia;

import com.altevia.jlh_app.device.PhoneTestBase;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import server.Store;

/**
 * The loan application's tests: a signed-in applicant (王小明, whose phone, Alipay and Sesame the
 * stand-in services know) whose earlier steps were done before the test, through the stand-ins'
 * own endpoints, so that each test starts at its step from the home tab's apply button.
 */
public abstract class ApplyTestBase extends PhoneTestBase {

    protected static final String MOBILE = "13912345678";
    protected static final String NAME = "王小明";
    protected static final String IDCARD = "110101199003074514";

    /** The applicant, signed in, with the application at the status (1, 14, 16, 17, 15, 18 or 2). */
    protected Store.Customer applicant(int status) throws Exception {
        Store.Customer customer = signedIn(MOBILE);
        if (status == 1) {
            return customer;
        }
        String token = field(post("/alipay/crawler/alipay/init", "{\"LoginType\":\"QCode\"}"), "Token");
        post("/alipay/qr/" + token, "account=" + MOBILE);
        synchronized (server.store) {
            Store.Application app = server.store.newApplication(customer);
            app.alipayToken = token;
            app.alipayBoundAt = server.store.now();
            customer.applyStatus = status;
            if (status == 14) {
                return customer;
            }
            app.flowersMoney = "8000";
            app.educationCode = "4";
            app.marriageCode = "1";
            app.industryCode = "信息技术";
            app.professionCode = "1";
            app.monthCardSalary = 8000;
            app.isPayFundSocial = 1;
            app.liveCity = "110100";
            app.liveCityName = "北京";
        }
        if (status == 16 || status == 17) {
            return customer;
        }
        String id = carrierLogin(MOBILE, "246810");
        synchronized (server.store) {
            customer.name = NAME;
            customer.idcard = IDCARD;
            customer.application.mobile = MOBILE;
            customer.application.mobileBillId = id;
        }
        return customer;
    }

    /** A finished carrier login of the applicant's China Mobile number (password, then SMS): its crawl id. */
    protected String carrierLogin(String mobile, String password) throws Exception {
        String token = field(post("/mobile/mobile/crawler/init/Json", "{\"name\":\"" + NAME + "\",\"mobile\":\"" + mobile
                + "\",\"IdentityCard\":\"" + IDCARD + "\"}"), "Token");
        post("/mobile/mobile/crawler/login/Json", "{\"token\":\"" + token + "\",\"password\":\"" + password + "\"}");
        String reply = post("/mobile/mobile/crawler/checksms/Json", "{\"token\":\"" + token + "\",\"smscode\":\"" + lastSms(mobile) + "\"}");
        return field(field(reply, "Result"), "Id");
    }

    protected String lastSms(String mobile) {
        synchronized (server.store) {
            for (int i = server.store.outbox.size() - 1; i >= 0; i--) {
                if (server.store.outbox.get(i).mobile.equals(mobile)) {
                    return server.store.outbox.get(i).code;
                }
            }
        }
        return "";
    }

    protected static String post(String path, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:18080" + path).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    protected static String field(String json, String key) {
        com.google.gson.JsonElement value = com.google.gson.JsonParser.parseString(json).getAsJsonObject().get(key);
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    /** The applicant's home tab, the apply button tapped. */
    protected String apply() throws Exception {
        launchGranted();
        phone.act("wait 2");
        return phone.act("tap btn_home_fragment_apply_button");
    }
}
