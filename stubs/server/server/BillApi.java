package server;

import static server.StandInServer.fail;
import static server.StandInServer.map;
import static server.StandInServer.ok;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in backend, withdrawal and bills (/api/draw/*, the withdrawal cards under /api/common/*,
 * /api/apply/getCustInfo, and the generated pages billList, billDetail and sign2 under /h5/):
 * each customer's withdrawals (loans), cards and bills, in memory. The statuses it moves are in
 * ApplyApi's table. The product: a withdrawal of at least 3000 (in hundreds, up to the usable
 * credit) over 3, 6, 12 or 24 months (24 only above 20000), repaid at a flat rate (等本等息):
 * each month the same share of the principal, interest at the daily rate for 30 days and the
 * monthly service fee, both on the whole amount; the fee (procedures) is taken once. Bills fall
 * due on the bill day each month from the disbursement; one unpaid after its day is overdue and
 * runs a late charge per day (the server's clock decides).
 */
final class BillApi {

    /** The rates getDrawBaseInfo hands out: interest per day, the one-off fee, the service fee per month. */
    static final double INTEREST_RATE = 0.0005, PROCEDURES_RATE = 0.03, SERVICE_RATE = 0.005;
    /** Clearing early costs this share of the remaining principal; an overdue bill this share of it a day. */
    static final double CLEAR_RATE = 0.01, PENALTY_RATE = 0.001;
    static final int MIN_AMOUNT = 3000, LONG_TERM_ABOVE = 20000;
    static final List<Integer> TERMS = Arrays.asList(3, 6, 12, 24);
    private static final String PAGES = "http://127.0.0.1:" + StandInServer.PORT + "/h5/";

    static final class Card {
        String bankName, fullKey, account, mobile;
    }

    static final class Bill {
        int id, period;
        LocalDate due, paidOn;
        double principal, interest, service, paid;
    }

    static final class Loan {
        int id, amount, term, billDay;
        double fee, monthly;
        /** The first withdrawal goes through statuses 7 and 8, later ones through 23 and 24. */
        boolean first;
        LocalDate disbursedOn;
        final List<Bill> bills = new ArrayList<>();

        boolean cleared() {
            for (Bill bill : bills) {
                if (bill.paidOn == null) {
                    return false;
                }
            }
            return disbursedOn != null;
        }
    }

    private final Store store;
    private final JsonObject data = ApplyApi.readData("bill.json");
    private final JsonObject bins = ApplyApi.readData("apply.json");
    private final Map<String, List<Loan>> loans = new HashMap<>();
    private final Map<String, Card> drawCards = new HashMap<>();
    private final Map<String, Card> repayCards = new HashMap<>();
    private int nextLoanId = 70001;

    BillApi(StandInServer server) {
        store = server.store;

        // ------------------------------------------------------------ withdraw
        server.route("/api/draw/getDrawBaseInfo", req -> {
            Store.Customer customer = store.requireCustomer(req);
            Double credit = credit(customer);
            if (credit == null) {
                return fail("您暂无可提现额度");
            }
            Loan loan = latest(customer);
            Card card = drawCards.get(customer.customerId);
            return ok(map("creditMoney", credit, "loanCapital", used(customer), "interestRate", INTEREST_RATE,
                    "proceduresRate", PROCEDURES_RATE, "serviceRate", SERVICE_RATE, "bankCode", card == null ? "" : card.fullKey,
                    "loanPeriod", loan == null || loan.cleared() ? 0 : loan.term));
        });
        server.route("/api/draw/GetLoanSimBillDetails", req -> {
            Store.Customer customer = store.requireCustomer(req);
            int amount = number(req.field("loanCapital"));
            int term = number(req.field("loanPeriod"));
            String problem = amountProblem(customer, amount, term);
            if (problem != null) {
                return fail(problem);
            }
            if (!rate(req.field("interestRate"), INTEREST_RATE) || !rate(req.field("proceduresRate"), PROCEDURES_RATE)
                    || !rate(req.field("serviceRate"), SERVICE_RATE)) {
                return fail("费率已变更，请重新进入提现页面");
            }
            // The schedule runs from the loan time the app sends (milliseconds), else from today.
            LocalDate start = req.field("loanTime").matches("\\d{1,15}") ? Store.day(Long.parseLong(req.field("loanTime"))) : store.today();
            return ok(schedule(amount, term, start));
        });
        server.route("/api/draw/SubbmitDrawMoney", req -> {
            Store.Customer customer = store.requireCustomer(req);
            if (!customer.customerId.equals(req.field("customerId"))) {
                return fail("客户信息不符");
            }
            if (customer.applyStatus != 5 && customer.applyStatus != 33) {
                return fail("您有进行中的提现，请勿重复提交");
            }
            int amount = number(req.field("drawMoney"));
            int term = number(req.field("postLoanPeriod"));
            String problem = amountProblem(customer, amount, term);
            if (problem != null) {
                return fail(problem);
            }
            List<Map<String, Object>> plan = schedule(amount, term, store.today());
            Loan loan = new Loan();
            loan.amount = amount;
            loan.term = term;
            loan.fee = (Double) plan.get(0).get("Procedures");
            loan.monthly = (Double) plan.get(1).get("SumFee");
            if (Math.abs(loan.monthly - decimal(req.field("monthRepayMoney"))) > 0.005 || Math.abs(loan.fee - decimal(req.field("brokerageMoney"))) > 0.005) {
                return fail("还款金额有误，请重新试算");
            }
            loan.id = nextLoanId++;
            loan.billDay = Math.min(28, store.today().getDayOfMonth());
            loan.first = !loans.containsKey(customer.customerId);
            loans.computeIfAbsent(customer.customerId, k -> new ArrayList<>()).add(loan);
            customer.applyStatus = drawCards.containsKey(customer.customerId) ? 22 : 21;
            return ok(null);
        });

        // ------------------------------------------------------------ withdrawal card
        server.route("/api/common/addMyBankCard", req -> {
            Store.Customer customer = store.requireCustomer(req);
            if (!customer.customerId.equals(req.field("customerId")) || credit(customer) == null) {
                return fail("请先获得额度");
            }
            JsonObject bank = null;
            for (JsonElement element : data.getAsJsonArray("banks")) {
                if (element.getAsJsonObject().get("fullKey").getAsString().equals(req.field("bankCode"))) {
                    bank = element.getAsJsonObject();
                }
            }
            if (bank == null) {
                return fail("请选择开户银行");
            }
            String account = req.field("bankPersonAccount");
            JsonObject bin = bin(account);
            if (bin == null || !bin.get("bankName").getAsString().equals(bank.get("bankName").getAsString())) {
                return fail("银行卡号与开户银行不符");
            }
            if (!"借记卡".equals(bin.get("type").getAsString())) {
                return fail("提现银行卡须为借记卡");
            }
            if (!customer.name.equals(req.field("bankPersonName"))) {
                return fail("持卡人须为申请人本人");
            }
            if (!req.field("bankPersonMobile").matches("1[3-9]\\d{9}")) {
                return fail("手机号码格式不正确");
            }
            Card card = new Card();
            card.bankName = bank.get("bankName").getAsString();
            card.fullKey = bank.get("fullKey").getAsString();
            card.account = account;
            card.mobile = req.field("bankPersonMobile");
            ("1".equals(req.field("isDrawMoneyBankcard")) ? drawCards : repayCards).put(customer.customerId, card);
            if (customer.applyStatus == 21 && drawCards.containsKey(customer.customerId)) {
                customer.applyStatus = 22;
            }
            return ok(null);
        });
        // The customer's cards (the withdrawal card, then the repayment card) under the bill tab's state.
        server.route("/api/common/getMyBankList/{id}", req -> {
            Store.Customer customer = owner(req);
            List<Map<String, Object>> cards = new ArrayList<>();
            Card draw = drawCards.get(customer.customerId);
            if (draw != null) {
                cards.add(cardRow(customer, draw, 1));
            }
            if (credit(customer) != null) {
                cards.add(cardRow(customer, repayCard(customer), 0));
            }
            Map<String, Object> reply = ok(cards);
            reply.put("status", billStatus(customer.applyStatus));
            return reply;
        });

        // ------------------------------------------------------------ progress screens
        server.route("/api/draw/getAreaCode", req -> {
            Store.Application app = store.requireCustomer(req).application;
            JsonElement code = app == null ? null : data.getAsJsonObject("areaCodes").get(app.liveCity);
            return ok(map("AreaCode", code == null ? "0512" : code.getAsString()));
        });
        // "1": the contract is to be signed (again); "2": the phone review is pending; "0": it passed.
        server.route("/api/draw/getDrawResult", req -> {
            Store.Customer customer = store.requireCustomer(req);
            if (latest(customer) == null || customer.applyStatus == 21) {
                return fail("暂无提现申请");
            }
            int status = customer.applyStatus;
            return ok(status == 22 ? "1" : status == 7 || status == 23 ? "2" : "0");
        });
        server.route("/api/apply/getCustInfo/{orderId}", req -> {
            Store.Customer customer = store.requireCustomer(req);
            Loan loan = latest(customer);
            if (customer.application == null || !customer.application.applyId.equals(req.param("orderId")) || loan == null) {
                return fail("暂无提现申请");
            }
            Card card = drawCards.get(customer.customerId);
            return ok(map("name", customer.name, "bankAccount", card == null ? "" : card.account, "drawMoney", money(loan.amount),
                    "monthRepayMoney", money(loan.monthly), "billDate", String.valueOf(loan.billDay)));
        });

        // ------------------------------------------------------------ bills and repayment
        server.route("/api/draw/userBillList", req -> {
            Store.Customer customer = store.requireCustomer(req);
            refresh(customer);
            List<Map<String, Object>> bills = new ArrayList<>();
            for (Loan loan : loans.getOrDefault(customer.customerId, new ArrayList<>())) {
                for (Bill bill : loan.bills) {
                    bills.add(row(loan, bill));
                }
            }
            Map<String, Object> reply = ok(bills);
            reply.put("status", billStatus(customer.applyStatus));
            return reply;
        });
        // The bills due up to today (overdue ones with billStatus 1), which payOverDateBill pays.
        server.route("/api/draw/overdueBill/{customerBillId}", req -> {
            Store.Customer customer = store.requireCustomer(req);
            refresh(customer);
            Loan loan = latest(customer);
            if (loan == null || !String.valueOf(loan.id).equals(req.param("customerBillId"))) {
                return fail("账单不存在");
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Bill bill : dueBills(loan)) {
                rows.add(row(loan, bill));
            }
            return ok(rows);
        });
        server.route("/api/draw/advCloan", req -> {
            Store.Customer customer = store.requireCustomer(req);
            refresh(customer);
            Loan loan = active(customer);
            List<Object> info = new ArrayList<>();
            if (loan != null) {
                double[] parts = early(loan);
                Card card = repayCard(customer);
                boolean overdue = overdue(loan);
                info.add(map("IsAllowAdv", !overdue, "Amt", money(parts[0] + parts[1] + parts[2] + parts[3]), "DueCapitalAmt", money(parts[0]),
                        "AddInterest", money(parts[1]), "AddServiceFee", money(parts[2]), "AddGuaranteeFee", money(0),
                        "ClearHandFee", money(parts[3]), "BusinessID", String.valueOf(loan.id), "BankFullKey", card.fullKey,
                        "BankCard", card.account, "IsExemption", false, "Explain", overdue ? "您有逾期账单，请先还清逾期账单" : "提前还清全部剩余本金"));
            }
            return ok(map("CloanInfo", info));
        });
        server.route("/api/draw/payOverDateBill/{id}", req -> {
            Store.Customer customer = owner(req);
            refresh(customer);
            Loan loan = active(customer);
            List<Bill> due = loan == null ? new ArrayList<>() : dueBills(loan);
            if (due.isEmpty()) {
                return fail("暂无需要偿还的账单");
            }
            for (Bill bill : due) {
                bill.paid = dueAmount(bill);
                bill.paidOn = store.today();
            }
            paid(customer, loan);
            return ok(null);
        });
        server.route("/api/draw/confirmAdvCloan/{id}", req -> {
            Store.Customer customer = owner(req);
            refresh(customer);
            Loan loan = active(customer);
            if (loan == null) {
                return fail("暂无可提前还款的借款");
            }
            if (overdue(loan)) {
                return fail("您有逾期账单，请先还清逾期账单");
            }
            double[] parts = early(loan);
            double extra = parts[1] + parts[2] + parts[3];
            for (Bill bill : loan.bills) {
                if (bill.paidOn == null) {
                    bill.paid = bill.principal + extra;
                    bill.paidOn = store.today();
                    extra = 0;
                }
            }
            paid(customer, loan);
            return ok(null);
        });

        // ------------------------------------------------------------ pages
        server.route("/h5/billList.html", req -> {
            Store.Customer customer = store.customersByToken.get(String.valueOf(req.query.get("token")));
            if (customer == null) {
                return page("账单", "<p>登录已失效，请重新登录</p>");
            }
            refresh(customer);
            StringBuilder unpaid = new StringBuilder(), paid = new StringBuilder();
            for (Loan loan : loans.getOrDefault(customer.customerId, new ArrayList<>())) {
                for (Bill bill : loan.bills) {
                    (bill.paidOn == null ? unpaid : paid).append("<li><a href=\"").append(PAGES).append("billDetail.html?id=").append(bill.id)
                            .append(bill.paidOn == null ? "" : "&status=ch").append("\">第").append(bill.period).append('/').append(loan.term)
                            .append("期</a> ").append(bill.due).append(" 应还").append(money(dueAmount(bill))).append("元 ").append(state(bill)).append("</li>\n");
                }
            }
            return page("账单", "<h3>待还账单</h3><ul>\n" + unpaid + "</ul><h3>已还账单</h3><ul>\n" + paid + "</ul>");
        });
        server.route("/h5/billDetail.html", req -> {
            Store.Customer customer = store.customersByToken.get(String.valueOf(req.query.get("token")));
            if (customer == null) {
                return page("账单明细", "<p>登录已失效，请重新登录</p>");
            }
            refresh(customer);
            for (Loan loan : loans.getOrDefault(customer.customerId, new ArrayList<>())) {
                for (Bill bill : loan.bills) {
                    if (String.valueOf(bill.id).equals(req.query.get("id"))) {
                        String head = "<p>第" + bill.period + "/" + loan.term + "期 还款日" + bill.due + "</p>";
                        if ("yh".equals(req.query.get("type"))) {
                            return page("还款记录", head + (bill.paidOn == null ? "<p>暂无还款记录</p>"
                                    : "<p>" + bill.paidOn + " 已还" + money(bill.paid) + "元</p>"));
                        }
                        double late = dueAmount(bill) - bill.principal - bill.interest - bill.service;
                        return page("账单明细", head + "<p>本金" + money(bill.principal) + "元 利息" + money(bill.interest) + "元 服务费"
                                + money(bill.service) + "元" + (late > 0 ? " 逾期罚息" + money(late) + "元" : "") + "</p><p>应还总额"
                                + money(dueAmount(bill)) + "元 " + state(bill) + "</p>");
                    }
                }
            }
            return page("账单明细", "<p>账单不存在</p>");
        });
        // The withdrawal contract; its "确认签署" link signs it, and the signed page hands back to the app.
        server.route("/h5/sign2.html", req -> {
            Store.Customer customer = store.customersByToken.get(String.valueOf(req.query.get("token")));
            if (customer == null) {
                return page("电子合同", "<p>登录已失效，请重新登录</p>");
            }
            if (!customer.idcard.equalsIgnoreCase(String.valueOf(req.query.get("idcard")))) {
                return page("电子合同", "<p>合同信息与申请人不符</p>");
            }
            Loan loan = latest(customer);
            if (customer.applyStatus != 22) {
                return page("电子合同", "<p>当前没有待签署的合同</p>");
            }
            if ("1".equals(req.query.get("sign"))) {
                customer.applyStatus = loan.first ? 7 : 23;
                return page("电子合同", "<p>合同已签署</p><script>control.saveSignImage();</script>");
            }
            Card card = drawCards.get(customer.customerId);
            return page("电子合同", "<h3>借款合同</h3><p>借款人" + customer.name + "（身份证号" + customer.idcard + "）向本公司借款"
                    + money(loan.amount) + "元，期限" + loan.term + "个月，每月" + loan.billDay + "日还款" + money(loan.monthly)
                    + "元，手续费" + money(loan.fee) + "元，放款至" + card.bankName + "尾号" + card.account.substring(card.account.length() - 4)
                    + "的银行卡。</p><p><a href=\"" + PAGES + "sign2.html?idcard=" + customer.idcard + "&token=" + customer.token
                    + "&sign=1\">确认签署</a></p>");
        });
    }

    // ---------------------------------------------------------------- the operators

    /** The phone review of a signed withdrawal: passed (waiting for the disbursement), or the signature refused. */
    String check(String mobile, boolean pass) {
        Store.Customer customer = store.customersByMobile.get(mobile);
        if (customer == null || (customer.applyStatus != 7 && customer.applyStatus != 23)) {
            throw new IllegalArgumentException("no withdrawal in phone review for " + mobile);
        }
        customer.applyStatus = pass ? customer.applyStatus + 1 : 22;
        return "server: " + (pass ? "passed" : "asked to sign again") + " " + mobile;
    }

    /** Pays the withdrawal out today: its bills fall due on the bill day of each following month. */
    String disburse(String mobile) {
        Store.Customer customer = store.customersByMobile.get(mobile);
        if (customer == null || (customer.applyStatus != 8 && customer.applyStatus != 24)) {
            throw new IllegalArgumentException("no withdrawal waiting for disbursement for " + mobile);
        }
        Loan loan = latest(customer);
        loan.disbursedOn = store.today();
        int period = 0;
        for (Map<String, Object> row : schedule(loan.amount, loan.term, loan.disbursedOn)) {
            if (period > 0) {
                Bill bill = new Bill();
                bill.id = loan.id * 100 + period;
                bill.period = period;
                bill.due = LocalDate.parse((String) row.get("BillDate"));
                bill.interest = round(loan.amount * INTEREST_RATE * 30);
                bill.service = round(loan.amount * SERVICE_RATE);
                bill.principal = round((Double) row.get("SumFee") - bill.interest - bill.service);
                loan.bills.add(bill);
            }
            period++;
        }
        customer.applyStatus = 25;
        return "server: disbursed " + money(loan.amount) + " to " + mobile;
    }

    /** The clock moved: bills generated, bills overdue. */
    void refreshAll() {
        for (Store.Customer customer : store.customersByMobile.values()) {
            refresh(customer);
        }
    }

    boolean hasOverdue(Store.Customer customer) {
        refresh(customer);
        Loan loan = active(customer);
        return loan != null && overdue(loan);
    }

    /** Fills the loan's part of getCustomerApplyInfo: amounts in use, the repayment card, the next bill. */
    @SuppressWarnings("unchecked")
    void addLoanInfo(Store.Customer customer, Map<String, Object> reply) {
        refresh(customer);
        Loan loan = latest(customer);
        if (loan == null || credit(customer) == null) {
            return;
        }
        Map<String, Object> info = (Map<String, Object>) reply.get("data");
        info.put("availableMoney", money(credit(customer) - used(customer)));
        info.put("usedMoney", money(used(customer)));
        Card card = repayCard(customer);
        info.put("bankName", card.bankName);
        info.put("bankPersonAccount", card.account);
        info.put("billDate", String.valueOf(loan.billDay));
        List<Bill> due = dueBills(loan);
        for (Bill bill : loan.bills) {
            if (bill.paidOn == null) {
                double sum = 0;
                for (Bill each : due.isEmpty() ? Arrays.asList(bill) : due) {
                    sum += dueAmount(each);
                }
                info.putAll(map("billPeriod", String.valueOf(bill.period), "postLoanPeriod", String.valueOf(loan.term),
                        "repayDate", bill.due.toString(), "dueSumamt", money(sum)));
                break;
            }
        }
        reply.put("summary", map("customerBillId", String.valueOf(loan.id)));
    }

    /** The banks a withdrawal card may be of (the deduct bank list once the customer has credit). */
    List<Map<String, Object>> banks() {
        List<Map<String, Object>> banks = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("banks")) {
            JsonObject bank = element.getAsJsonObject();
            banks.add(map("bankId", bank.get("bankId").getAsString(), "bankName", bank.get("bankName").getAsString(),
                    "fullKey", bank.get("fullKey").getAsString(), "url", PAGES + "img/bank.png"));
        }
        return banks;
    }

    static Double credit(Store.Customer customer) {
        Store.Application app = customer.application;
        return app == null || !app.creditMoney.matches("\\d+(\\.\\d+)?") ? null : Double.valueOf(app.creditMoney);
    }

    // ---------------------------------------------------------------- helpers

    private Store.Customer owner(StandInServer.Req req) {
        Store.Customer customer = store.requireCustomer(req);
        if (!customer.customerId.equals(req.param("id"))) {
            throw new StandInServer.Unauthorized();
        }
        return customer;
    }

    /** The bill tab's state for an apply status (BillFragment). */
    private static String billStatus(int status) {
        switch (status) {
            case 2: case 34: case 35:
                return "applyNoClick";
            case 5: case 20: case 21: case 22: case 26: case 33:
                return "apply";
            case 7: case 8: case 23: case 24:
                return "drawNoClick";
            case 25:
                return "29";
            case 36: case 37:
                return "draw";
            default:
                return "noApply";
        }
    }

    /** Disbursed bills: generated the day after the disbursement (25 until then), overdue (37) or not (36). */
    private void refresh(Store.Customer customer) {
        Loan loan = active(customer);
        int status = customer.applyStatus;
        if (loan != null && (status == 25 || status == 36 || status == 37)) {
            customer.applyStatus = !store.today().isAfter(loan.disbursedOn) ? 25 : overdue(loan) ? 37 : 36;
        }
    }

    private void paid(Store.Customer customer, Loan loan) {
        if (loan.cleared()) {
            customer.applyStatus = 33;
        }
        refresh(customer);
    }

    private String amountProblem(Store.Customer customer, int amount, int term) {
        Double credit = credit(customer);
        if (credit == null) {
            return "您暂无可提现额度";
        }
        if (amount < MIN_AMOUNT) {
            return "提现金额不能少于" + MIN_AMOUNT + "元";
        }
        if (amount % 100 != 0) {
            return "提现金额须为100元的整数倍";
        }
        if (amount > credit - used(customer)) {
            return "提现金额不能超过您的可用额度";
        }
        if (!TERMS.contains(term)) {
            return "不支持的借款期限";
        }
        if (term == TERMS.get(TERMS.size() - 1) && amount <= LONG_TERM_ABOVE) {
            return "借款金额超过" + LONG_TERM_ABOVE + "元方可选择" + term + "个月";
        }
        return null;
    }

    /** The trial schedule: entry 0 the loan day with the fee, then each month's bill day and instalment. */
    private static List<Map<String, Object>> schedule(int amount, int term, LocalDate start) {
        int billDay = Math.min(28, start.getDayOfMonth());
        double share = round((double) amount / term);
        double monthlyCost = round(amount * INTEREST_RATE * 30) + round(amount * SERVICE_RATE);
        List<Map<String, Object>> rows = new ArrayList<>();
        rows.add(map("BillDate", start.toString(), "Procedures", round(amount * PROCEDURES_RATE), "SumFee", 0.0));
        for (int i = 1; i <= term; i++) {
            double principal = i < term ? share : round(amount - share * (term - 1));
            rows.add(map("BillDate", start.withDayOfMonth(1).plusMonths(i).withDayOfMonth(billDay).toString(),
                    "Procedures", 0.0, "SumFee", round(principal + monthlyCost)));
        }
        return rows;
    }

    /** Early repayment: the remaining principal, interest since the last bill day, a month's service fee, the clearing fee. */
    private double[] early(Loan loan) {
        double principal = 0;
        LocalDate from = loan.disbursedOn;
        for (Bill bill : loan.bills) {
            if (bill.paidOn == null) {
                principal += bill.principal;
            }
            if (!bill.due.isAfter(store.today())) {
                from = bill.due;
            }
        }
        return new double[]{round(principal), round(principal * INTEREST_RATE * ChronoUnit.DAYS.between(from, store.today())),
                round(loan.amount * SERVICE_RATE), round(principal * CLEAR_RATE)};
    }

    private double dueAmount(Bill bill) {
        if (bill.paidOn != null) {
            return bill.paid;
        }
        double instalment = bill.principal + bill.interest + bill.service;
        long late = Math.max(0, ChronoUnit.DAYS.between(bill.due, store.today()));
        return round(instalment + instalment * PENALTY_RATE * late);
    }

    private String state(Bill bill) {
        long late = ChronoUnit.DAYS.between(bill.due, store.today());
        return bill.paidOn != null ? "已还" : late > 0 ? "已逾期" + late + "天" : "待还";
    }

    private Map<String, Object> row(Loan loan, Bill bill) {
        return map("billStatus", bill.paidOn == null && bill.due.isBefore(store.today()) ? 1 : 0, "billPeriod", bill.period,
                "postLoanPeriod", loan.term, "dueSumamt", dueAmount(bill), "reSumAmt", (int) bill.paid, "repayDate", bill.due.toString(),
                "fullPayDate", bill.paidOn == null ? "" : bill.paidOn.toString(), "nowDate", store.today().toString(),
                "customerBillId", loan.id, "customerBillDetaillId", bill.id, "createTime", loan.disbursedOn.toString(),
                "modifyTime", store.today().toString());
    }

    private Map<String, Object> cardRow(Store.Customer customer, Card card, int draw) {
        return map("bankName", card.bankName, "bankPersonAccount", card.account, "url", PAGES + "img/bank.png", "bankCode", card.fullKey,
                "bankPersonMobile", card.mobile, "bankPersonName", customer.name, "customerId", Integer.parseInt(customer.customerId),
                "isDrawMoneyBankcard", draw, "isEnabled", 1);
    }

    private List<Bill> dueBills(Loan loan) {
        List<Bill> due = new ArrayList<>();
        for (Bill bill : loan.bills) {
            if (bill.paidOn == null && !bill.due.isAfter(store.today())) {
                due.add(bill);
            }
        }
        return due;
    }

    private boolean overdue(Loan loan) {
        for (Bill bill : dueBills(loan)) {
            if (bill.due.isBefore(store.today())) {
                return true;
            }
        }
        return false;
    }

    private Loan latest(Store.Customer customer) {
        List<Loan> list = loans.get(customer.customerId);
        return list == null ? null : list.get(list.size() - 1);
    }

    /** The disbursed loan still being repaid, or null. */
    private Loan active(Store.Customer customer) {
        Loan loan = latest(customer);
        return loan == null || loan.disbursedOn == null || loan.cleared() ? null : loan;
    }

    /** The credit in use: what is still owed of the principal, or the whole of a withdrawal not yet paid out. */
    private double used(Store.Customer customer) {
        Loan loan = latest(customer);
        if (loan == null || loan.cleared()) {
            return 0;
        }
        if (loan.disbursedOn == null) {
            return loan.amount;
        }
        double principal = 0;
        for (Bill bill : loan.bills) {
            principal += bill.paidOn == null ? bill.principal : 0;
        }
        return round(principal);
    }

    /** The repayment card: the one added with the withdrawal card, else the card authorised in the application. */
    private Card repayCard(Store.Customer customer) {
        Card card = repayCards.get(customer.customerId);
        if (card == null) {
            card = new Card();
            card.bankName = customer.application.bankName;
            card.account = customer.application.bankCardNo;
            card.mobile = customer.application.bankMobile;
            card.fullKey = "";
            for (JsonElement element : data.getAsJsonArray("banks")) {
                if (element.getAsJsonObject().get("bankName").getAsString().equals(card.bankName)) {
                    card.fullKey = element.getAsJsonObject().get("fullKey").getAsString();
                }
            }
        }
        return card;
    }

    /** The card BIN entry (bank and card type) of the number, or null. */
    private JsonObject bin(String cardNo) {
        if (!cardNo.matches("\\d{12,19}")) {
            return null;
        }
        for (JsonElement bank : bins.getAsJsonArray("banks")) {
            if (cardNo.startsWith(bank.getAsJsonObject().get("bin").getAsString())) {
                return bank.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean rate(String sent, double rate) {
        return Math.abs(decimal(sent) - rate) < 1e-9;
    }

    private static double decimal(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    /** A whole number, or -1. */
    private static int number(String text) {
        double value = decimal(text);
        return value == Math.rint(value) && Math.abs(value) < Integer.MAX_VALUE ? (int) value : -1;
    }

    static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    static String money(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }

    private static StandInServer.Page page(String title, String body) {
        return new StandInServer.Page("text/html;charset=UTF-8", ("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + title
                + "</title>\n<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"></head>\n<body>\n" + body
                + "\n</body></html>\n").getBytes(StandardCharsets.UTF_8));
    }
}
