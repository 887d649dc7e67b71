package server;

import static server.StandInServer.map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Stand-ins for the third-party services the backend fronts, as state machines over their tokens,
 * passwords and SMS codes (the people they know are in data/crawlers.json). Replies carry
 * "StatusCode" ("0" = success) and "StatusDescription".
 * - /alipay: Alipay QR login and crawl. init makes a login token and its QR (a PNG whose rows are
 *   the bytes of the login URL, one black module a set bit); the person's Alipay app posts
 *   "account=..." to that URL (the device's scan); checkqrcode then reports nextProCode 3. The
 *   crawl of the account moves one stage a status query (2001 crawling, 2002 done); a login is
 *   good for 24 hours.
 * - /mobile: the phone-carrier crawler. init picks the carrier's steps for the number:
 *   移动 Login (service password) -> CheckSMS -> Query; 联通 Login -> Query;
 *   电信 SendSMS -> CheckSMS -> CheckQueryCode (the subscriber's query code) -> Query.
 *   SMS codes go through the backend's SMS outbox. The last step starts a bill crawl (Result.Id);
 *   it moves one stage a state query (100 queued, 200 crawling, then 201 done, or 300 failed when
 *   the number has fewer than 6 months of bills).
 * - /sesame: Sesame credit score; a person who has not authorised gets StatusCode 2 and the
 *   authorisation page, whose agreement leads to /h5/zmxycallback.html.
 */
final class CrawlerApi {

    static final long ALIPAY_LOGIN_TTL_MS = 24L * 3600 * 1000;
    private static final String BASE = "http://127.0.0.1:" + StandInServer.PORT;

    static final class AlipayLogin {
        String account;
        int crawlPolls;
        long scannedAt;
    }

    /** A carrier login in progress, for the applicant named at init. */
    static final class CarrierSession {
        final JsonObject subscriber;
        final String name;
        final String idcard;
        String step;

        CarrierSession(JsonObject subscriber, String name, String idcard, String step) {
            this.subscriber = subscriber;
            this.name = name;
            this.idcard = idcard;
            this.step = step;
        }
    }

    /** A bill crawl: whose number it is, for which applicant, and how far it got. */
    static final class BillCrawl {
        final JsonObject subscriber;
        final String name;
        final String idcard;
        int polls;

        BillCrawl(JsonObject subscriber, String name, String idcard) {
            this.subscriber = subscriber;
            this.name = name;
            this.idcard = idcard;
        }

        String code() {
            return polls < 1 ? "100" : polls < 2 ? "200" : subscriber.get("billMonths").getAsInt() >= 6 ? "201" : "300";
        }

        boolean done() {
            return "201".equals(code());
        }
    }

    private final Store store;
    private final JsonObject people;
    private final SecureRandom random = new SecureRandom();
    final Map<String, AlipayLogin> alipayLogins = new HashMap<>();
    private final Map<String, CarrierSession> carrierSessions = new HashMap<>();
    final Map<String, BillCrawl> crawls = new HashMap<>();
    private final Map<String, Boolean> sesameAuthorised = new HashMap<>();

    CrawlerApi(StandInServer server) {
        this.store = server.store;
        people = ApplyApi.readData("crawlers.json");

        // ------------------------------------------------------------ Alipay
        server.route("/alipay/crawler/alipay/init", req -> {
            if (!"QCode".equals(req.field("LoginType"))) {
                return error("1", "不支持的登录方式");
            }
            String token = newToken();
            alipayLogins.put(token, new AlipayLogin());
            return status("Token", token, "nextProCode", "6", "VerCodeBase64", Base64.getEncoder().encodeToString(qrCode(BASE + "/alipay/qr/" + token)));
        });
        // The person's Alipay app, signed in as the account, confirms the QR login it scanned.
        server.route("/alipay/qr/{token}", req -> {
            AlipayLogin login = alipayLogins.get(req.param("token"));
            String account = req.body.replaceFirst("^account=", "").trim();
            if (login == null) {
                return error("1", "二维码已失效");
            }
            if (person("alipay", "account", account) == null) {
                return error("1", "支付宝账户不存在");
            }
            login.account = account;
            login.scannedAt = store.now();
            return status();
        });
        server.route("/alipay/crawler/alipay/checkqrcode", req -> {
            AlipayLogin login = alipayLogins.get(req.field("token"));
            if (login == null) {
                return error("1", "二维码已失效，请重新进入");
            }
            return login.account == null ? error("2", "请使用支付宝扫描二维码") : status("nextProCode", "3");
        });
        server.route("/alipay/query/alipay/crawlstatus", req -> {
            AlipayLogin login = validLogin(req.field("token"));
            if (login == null) {
                return status("CrawlStatus", "2004");
            }
            return status("CrawlStatus", login.crawlPolls++ < 2 ? "2001" : "2002");
        });
        server.route("/alipay/query/alipay/baic", req -> {
            AlipayLogin login = validLogin(req.field("token"));
            if (login == null || login.crawlPolls < 3) {
                return status("CrawlStatus", login == null ? "2004" : "2001");
            }
            return status("CrawlStatus", "2002", "Result", map("FlowersBalance", person("alipay", "account", login.account).get("huabei").getAsString()));
        });
        server.route("/alipay/query/alipay/summary", req -> {
            AlipayLogin login = validLogin(req.field("token"));
            if (login == null) {
                return error("1", "支付宝登录已失效，请重新扫码登录");
            }
            JsonObject account = person("alipay", "account", login.account);
            boolean same = account.get("name").getAsString().equals(req.field("Name"))
                    && account.get("idcard").getAsString().equalsIgnoreCase(req.field("IdentityCard"));
            return status("Result", map("IsRealName", same ? "是" : "否"));
        });

        // ------------------------------------------------------------ phone carrier
        server.route("/mobile/mobile/crawler/init/Json", req -> {
            JsonObject subscriber = person("carrier", "mobile", req.field("mobile"));
            if (subscriber == null) {
                return error("1", "暂不支持该号码的认证，请确认号码");
            }
            String carrier = subscriber.get("carrier").getAsString();
            String token = newToken();
            carrierSessions.put(token, new CarrierSession(subscriber, req.field("name"), req.field("IdentityCard"), "电信".equals(carrier) ? "SendSMS" : "Login"));
            String website = "移动".equals(carrier) ? "cmcc" : "联通".equals(carrier) ? "unicom" : "chinanet";
            return status("Token", token, "Website", website, "nextProCode", carrierSessions.get(token).step, "VerCodeBase64", "");
        });
        server.route("/mobile/mobile/crawler/login/Json", req -> {
            CarrierSession session = carrierSessions.get(req.field("token"));
            if (session == null || !"Login".equals(session.step)) {
                return error("1", "认证已过期，请重新认证");
            }
            if (!session.subscriber.get("password").getAsString().equals(req.field("password"))) {
                return error("1", "服务密码错误");
            }
            if ("移动".equals(session.subscriber.get("carrier").getAsString())) {
                store.sendSmsCode(mobileOf(session));
                return next(session, "CheckSMS");
            }
            return authorised(session);
        });
        server.route("/mobile/mobile/crawler/sendsms/Json", req -> {
            CarrierSession session = carrierSessions.get(req.field("token"));
            if (session == null || !("SendSMS".equals(session.step) || "CheckSMS".equals(session.step))) {
                return error("1", "认证已过期，请重新认证");
            }
            store.sendSmsCode(mobileOf(session));
            return next(session, "CheckSMS");
        });
        server.route("/mobile/mobile/crawler/checksms/Json", req -> {
            CarrierSession session = carrierSessions.get(req.field("token"));
            if (session == null || !("CheckSMS".equals(session.step) || "CheckQueryCode".equals(session.step))) {
                return error("1", "认证已过期，请重新认证");
            }
            if ("CheckSMS".equals(session.step)) {
                if (!store.checkSmsCode(mobileOf(session), req.field("smscode"))) {
                    return error("1", "短信验证码错误");
                }
                if (session.subscriber.has("queryCode")) {
                    return next(session, "CheckQueryCode");
                }
            } else if (!session.subscriber.get("queryCode").getAsString().equals(req.field("QueryCode"))) {
                return error("1", "查询码错误");
            }
            return authorised(session);
        });
        server.route("/mobile/mobile/query/summaryById/Json", req -> {
            BillCrawl crawl = crawls.get(req.field("id"));
            if (crawl == null) {
                return error("1", "未找到认证记录");
            }
            boolean realName = crawl.subscriber.get("name").getAsString().equals(crawl.name)
                    && crawl.subscriber.get("idcard").getAsString().equalsIgnoreCase(crawl.idcard);
            return map("StatusCode", crawl.code(), "StatusDescription", "", "Result", map("Id", req.field("id"),
                    "Mobile", crawl.subscriber.get("mobile").getAsString(), "IsRealNameAuth", realName ? "1" : "0"));
        });
        server.route("/mobile/mobile/query/GetCrawlerStateById/Json", req -> {
            BillCrawl crawl = crawls.get(req.field("id"));
            if (crawl == null) {
                return error("1", "未找到认证记录");
            }
            String code = crawl.code();
            crawl.polls++;
            return status("Result", map("Code", code));
        });

        // ------------------------------------------------------------ Sesame credit
        server.route("/sesame/creditscore/query/json", req -> {
            JsonObject person = person("sesame", "idcard", req.field("Identity"));
            if (person == null || !person.get("name").getAsString().equals(req.field("Name"))) {
                return error("1", "未查询到芝麻信用信息");
            }
            if (!sesameAuthorised.containsKey(req.field("Identity"))) {
                return map("StatusCode", "2", "StatusDescription", "未授权", "NeedReport", "0",
                        "BindUrl", BASE + "/sesame/auth?identity=" + req.field("Identity"));
            }
            return status("Result", person.get("score").getAsString());
        });
        server.route("/sesame/auth", req -> page("<html><head><title>芝麻信用授权</title></head><body>"
                + "<p>借乐花申请查询您的芝麻信用分</p><a href=\"" + BASE + "/sesame/authorize?identity=" + req.query.get("identity")
                + "\">同意授权</a></body></html>"));
        server.route("/sesame/authorize", req -> {
            sesameAuthorised.put(req.query.get("identity"), true);
            String callback = BASE + "/h5/zmxycallback.html?state=success";
            return page("<html><head><title>授权成功</title><meta http-equiv=\"refresh\" content=\"0;url=" + callback + "\"></head></html>");
        });
    }

    // ---------------------------------------------------------------- what the backend asks

    /** The Alipay login behind the token: scanned, and within its 24 hours; else null. */
    AlipayLogin validLogin(String token) {
        AlipayLogin login = alipayLogins.get(token);
        return login == null || login.account == null || store.now() - login.scannedAt > ALIPAY_LOGIN_TTL_MS ? null : login;
    }

    JsonObject alipayAccount(AlipayLogin login) {
        return person("alipay", "account", login.account);
    }

    // ---------------------------------------------------------------- helpers

    /**
     * A bill crawl of the phone, already finished (as after the phone step), for the applicant: its id.
     * A phone the carrier does not know is taken as the applicant's own, with two years of bills.
     */
    String finishedCrawl(String mobile, String name, String idcard) {
        JsonObject subscriber = person("carrier", "mobile", mobile);
        if (subscriber == null) {
            subscriber = new JsonObject();
            subscriber.addProperty("mobile", mobile);
            subscriber.addProperty("name", name);
            subscriber.addProperty("idcard", idcard);
            subscriber.addProperty("billMonths", 24);
        }
        BillCrawl crawl = new BillCrawl(subscriber, name, idcard);
        crawl.polls = 2;
        String id = newToken();
        crawls.put(id, crawl);
        return id;
    }

    private Object authorised(CarrierSession session) {
        String id = newToken();
        crawls.put(id, new BillCrawl(session.subscriber, session.name, session.idcard));
        session.step = "Query";
        return status("nextProCode", "Query", "VerCodeBase64", "", "Result", map("Id", id));
    }

    private static Object next(CarrierSession session, String step) {
        session.step = step;
        return status("nextProCode", step, "VerCodeBase64", "");
    }

    private static String mobileOf(CarrierSession session) {
        return session.subscriber.get("mobile").getAsString();
    }

    JsonObject person(String service, String key, String value) {
        for (JsonElement element : people.getAsJsonArray(service)) {
            JsonObject person = element.getAsJsonObject();
            if (person.get(key).getAsString().equalsIgnoreCase(value == null ? "" : value.trim())) {
                return person;
            }
        }
        return null;
    }

    private String newToken() {
        byte[] bytes = new byte[8];
        random.nextBytes(bytes);
        return Store.hex(bytes);
    }

    private static Map<String, Object> status(Object... keyValues) {
        Map<String, Object> reply = map("StatusCode", "0", "StatusDescription", "成功");
        reply.putAll(map(keyValues));
        return reply;
    }

    private static Map<String, Object> error(String code, String description) {
        return map("StatusCode", code, "StatusDescription", description);
    }

    private static StandInServer.Page page(String html) {
        return new StandInServer.Page("text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** The QR picture of the text: a row of eight 6-pixel modules per byte, black for a set bit. */
    static byte[] qrCode(String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        int m = 6;
        BufferedImage image = new BufferedImage(8 * m, bytes.length * m, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                boolean set = (bytes[y / m] >> (7 - x / m) & 1) == 1;
                image.setRGB(x, y, set ? 0x000000 : 0xffffff);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
