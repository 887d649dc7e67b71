package server;

import static server.StandInServer.fail;
import static server.StandInServer.map;
import static server.StandInServer.ok;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

/**
 * Stand-in backend, the loan application (/api/apply/*, and the /api/common/* calls its steps
 * make; cities, outlets, card BINs and the blacklist are in data/apply.json). The apply status
 * (Customer.applyStatus) moves as each step is submitted, as the app reads it
 * (UserInfoEntity.launchOtherActivityByOrderStatus, V4AlteviaApplyStepBaseFragmentActivity,
 * HomeFragment's status panel, App's prereview):
 * <pre>
 *   1  no application        --beginApply (Alipay QR login scanned)-->                         14
 *  14  Huabei limit fetched on the QR screen --AntsChantFlowersMoney-->                         16
 *  16  step 1, basic info    --UpdateCustomerBaseInfo (a city with an outlet, else code 702)--> 17
 *  17  step 2, phone and ID  --UpdateCreditInfo (ID photos, face, a finished carrier login)-->  15
 *  15  step 2, Sesame credit --sesame/info-->                                                   18
 *  18  step 3, bank card     --bankcardAuthorization, then recordOrgSignImage (signature)-->     2
 *   2  submitted             --prereview, bill crawl done, Alipay login under 24 h old-->       34
 *                            --prereview, Alipay login older: applyStep 40 (the app's temporary
 *                              status; the QR login again through antsToken), status stays 2
 *                            --addMobileBillRecord (the bill crawl failed)-->                   17
 *  34  manual review         --operator "approve <mobile> <amount>"-->  5 (credit granted)
 *                            --operator "refuse <mobile> <days>"-->     4 (may reapply after the days)
 * Withdrawal and bills (BillApi; BillFragment's bill states follow these statuses):
 *   5  credit granted, 33 credit free again --SubbmitDrawMoney-->  21 (no withdrawal card) or 22
 *  21  withdrawal card       --addMyBankCard (the withdrawal card)-->                           22
 *  22  contract to sign      --the sign2 page's 确认签署-->  7 (the first withdrawal) or 23 (later)
 *   7, 23  phone review      --operator "check <mobile> pass"-->    8 or 24 (getDrawResult "0")
 *                            --operator "check <mobile> resign"-->  22 (getDrawResult "1": sign again)
 *   8, 24  waiting for money --operator "disburse <mobile>"-->                                  25
 *  25  disbursed, bills being made --the next day (server clock)-->  36, or 37 while a bill is overdue
 *  36, 37  repaying          --payOverDateBill (bills due by today) / confirmAdvCloan (all)-->  36,
 *                              or 33 when every bill is paid
 * </pre>
 * Steps 1 to 3 may be changed again while the status is 15 to 18 (the app's "修改"): the status
 * then stays where it is.
 */
final class ApplyApi {

    private static final String SMS_SIGN_SALT = "SMS_SIGN_SALT_PLACEHOLDER";

    private final Store store;
    final CrawlerApi crawlers;
    private final JsonObject data;

