package server;

import static server.StandInServer.fail;
import static server.StandInServer.map;
import static server.StandInServer.ok;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in backend, account endpoints: SMS codes, registration (plain, or synced with an offline
 * customer's record found by phone and ID number), customer login, password reset, employee login
 * and the push-token binding.
 * Passwords are kept as MD5 (upper-case hex). Registration, sync and reset send that MD5; login
 * sends the password in the app's Base64 form, which is decoded and hashed here.
 * An SMS code is valid for Store.SMS_CODE_TTL_MS, only as the newest one sent to the phone, and
 * once: the step it completes (register, reset) uses it up; a sync uses up isIdCard's token.
 */
final class AccountApi {

    /** Offline customers' ID numbers by mobile (the backend's earlier records). */
    private final Map<String, List<String>> idCardRecords = new LinkedHashMap<>();
    /** Sync tokens isIdCard handed out, by mobile. */
    private final Map<String, String> syncTokens = new LinkedHashMap<>();
    /** Customer ids that took over an offline record. */
    private final Set<String> synced = new HashSet<>();
    /** Codes used up, as mobile:code. */
    private final Set<String> usedCodes = new HashSet<>();
    private final Store store;

    AccountApi(final StandInServer server) {
        store = server.store;

        server.route("/api/account/app/verification/mobile/{mobile}", req -> {
            if (!req.param("mobile").matches("1[3-9]\\d{9}")) {
                return fail("手机号码格式不正确");
            }
            store.sendSmsCode(req.param("mobile"));
            return ok(null);
        });

        server.route("/api/account/checkSmsCode/{mobile}/{code}", req -> {
            String error = codeError(req.param("mobile"), req.param("code"));
            return error == null ? ok(null) : fail(error);
        });

        // Registration's first step: the code is checked, and the server says whether it holds
        // ID numbers for this phone (an offline customer); syncCustomer then needs the token.
        server.route("/api/account/isIdCard/{mobile}/{code}", req -> {
            String mobile = req.param("mobile");
            String error = store.customersByMobile.containsKey(mobile) ? "该手机号已注册，请直接登录" : codeError(mobile, req.param("code"));
            if (error != null) {
                return fail(error);
            }
            List<String> ids = idCardRecords.get(mobile);
            if (ids == null) {
                return ok(map("isIdCard", "false"));
            }
            syncTokens.put(mobile, Store.md5Upper(mobile + ":" + System.nanoTime()));
            return ok(map("isIdCard", "true", "idCards", ids, "token", syncTokens.get(mobile)));
        });

        server.route("/api/account/app/regedit/submit", req -> {
            String mobile = req.field("mobile");
            String error = !mobile.matches("1[3-9]\\d{9}") ? "手机号码格式不正确"
                    : store.customersByMobile.containsKey(mobile) ? "该手机号已注册，请直接登录"
                    : !req.field("passWord").matches("[0-9A-F]{32}") ? "密码格式不正确"
                    : codeError(mobile, req.field("smsCode"));
            if (error != null) {
                return fail(error);
            }
            usedCodes.add(mobile + ":" + req.field("smsCode"));
            return session(store.addCustomer(mobile, req.field("passWord")));
        });

        server.route("/api/account/syncCustomer", req -> {
            String mobile = req.field("mobile");
            List<String> ids = idCardRecords.get(mobile);
            if (syncTokens.get(mobile) == null || !syncTokens.get(mobile).equals(req.field("token"))) {
                return fail("同步已失效，请重新注册");
            }
            if (ids == null || !ids.contains(req.field("idCard").toUpperCase())) {
                return fail("未同步到该身份证号码");
            }
            if (store.customersByMobile.containsKey(mobile)) {
                return fail("该手机号已注册，请直接登录");
            }
            if (!req.field("passWord").matches("[0-9A-F]{32}")) {
                return fail("密码格式不正确");
            }
            syncTokens.remove(mobile);
            Store.Customer customer = store.addCustomer(mobile, req.field("passWord"));
            customer.idcard = req.field("idCard").toUpperCase();
            synced.add(customer.customerId);
            return session(customer);
        });

        server.route("/api/account/customerLogin", req -> {
            Store.Customer customer = store.customersByMobile.get(req.field("mobile"));
            if (customer == null) {
                return fail("该手机号未注册");
            }
            String password;
            try {
                password = new String(Base64.getMimeDecoder().decode(req.field("passWord")), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                return fail("密码错误");
            }
            if (!Store.md5Upper(password).equals(customer.passwordMd5)) {
                return fail("密码错误");
            }
            return session(customer);
        });

        server.route("/api/account/forgetPassword", req -> {
            String mobile = req.field("mobile");
            Store.Customer customer = store.customersByMobile.get(mobile);
            String error = customer == null ? "该手机号未注册"
                    : !req.field("passWord").matches("[0-9A-F]{32}") ? "密码格式不正确"
                    : codeError(mobile, req.field("smsCode"));
            if (error != null) {
                return fail(error);
            }
            usedCodes.add(mobile + ":" + req.field("smsCode"));
            customer.passwordMd5 = req.field("passWord");
            return ok(null);
        });

        // Employees sign in with the plain password in the path; their page is under /h5.
        server.route("/api/account/appJlhLogin/{mobile}/{password}", req -> {
            Store.Employee employee = store.employees.get(req.param("mobile"));
            if (employee == null || !employee.password.equals(req.param("password"))) {
                return fail("账号或密码错误");
            }
            return ok(map("salesId", employee.salesId,
                    "url", "http://127.0.0.1:" + StandInServer.PORT + "/h5/employee.html?salesId=" + employee.salesId));
        });

        server.route("/api/umeng/bindDriveToken", req -> {
            Store.Customer customer = store.requireCustomer(req);
            if (!customer.customerId.equals(req.field("customerId")) || req.field("deviceToken").isEmpty()) {
                return fail("绑定失败");
            }
            customer.deviceToken = req.field("deviceToken");
            return ok(null);
        });
    }

    /** Operator: records an offline customer's ID number for a phone. */
    String recordIdCard(String mobile, String idCard) {
        List<String> ids = idCardRecords.get(mobile);
        if (ids == null) {
            ids = new ArrayList<>();
            idCardRecords.put(mobile, ids);
        }
        ids.add(idCard.toUpperCase());
        return "server: ID " + idCard + " on record for " + mobile;
    }

    /** Why the code does not do for the mobile, or null when it does. */
    private String codeError(String mobile, String code) {
        for (int i = store.outbox.size() - 1; i >= 0; i--) {
            Store.Sms sms = store.outbox.get(i);
            if (sms.mobile.equals(mobile)) {
                if (!sms.code.equals(code) || usedCodes.contains(mobile + ":" + code)) {
                    return "验证码错误";
                }
                return store.now() - sms.sentAt > Store.SMS_CODE_TTL_MS ? "验证码已过期，请重新获取" : null;
            }
        }
        return "请先获取验证码";
    }

    /** A fresh session for the customer, in the reply shape the app reads (top-level fields). */
    private Map<String, Object> session(Store.Customer customer) {
        Map<String, Object> reply = ok(null);
        reply.put("accessToken", store.issueToken(customer));
        reply.put("customerId", customer.customerId);
        reply.put("mobile", customer.mobile);
        reply.put("isSync", synced.contains(customer.customerId) ? "1" : "0");
        return reply;
    }
}
