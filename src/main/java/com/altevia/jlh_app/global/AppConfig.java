/*
 * Holds app-wide constants read statically by other code: storage paths, %s format templates for
 * user-facing text, shared date formatters and one mutable counter.
 */
package com.altevia.jlh_app.global;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class AppConfig {
	/**
	 * A compile-time constant, so javac inlines its value into every class that reads it; changing
	 * it means recompiling those classes, not just this one.
	 */
	public static final boolean debugMode = false;

    public static final String logTag = "JLHAPP";
    public static final String locatingText = "定位中";
    public static final String locationFailedText = "定位失败";
    public static final String filePath = "/altevia/jlh/file";
	public static final String imagePath = "/altevia/jlh/image";
    public static final String tmpCachePath = "/altevia/jlh/log/tmpcache.tmp";
    public static final String iconFontPath = "iconfont/iconfont.ttf";
    public static final String unionPayEncryptName = "altevia_js_unionpay_encrypt";
    /**
     * Unlike the storage paths above, this one has no leading slash, so it stays relative to
     * whatever it is joined to.
     */
    public static final String tempCacheFilePath = "altevia/alteviaTempCache.dat";
    /**
     * Format strings
     */
    public static final String yuanFormat = "%s元";
    public static final String yearFormat = "%s年";
    public static final String tenThousandFormat = "%s万元";
    public static final String personFormat = "%s人";
    public static final String periodFormat = "%s期";
    /**
     * %% renders a literal percent sign: String.format(percentFormat, "12") gives "12%".
     */
    public static final String percentFormat = "%s%%";
    public static final String nameWithBracketFormat = "%s（%s）";
    public static final String creditFailedMessage = "额度申请失败，请%s日后再试";
    public static final String retryAfterDaysMessage = "%s日后可重新申请\n不要气馁哦！再去试一试花花的精选吧";
    public static final String withdrawFailedMessage = "提现失败，请于%s日后重新尝试";
    public static final String validityRemainDaysMessage = "您的额度有效期还有%s日，快去提现吧！";
    /**
     * Takes four arguments, filled left to right: two for the period pair, then month, then day.
     * Too few arguments throw MissingFormatArgumentException.
     */
    public static final String dueAmountTitleFormat = "【%s/%s期】 %s月%s日应还总额（元）";
    public static final String deductBankCardTip = "每月%s日自动扣款，请确保尾号为（%s）的银行卡资金充足";
    public static final String monthlyDeductDayFormat = "每月%s日";
    public static final String applyRepayAmountFormat = "%s年%s月%s日申请还款金额";
    public static final String savingCardDeductTip = "从%s尾号为（%s）的储蓄卡自动扣款（请确保余额充足）";
    public static final String repaymentDeductNotice = "每期我们都将直接从银行卡（%s）中自动扣除当月应还款,请确保账户中有足够余额。若还款日当天您的账户余额不足，该笔账单将视为逾期账单。";
    /**
     * Date Formatter
     */
    public static final SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy-MM", Locale.SIMPLIFIED_CHINESE);
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.SIMPLIFIED_CHINESE);
    /**
     * Pattern letters are case-sensitive: MM is month and mm is minutes, and HH gives a 24-hour
     * clock.
     */
    public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.SIMPLIFIED_CHINESE);
    
    /**
     * Not final and starts at zero, so any class can change it, and the count lasts only as long
     * as the process.
     */
    public static int sessionCount = 0;
}
