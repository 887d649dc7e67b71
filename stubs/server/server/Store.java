package server;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in backend's state, in memory: customers and their access tokens, the SMS outbox,
 * the published app releases, employees, and notices and messages, and each customer's loan
 * application (what other areas read). State that belongs to one area alone lives in that area's
 * *Api class, keyed by customer id.
 */
public final class Store {

    /** How long an SMS code stays valid. */
    public static final long SMS_CODE_TTL_MS = 5 * 60 * 1000;

    public static final class Customer {
        public final String customerId;
        public String mobile;
        /** MD5 of the password, upper-case hex (the form the app sends at registration). */
        public String passwordMd5;
        public String token;
        /** Apply status code (1 = no application yet); see ApplyApi for its transitions. */
        public int applyStatus = 1;
        /** The applicant's name and ID number once the application knows them. */
        public String name = "";
        public String idcard = "";
        public String deviceToken = "";
        /** The loan application, from the Alipay login that starts it (null before). */
        public Application application;

        Customer(String customerId, String mobile, String passwordMd5) {
            this.customerId = customerId;
            this.mobile = mobile;
            this.passwordMd5 = passwordMd5;
        }
    }

    /** A customer's loan application: what each step submitted (ApplyApi moves applyStatus). */
    public static final class Application {
        public final String applyId;
        /** The Alipay login (crawler token) and when it was bound; it is good for 24 hours. */
        public String alipayToken = "";
        public long alipayBoundAt;
        /** The Huabei limit and the Sesame score, as the crawlers reported them. */
        public String flowersMoney = "";
        public String sesameScore = "";
        public String educationCode = "", marriageCode = "", industryCode = "", professionCode = "";
        public int monthCardSalary, monthCashSalary, isPayFundSocial = 2;
        public String liveCity = "", liveCityName = "";
        /** The verified phone, its carrier crawl (mobileBillId) and the failed pulls recorded. */
        public String mobile = "", mobileBillId = "", houseHoldAddr = "";
        public int failedPulls;
        public byte[] idcardFront, idcardBack, face, signImage;
        /** The authorised bank card. */
        public String bankCardType = "", bankName = "", bankCardNo = "", bankMobile = "";
        /** The review's outcome: the credit granted and until when it may be drawn, or when a refused
         *  customer may apply again (the app shows the days left as lockDays). */
        public String creditMoney = "";
        public LocalDate lockedUntil;

        Application(String applyId) {
            this.applyId = applyId;
        }
    }

    public static final class Sms {
        public final String mobile;
        public final String code;
        public final long sentAt;

        Sms(String mobile, String code, long sentAt) {
            this.mobile = mobile;
            this.code = code;
            this.sentAt = sentAt;
        }
    }

    public static final class Release {
        public final int versionCode;
        public final String versionName;
        public final String notes;
        public final boolean force;

        public Release(int versionCode, String versionName, String notes, boolean force) {
            this.versionCode = versionCode;
            this.versionName = versionName;
            this.notes = notes;
            this.force = force;
        }
    }

    public static final class Employee {
        public final String mobile;
        public final String password;
        public final String salesId;

        Employee(String mobile, String password, String salesId) {
            this.mobile = mobile;
            this.password = password;
            this.salesId = salesId;
        }
    }

    public static final class Message {
        public final String title;
        public final String content;
        public final long time;

        Message(String title, String content, long time) {
            this.title = title;
            this.content = content;
            this.time = time;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private int nextCustomerId = 10001;
    private int nextApplyId = 80001;
    /** Added to the real time: lets an operator move the server's clock forward (days). */
    private long clockOffsetMs = 0;

    public final Map<String, Customer> customersByMobile = new LinkedHashMap<>();
    public final Map<String, Customer> customersByToken = new LinkedHashMap<>();
    public final List<Sms> outbox = new ArrayList<>();
    public final List<Release> releases = new ArrayList<>();
    public final Map<String, Employee> employees = new LinkedHashMap<>();
    /** Notices go to everyone; messages to one customer (by id). */
    public final List<Message> notices = new ArrayList<>();
    public final Map<String, List<Message>> messages = new LinkedHashMap<>();

    Store() {
        releases.add(new Release(35, "0.3.5_release", "", false));
        employees.put("13800000001", new Employee("13800000001", "jlh123456", "S0001"));
        notices.add(new Message("欢迎使用", "借款、还款、提现都可以在这里办理。", now()));
    }

    public long now() {
        return System.currentTimeMillis() + clockOffsetMs;
    }

    /** The server clock's date. */
    public LocalDate today() {
        return day(now());
    }

    static LocalDate day(long ms) {
        return Instant.ofEpochMilli(ms).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    public void advanceDays(int days) {
        clockOffsetMs += days * 24L * 3600 * 1000;
    }

    public Customer addCustomer(String mobile, String passwordMd5) {
        Customer customer = new Customer(String.valueOf(nextCustomerId++), mobile, passwordMd5);
        customersByMobile.put(mobile, customer);
        return customer;
    }

    /** Starts the customer's application. */
    public Application newApplication(Customer customer) {
        customer.application = new Application(String.valueOf(nextApplyId++));
        return customer.application;
    }

    public Customer customerById(String customerId) {
        for (Customer customer : customersByMobile.values()) {
            if (customer.customerId.equals(customerId)) {
                return customer;
            }
        }
        return null;
    }

    /** Gives the customer a new access token; the old one stops working. */
    public String issueToken(Customer customer) {
        if (customer.token != null) {
            customersByToken.remove(customer.token);
        }
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        customer.token = hex(bytes);
        customersByToken.put(customer.token, customer);
        return customer.token;
    }

    public void revokeToken(Customer customer) {
        if (customer.token != null) {
            customersByToken.remove(customer.token);
            customer.token = null;
        }
    }

    /** The customer the request's token belongs to; 401 when the token is missing or stale. */
    public Customer requireCustomer(StandInServer.Req req) {
        String token = req.token();
        Customer customer = token == null ? null : customersByToken.get(token);
        if (customer == null) {
            throw new StandInServer.Unauthorized();
        }
        return customer;
    }

    /** Puts a new six-digit code in the outbox for the mobile and returns it. */
    public String sendSmsCode(String mobile) {
        String code = String.format("%06d", random.nextInt(1000000));
        outbox.add(new Sms(mobile, code, now()));
        return code;
    }

    /** True when the code is the newest one sent to the mobile and has not expired. */
    public boolean checkSmsCode(String mobile, String code) {
        for (int i = outbox.size() - 1; i >= 0; i--) {
            Sms sms = outbox.get(i);
            if (sms.mobile.equals(mobile)) {
                return sms.code.equals(code) && now() - sms.sentAt <= SMS_CODE_TTL_MS;
            }
        }
        return false;
    }

    public Release latestRelease() {
        Release latest = releases.get(0);
        for (Release release : releases) {
            if (release.versionCode > latest.versionCode) {
                latest = release;
            }
        }
        return latest;
    }

    public void addMessage(String customerId, String title, String content) {
        List<Message> list = messages.get(customerId);
        if (list == null) {
            list = new ArrayList<>();
            messages.put(customerId, list);
        }
        list.add(new Message(title, content, now()));
    }

    public static String md5Upper(String text) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))).toUpperCase();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
