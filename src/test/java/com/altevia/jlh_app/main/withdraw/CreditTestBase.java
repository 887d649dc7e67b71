package com.altevia.jlh_app.main.withdraw;

import com.altevia.jlh_app.device.PhoneTestBase;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import device.Device;
import server.Operator;
import server.Store;

/**
 * The withdrawal and bill tests: a signed-in customer (王小明, Beijing) whose application the
 * operators approved; the steps before a test's own are taken through the server's endpoints, as
 * the app's screens take them, so that each test starts at its step from the launcher.
 */
public abstract class CreditTestBase extends PhoneTestBase {

    protected static final String MOBILE = "13912345678";
    protected static final String NAME = "王小明";
    protected static final String IDCARD = "110101199003074514";
    protected static final String CARD = "6222020200112233445";

    protected Store.Customer customer;

    /** The customer, signed in, with the application approved for the credit. */
    protected void approved(int credit) {
        customer = signedIn(MOBILE);
        Device.applied(server, MOBILE, NAME, IDCARD);
        Operator.run(server, "approve " + MOBILE + " " + credit);
    }

    /** A withdrawal submitted after its trial calculation, as the withdraw screen does (status 21). */
    protected void submitted(int amount, int term) throws Exception {
        JsonObject base = JsonParser.parseString(call("/api/draw/getDrawBaseInfo", null)).getAsJsonObject().getAsJsonObject("data");
        JsonArray plan = JsonParser.parseString(call("/api/draw/GetLoanSimBillDetails", "{\"interestRate\":" + base.get("interestRate")
                + ",\"proceduresRate\":" + base.get("proceduresRate") + ",\"serviceRate\":" + base.get("serviceRate")
                + ",\"loanCapital\":" + amount + ",\"loanPeriod\":" + term + "}")).getAsJsonObject().getAsJsonArray("data");
        call("/api/draw/SubbmitDrawMoney", "{\"customerId\":\"" + customer.customerId + "\",\"drawMoney\":" + amount + ",\"postLoanPeriod\":" + term
                + ",\"brokerageMoney\":" + plan.get(0).getAsJsonObject().get("Procedures") + ",\"monthRepayMoney\":"
                + plan.get(1).getAsJsonObject().get("SumFee") + "}");
    }

    /** The withdrawal card added (status 22: the contract to sign). */
    protected void carded() throws Exception {
        call("/api/common/addMyBankCard", "{\"bankCode\":\"ICBC\",\"bankPersonAccount\":\"" + CARD + "\",\"bankPersonMobile\":\"" + MOBILE
                + "\",\"bankPersonName\":\"" + NAME + "\",\"customerId\":\"" + customer.customerId + "\",\"isDrawMoneyBankcard\":1}");
    }

    /** The contract signed on its page (status 7: the phone review). */
    protected void signed() throws Exception {
        call("/h5/sign2.html?idcard=" + IDCARD + "&token=" + customer.token + "&sign=1", null);
    }

    /** A withdrawal paid out, then the days passed on the server's clock. */
    protected void repaying(int amount, int term, int days) throws Exception {
        submitted(amount, term);
        carded();
        signed();
        Operator.run(server, "check " + MOBILE + " pass");
        Operator.run(server, "disburse " + MOBILE);
        Operator.run(server, "days " + days);
    }

    /** The app launched up to its home tab, the status loaded. */
    protected void launched() throws Exception {
        launchGranted();
        phone.act("wait 2");
        // The home tab's location prompt.
        phone.act("dialog 允许");
    }

    /** The home tab's apply button tapped: the screen it opens for the status. */
    protected String apply() throws Exception {
        launched();
        return phone.act("tap btn_home_fragment_apply_button");
    }

    /** The server's reply to a GET (no body) or a POST of the JSON body, with the customer's token. */
    protected String call(String path, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:18080" + path).openConnection();
        connection.setRequestProperty("accessToken", customer.token);
        if (body != null) {
            connection.setDoOutput(true);
            connection.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