    ApplyApi(StandInServer server) {
        store = server.store;
        crawlers = new CrawlerApi(server);
        data = readData("apply.json");

        // ------------------------------------------------------------ status
        server.route("/api/apply/getCustomerApplyInfo/{id}", req -> {
            Store.Customer customer = owner(req);
            Store.Application app = customer.application;
            Map<String, Object> reply = ok(map("applyStatus", String.valueOf(customer.applyStatus),
                    "vbsCreditMoney", app == null ? "" : app.creditMoney,
                    "availableMoney", app == null ? "" : app.creditMoney,
                    "usedMoney", "0",
                    "lockDays", app == null || app.lockedUntil == null ? 0 : Math.max(0, ChronoUnit.DAYS.between(store.today(), app.lockedUntil)),
                    "bankName", app == null ? "" : app.bankName,
                    "bankPersonAccount", app == null ? "" : app.bankCardNo));
            reply.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(store.now())));
            server.bills.addLoanInfo(customer, reply);
            return reply;
        });
        server.route("/api/apply/getApplyInfoByCustomerId/{id}", req -> ok(detail(owner(req))));

        // ------------------------------------------------------------ Alipay login and Huabei
        server.route("/api/apply/beginApply/{alipayToken}/{id}", req -> {
            Store.Customer customer = owner(req);
            if (customer.applyStatus != 1) {
                return fail("您已有进行中的申请");
            }
            if (crawlers.validLogin(req.param("alipayToken")) == null) {
                return fail("支付宝登录无效，请重新扫码");
            }
            store.newApplication(customer);
            bindAlipay(customer, req.param("alipayToken"));
            customer.applyStatus = 14;
            return ok(null);
        });
        server.route("/api/apply/antsToken/{alipayToken}/{id}", req -> {
            Store.Customer customer = owner(req);
            if (customer.application == null) {
                return fail("请先申请额度");
            }
            if (crawlers.validLogin(req.param("alipayToken")) == null) {
                return fail("支付宝登录无效，请重新扫码");
            }
            bindAlipay(customer, req.param("alipayToken"));
            return ok(null);
        });
        // The Alipay login still good, or "" (the app then asks for the QR login again).
        server.route("/api/apply/AntsToken/{id}", req -> {
            Store.Application app = owner(req).application;
            return ok(app == null || crawlers.validLogin(app.alipayToken) == null ? "" : app.alipayToken);
        });
        server.route("/api/apply/AntsChantFlowersMoney", req -> {
            Store.Customer customer = store.requireCustomer(req);
            Store.Application app = customer.application;
            if (customer.applyStatus != 14 || app == null) {
                return fail("当前状态不能保存花呗额度");
            }
            CrawlerApi.AlipayLogin login = crawlers.validLogin(app.alipayToken);
            if (login == null || login.crawlPolls < 3) {
                return fail("花呗额度尚未获取");
            }
            if (!crawlers.alipayAccount(login).get("huabei").getAsString().equals(req.field("antsChantFlowersMoney"))) {
                return fail("花呗额度与支付宝不符");
            }
            app.flowersMoney = req.field("antsChantFlowersMoney");
            customer.applyStatus = 16;
            return ok(null);
        });

        // ------------------------------------------------------------ step 1: basic info
        server.route("/api/common/cityList", req -> {
            List<Map<String, Object>> cities = new ArrayList<>();
            for (JsonElement city : data.getAsJsonArray("cities")) {
                cities.add(map("CityName", city.getAsJsonObject().get("CityName").getAsString(),
                        "CityCode", city.getAsJsonObject().get("CityCode").getAsString()));
            }
            return ok(cities);
        });
        server.route("/api/apply/UpdateCustomerBaseInfo", req -> {
            Store.Customer customer = store.requireCustomer(req);
            Store.Application app = customer.application;
            if (app == null || customer.applyStatus < 15 || customer.applyStatus > 18) {
                return coded("602", "当前状态不能修改基本信息");
            }
            int card = number(req.field("monthCardSalary"));
            int cash = number(req.field("monthCashSalary"));
            if (req.field("educationCode").isEmpty() || req.field("marriageCode").isEmpty() || req.field("industryCode").isEmpty()
                    || req.field("professionCode").isEmpty() || !req.field("paySocial").matches("[01]")) {
                return coded("600", "请完善基本信息");
            }
            if (card < 0 || cash < 0 || card + cash < 1 || card + cash > 100000) {
                return coded("600", "月收入须在1至100000元之间");
            }
            JsonObject city = find("cities", "CityCode", req.field("cityCode"));
            if (city == null) {
                return coded("600", "请选择工作城市");
            }
            if (city.getAsJsonArray("stores").size() == 0) {
                return coded("702", "您所在的城市" + city.get("CityName").getAsString() + "暂无门店，敬请期待");
            }
            app.educationCode = req.field("educationCode");
            app.marriageCode = req.field("marriageCode");
            app.industryCode = req.field("industryCode");
            app.professionCode = req.field("professionCode");
            app.monthCardSalary = card;
            app.monthCashSalary = cash;
            app.isPayFundSocial = number(req.field("paySocial"));
            app.liveCity = city.get("CityCode").getAsString();
            app.liveCityName = city.get("CityName").getAsString();
            if (customer.applyStatus == 16) {
                customer.applyStatus = 17;
            }
            return ok(null);
        });

        // ------------------------------------------------------------ step 2: phone and identity
        // No WeChat official-account customer is known here, so nothing is to be synced.
        server.route("/api/apply/getAppCustInfoByWechat/{id}/{idcard}/{mobile}", req -> ok(map("syncWay", "none", "message", "")));
        server.route("/api/account/isAge/{idcard}", req -> {
            store.requireCustomer(req);
            int age = age(req.param("idcard"));
            return age >= 20 && age <= 55 ? ok(null) : fail("您未在20~55周岁可申请年龄段内");
        });
        server.route("/api/apply/blackUser", req -> {
            store.requireCustomer(req);
            JsonObject listed = find("blacklist", "idcard", req.field("idCardNo"));
            return ok(listed == null ? map("isSuccess", "false", "message", "")
                    : map("isSuccess", "true", "message", listed.get("reason").getAsString()));
        });
        // ID-card OCR: no engine, so it recognises no text (the person types it); it checks that
        // it got a picture.
        server.route("/api/common/ios/commonVbs/idcard/parsing", req -> ocr(req));
        server.route("/api/common/ios/commonVbs/idcard/reverse/parsing", req -> ocr(req));
        server.route("/api/apply/UpdateCreditInfo", req -> {
            Store.Customer customer = store.requireCustomer(req);
            Store.Application app = customer.application;
            if (app == null || !customer.customerId.equals(req.field("customerId")) || customer.applyStatus < 15 || customer.applyStatus > 18) {
                return fail("当前状态不能提交认证信息");
            }
            String idcard = req.field("idcardNo").toUpperCase();
            if (req.field("name").isEmpty() || age(idcard) < 0) {
                return fail("身份证信息有误");
            }
            byte[] front = image(req.field("idcardImageObverseBase64"));
            byte[] back = image(req.field("idcardImageReverseBase64"));
            byte[] face = image(req.field("faceBase64"));
            if (front == null || back == null || face == null) {
                return fail("请上传身份证正反面及手持身份证照片");
            }
            String problem = billProblem(req.field("mobileBillId"), req.field("mobile"), req.field("name"), idcard);
            if (problem != null) {
                return fail(problem);
            }
            customer.name = req.field("name");
            customer.idcard = idcard;
            app.idcardFront = front;
            app.idcardBack = back;
            app.face = face;
            app.mobile = req.field("mobile");
            app.mobileBillId = req.field("mobileBillId");
            app.houseHoldAddr = req.field("householdAddr");
            if (customer.applyStatus == 17) {
                customer.applyStatus = 15;
            }
            return ok(map("orderStatus", String.valueOf(customer.applyStatus)));
        });
        server.route("/api/apply/sesame/info", req -> {
            Store.Customer customer = store.requireCustomer(req);
            if (customer.applyStatus != 15) {
                return fail("当前状态不能提交芝麻信用");
            }
            if (!req.field("sesameCreditMoney").matches("\\d{1,3}")) {
                return fail("芝麻信用分有误");
            }
            customer.application.sesameScore = req.field("sesameCreditMoney");
            customer.applyStatus = 18;
            return ok(null);
        });

        // ------------------------------------------------------------ step 3: bank card, signature
        server.route("/api/common/getBankInfoByCardNO/{cardNo}", req -> {
            store.requireCustomer(req);
            JsonObject bank = bank(req.param("cardNo"));
            return bank == null ? fail("无法识别该银行卡，请核对卡号")
                    : ok(map("bankName", bank.get("bankName").getAsString(), "bankCardType", bank.get("type").getAsString()));
        });
        server.route("/api/common/deduct/bankList", req -> {
            // Once credit is granted, the list is of the withdrawal card's banks, as records.
            Store.Customer customer = store.customersByToken.get(String.valueOf(req.token()));
            if (customer != null && BillApi.credit(customer) != null) {
                return ok(server.bills.banks());
            }
            Set<String> names = new LinkedHashSet<>();
            for (JsonElement bank : data.getAsJsonArray("banks")) {
                names.add(bank.getAsJsonObject().get("bankName").getAsString());
            }
            return ok(new ArrayList<>(names));
        });
        // The SMS is signed with md5(salt + access token), so only the signed-in app may send it.
        server.route("/api/common/verification/mobile", req -> {
            Store.Customer customer = store.requireCustomer(req);
            if (!Store.md5Upper(SMS_SIGN_SALT + customer.token).equalsIgnoreCase(req.field("passWd"))) {
                return fail("短信签名错误");
            }
            if (!req.field("mobile").matches("1[3-9]\\d{9}")) {
                return fail("手机号码格式不正确");
            }
            store.sendSmsCode(req.field("mobile"));
            return ok(null);
        });
        server.route("/api/common/checkSmsCode", req -> {
            store.requireCustomer(req);
            return store.checkSmsCode(req.field("mobile"), req.field("smsCode")) ? ok(null) : fail("验证码错误或已过期");
        });
        server.route("/api/apply/bankcardAuthorization", req -> {
            Store.Customer customer = store.requireCustomer(req);
            Store.Application app = customer.application;
            if (customer.applyStatus != 18) {
                return fail("当前状态不能绑定银行卡");
            }
            JsonObject bank = bank(req.field("bankCardNo"));
            if (bank == null || !bank.get("bankName").getAsString().equals(req.field("bankName"))) {
                return fail("无法识别该银行卡，请核对卡号");
            }
            if (!bank.get("type").getAsString().equals(req.field("bankCardType"))) {
                return fail("该卡不是" + req.field("bankCardType") + "，请更换银行卡");
            }
            if (!customer.name.equals(req.field("name")) || !customer.idcard.equalsIgnoreCase(req.field("idcard"))) {
                return fail("持卡人信息与申请人不符");
            }
            app.bankCardType = req.field("bankCardType");
            app.bankName = req.field("bankName");
            app.bankCardNo = req.field("bankCardNo");
            app.bankMobile = req.field("mobile");
            return ok(null);
        });
        server.route("/api/apply/updateMobileBill", req -> {
            Store.Customer customer = store.requireCustomer(req);
            if (customer.application == null) {
                return fail("请先申请额度");
            }
            String problem = billProblem(req.field("mobileBillId"), req.field("mobile"), customer.name, customer.idcard);
            if (problem != null) {
                return fail(problem);
            }
            customer.application.mobile = req.field("mobile");
            customer.application.mobileBillId = req.field("mobileBillId");
            return ok(null);
        });
        server.route("/api/common/recordOrgSignImage/", req -> {
            Store.Customer customer = store.requireCustomer(req);
            if (customer.applyStatus != 18 || customer.application.bankCardNo.isEmpty()) {
                return coded("602", "请先完成银行卡认证");
            }
            byte[] sign = image(req.field("signImageBase64"));
            if (sign == null) {
                return coded("600", "请进行电子签名");
            }
            customer.application.signImage = sign;
            customer.applyStatus = 2;
            return ok(null);
        });

        // ------------------------------------------------------------ review
        server.route("/api/apply/{id}/prereview", req -> {
            Store.Customer customer = owner(req);
            Store.Application app = customer.application;
            if (customer.applyStatus == 2) {
                CrawlerApi.BillCrawl crawl = crawlers.crawls.get(app.mobileBillId);
                if (crawl == null || !crawl.done()) {
                    return ok(map("applyStep", "2", "message", "手机账单获取中", "intervalSecond", 30));
                }
                if (crawlers.validLogin(app.alipayToken) == null) {
                    return ok(map("applyStep", "40", "message", "您的支付宝信息获取不完整，请重新获取", "intervalSecond", 30));
                }
                customer.applyStatus = 34;
            }
            return ok(map("applyStep", String.valueOf(customer.applyStatus), "message", "", "intervalSecond", 30));
        });
        server.route("/api/apply/addMobileBillRecord/{id}", req -> {
            Store.Customer customer = owner(req);
            Store.Application app = customer.application;
            CrawlerApi.BillCrawl crawl = app == null ? null : crawlers.crawls.get(app.mobileBillId);
            if (customer.applyStatus != 2 || crawl == null || !"300".equals(crawl.code())) {
                return ok(map("status", "1", "applyTimes", String.valueOf(app == null ? 0 : app.failedPulls)));
            }
            app.failedPulls++;
            app.mobileBillId = "";
            customer.applyStatus = 17;
            return ok(map("status", "2", "applyTimes", String.valueOf(app.failedPulls)));
        });
    }

    /** How long a granted credit may be drawn on. */
    static final int CREDIT_VALID_DAYS = 30;

    /** The operators' review of a customer in manual review (34): approve with a credit, or refuse. */
    static String review(Store store, String mobile, boolean approve, String amountOrDays) {
        Store.Customer customer = store.customersByMobile.get(mobile);
        if (customer == null || customer.applyStatus != 34) {
            throw new IllegalArgumentException("no application in review for " + mobile);
        }
        if (approve) {
            customer.application.creditMoney = amountOrDays;
            customer.application.lockedUntil = store.today().plusDays(CREDIT_VALID_DAYS);
            customer.applyStatus = 5;
            return "server: approved " + mobile + " with " + amountOrDays;
        }
        customer.application.lockedUntil = store.today().plusDays(Integer.parseInt(amountOrDays));
        customer.applyStatus = 4;
        return "server: refused " + mobile + " for " + amountOrDays + " days";
    }

    // ---------------------------------------------------------------- helpers

    static JsonObject readData(String name) {
        try {
            return JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs", "server", "data", name)),
                    StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    /** The signed-in customer, who must be the one the path names. */
    private Store.Customer owner(StandInServer.Req req) {
        Store.Customer customer = store.requireCustomer(req);
        if (!customer.customerId.equals(req.param("id"))) {
            throw new StandInServer.Unauthorized();
        }
        return customer;
    }

    private void bindAlipay(Store.Customer customer, String token) {
        customer.application.alipayToken = token;
        customer.application.alipayBoundAt = store.now();
    }

    /** The order detail the app reads (V4OrderDetailEntity). */
    private static Map<String, Object> detail(Store.Customer customer) {
        Store.Application app = customer.application;
        if (app == null) {
            return map("customerId", customer.customerId, "mobile", customer.mobile, "applyStatusCode", "1");
        }
        return map("applyId", app.applyId, "customerId", customer.customerId, "applicantName", customer.name,
                "applicantIdcard", customer.idcard, "mobile", app.mobile.isEmpty() ? customer.mobile : app.mobile,
                "mobileBillId", app.mobileBillId.isEmpty() ? null : app.mobileBillId, "mobileAddress", "",
                "educationCode", app.educationCode, "marriageCode", app.marriageCode, "industryCode", app.industryCode,
                "professionCode", app.professionCode, "monthCardSalary", app.monthCardSalary, "monthCashSalary", app.monthCashSalary,
                "isPayFundSocial", app.isPayFundSocial, "liveCity", app.liveCity, "liveCityName", app.liveCityName,
                "houseHoldAddr", app.houseHoldAddr, "antsChantFlowersMoney", app.flowersMoney,
                "applyStatusCode", String.valueOf(customer.applyStatus));
    }

    /** Why the carrier login cannot stand for the mobile and the applicant, or null if it can. */
    private String billProblem(String id, String mobile, String name, String idcard) {
        CrawlerApi.BillCrawl crawl = crawlers.crawls.get(id);
        if (crawl == null || !crawl.subscriber.get("mobile").getAsString().equals(mobile)) {
            return "请先完成手机号认证";
        }
        if (!crawl.subscriber.get("name").getAsString().equals(name) || !crawl.subscriber.get("idcard").getAsString().equalsIgnoreCase(idcard)) {
            return "该手机号未实名登记在申请人名下";
        }
        return null;
    }

    private Object ocr(StandInServer.Req req) {
        store.requireCustomer(req);
        if (image(req.field("IdcardImageBase64")) == null) {
            return fail("未检测到身份证图片，请重新拍摄");
        }
        return ok(map("name", "", "cardNo", "", "address", "", "validPeriod", "", "issueAuthority", ""));
    }

    /** The picture the Base64 text holds, or null when it holds none. */
    private static byte[] image(String base64) {
        try {
            byte[] bytes = Base64.getMimeDecoder().decode(base64);
            return bytes.length > 0 && ImageIO.read(new ByteArrayInputStream(bytes)) != null ? bytes : null;
        } catch (IllegalArgumentException | IOException e) {
            return null;
        }
    }

    /** Full years of age on the server's date from the ID number's birth date, or -1 if it is no ID number. */
    private int age(String idcard) {
        if (idcard == null || !idcard.matches("\\d{6}(19|20)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}[0-9Xx]")) {
            return -1;
        }
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(store.now());
        int age = today.get(Calendar.YEAR) - Integer.parseInt(idcard.substring(6, 10));
        int birthday = Integer.parseInt(idcard.substring(10, 14));
        return (today.get(Calendar.MONTH) + 1) * 100 + today.get(Calendar.DAY_OF_MONTH) < birthday ? age - 1 : age;
    }

    private JsonObject bank(String cardNo) {
        String digits = cardNo.replaceAll("[\\s-]", "");
        if (!digits.matches("\\d{12,19}")) {
            return null;
        }
        for (JsonElement bank : data.getAsJsonArray("banks")) {
            if (digits.startsWith(bank.getAsJsonObject().get("bin").getAsString())) {
                return bank.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject find(String list, String key, String value) {
        for (JsonElement element : data.getAsJsonArray(list)) {
            if (element.getAsJsonObject().get(key).getAsString().equalsIgnoreCase(value)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static int number(String text) {
        return text.matches("-?\\d{1,9}") ? Integer.parseInt(text) : -1;
    }

    /** A refusal with the numeric code the app dispatches on (600-699 a dialog, 702 no outlet). */
    private static Map<String, Object> coded(String code, String message) {
        Map<String, Object> reply = fail(message);
        reply.put("code", code);
        return reply;
    }
}
