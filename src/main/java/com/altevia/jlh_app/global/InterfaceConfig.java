/*
 * Central table of server endpoint paths and web page addresses. Most entries are relative paths,
 * and many contain %s placeholders in String.format syntax that are filled left to right. The base
 * addresses are not literals: they are looked up through CommonUtils.k when the class initializes.
 * Page addresses are built by concatenating onto webviewBaseUrl. Because static fields initialize
 * in textual order, each base must be declared above the fields that read it. A few timeout,
 * charset, version and client parameters sit alongside.
 */
package com.altevia.jlh_app.global;

import com.altevia.jlh_app.utils.CommonUtils;

/**
 * 存放接口url路径，以及环境的配置变更
 */
public class InterfaceConfig {
    /**
     * Placeholders fill in order: String.format(appCustInfoByWechatUrl, "a", "b", "c") yields
     * "/apply/getAppCustInfoByWechat/a/b/c". Extra arguments are ignored, and too few throw
     * MissingFormatArgumentException.
     */
    public static final String appCustInfoByWechatUrl = "/apply/getAppCustInfoByWechat/%s/%s/%s";
    /**
     * 推送通道解绑接口
     */
    public static final String umengUnbindUrl = "/umeng/unBind/%s";
    public static final String syncWechatCustInfoUrl = "/apply/syncWechatCustInfo/%s/%s";
    /**
     * 判断身份证与账户是否为同一人
     */
    public static final String isIdCardUrl = "/account/isIdCard/%s/%s";
    /**
     * 同步客户信息
     */
    public static final String syncCustomerUrl = "/account/syncCustomer";
    /**
     * 获取芝麻信用页面url地址
     */
    public static final String sesameInfoUrl = "/apply/sesame/info";
    public static final String androidLogUrl = "/common/android/log";
    public static final String appVersionUrl = "/common/app/version";
    /**
     * Among the version endpoints, only this one takes a placeholder; appVersionUrl is used as
     * written.
     */
    public static final String androidVersionUrl = "/account/app/version/android/%s";
    public static final String allDictionariesUrl = "/common/dictionaries/all";
    public static final String cityListUrl = "/common/cityList";
    public static final String customerLoginUrl = "/account/customerLogin";
    public static final String appJlhLoginUrl = "/account/appJlhLogin/%s/%s";
    public static final String appRegisterSubmitUrl = "/account/app/regedit/submit";
    public static final String forgetPasswordUrl = "/account/forgetPassword";
    public static final String checkSmsCodeByAccountUrl = "/account/checkSmsCode/%s/%s";
    public static final String appLogoutUrl = "/account/app/logout/%s";
    public static final String feedBackUrl = "/common/feedBack";
    public static final String myBankListUrl = "/common/getMyBankList/%s";
    public static final String custInfoUrl = "/apply/getCustInfo/%s";
    public static final String drawBaseInfoUrl = "/draw/getDrawBaseInfo";
    public static final String homeIsNewUrl = "/home/isNew/%s/%s";
    public static final String homeDeleteAllUrl = "/home/deleteAll/%s";
    public static final String homeMessageUrl = "/home/getMessage/%s/%s";
    public static final String loanSimBillDetailsUrl = "/draw/GetLoanSimBillDetails";
    public static final String submitDrawMoneyUrl = "/draw/SubbmitDrawMoney";
    public static final String addMyBankCardUrl = "/common/addMyBankCard";
    public static final String drawResultUrl = "/draw/getDrawResult";
    public static final String areaCodeUrl = "/draw/getAreaCode";
    public static final String umengBindTokenUrl = "/umeng/bindDriveToken";
    public static final String mobileVerificationUrl = "/account/app/verification/mobile/%s";
    public static final String sendMobileCodeUrl = "/common/verification/mobile"; //发送短信验证码
    public static final String checkSmsCodeUrl = "/common/checkSmsCode"; //校验短信验证码
    public static final String passwordUrl = "/common/password";
    /**
     * The placeholder sits mid-path, so an argument containing a slash would split into extra path
     * segments.
     */
    public static final String storesQueryUrl = "/common/query/%s/stores";
    public static final String deductBankListUrl = "/common/deduct/bankList";
    
    public static final String logoutUrl = "/security/logout";
    public static final String firstPageImagesUrl = "/account/app/firstPageImgs";
    public static final String customerApplyInfoUrl = "/apply/getCustomerApplyInfo/%s";
    public static final String applyInfoByCustomerUrl = "/apply/getApplyInfoByCustomerId/%s";
    public static final String updateMobileBillUrl = "/apply/updateMobileBill";
    public static final String advanceLoanUrl = "/draw/advCloan";
    public static final String userBillListUrl = "/draw/userBillList";
    public static final String overdueBillUrl = "/draw/overdueBill/%s"; //逾期还款信息
    public static final String idCardParsingUrl = "/common/ios/commonVbs/idcard/parsing"; //身份证解析
    public static final String idCardReverseParsingUrl = "/common/ios/commonVbs/idcard/reverse/parsing"; //身份证解析(反面)  
    public static final String blackUserUrl = "/apply/blackUser";
    public static final String customerOrderDetailsUrl = "/altevia/o2o/customers/%s/order/details"; //客户订单详情
    public static final String assetsUrl = "/common/assets/url"; //assets Urls
    public static final String industriesUrl = "/common/query/industies"; //行业类型
    /**
     * Written as final static rather than static final; the modifier order makes no difference to
     * the compiler.
     */
    public final static String isAgeUrl = "/account/isAge/%s"; //判断年龄是否可用
    
    public static final String citySalesUrl = "/altevia/o2o/customers/%s/city/%s/sales";
    public static final String mineCustomerUrl = "/altevia/o2o/accounts/%s/mine/customer";
    public static final String accountUrl = "/altevia/o2o/accounts/%s";
    public static final String marketingUrl = "/altevia/o2o/accounts/%s/marketing"; //获取推广信息
    public static final String accountWeChatUrl = "/altevia/o2o/accounts/getAccountWeChatUrl/%s";
    public static final String introducersUrl = "/altevia/o2o/customers/%s/introducers/%s";
    /**
     * 推荐客户信息
     */
    public static final String accountCustomerListUrl = "/altevia/o2o/accounts/%s/customer/customers/%s/list";
    public static final String accountBillDetailsUrl = "/altevia/o2o/accounts/%s/billDetails";
    public static final String accountBankCardUrl = "/altevia/o2o/accounts/%s/bankCard";
    /** 修改密码 */
    public static final String accountPasswordUrl = "/altevia/o2o/accounts/%s/password";
    /**
     * accountBankCardItemUrl holds the same text as this field, and accountBankCardsUrl matches
     * accountBankCardUrl. Either name in each pair formats to the same path.
     */
    public static final String accountBankCardByIdUrl = "/altevia/o2o/accounts/%s/bankCard/%s";
    public static final String accountBankCardsUrl = "/altevia/o2o/accounts/%s/bankCard";
    public static final String accountBankCardItemUrl = "/altevia/o2o/accounts/%s/bankCard/%s";
    /**
     * 客户评分
     */
    public static final String customerScoreUrl = "/altevia/o2o/customers/%s/score";
    public static final String bankCardCheckingUrl = "/altevia/o2o/accounts/%s/bankCard/checking";
    public static final String customerSaleUrl = "/altevia/o2o/customers/%s/sale";
    public static final String customerSaleDetailUrl = "/altevia/o2o/customers/%s/sale/%s";
    public static final String customerSalesUrl = "/altevia/o2o/customers/%s/sales";
    public static final String mineAgencyUrl = "/altevia/o2o/accounts/%s/mine/agency";
    public static final String agencyParentUrl = "/altevia/o2o/agencies/%s/parent";
    public static final String mineSaleUrl = "/altevia/o2o/accounts/%s/mine/sale";
    public static final String ordersUrl = "/altevia/o2o/orders";
    /**
     * The 2 segment is part of the literal path, not a placeholder; only the trailing %s is
     * filled. orderType3Url follows the same shape.
     */
    public static final String orderType2Url = "/altevia/o2o/orders/2/%s";
    public static final String updateCreditInfoUrl = "/apply/UpdateCreditInfo";
    public static final String updateCustomerBaseInfoUrl = "/apply/UpdateCustomerBaseInfo"; //提交客户基本信息并上传
    public static final String bankcardAuthorizationUrl = "/apply/bankcardAuthorization";
    public static final String orderFaceRecognitionUrl = "/altevia/o2o/orders/%s/face/recognition";
    public static final String faceCompareScoreUrl = "/altevia/o2o/orders/%s/faceCompare/score";
    public static final String orderType3Url = "/altevia/o2o/orders/3/%s";
    /**
     * The placeholder sits between apply and prereview, so the argument lands in the middle of the
     * path.
     */
    public static final String prereviewUrl = "/apply/%s/prereview";
    public static final String addMobileBillRecordUrl = "/apply/addMobileBillRecord/%s";
    public static final String orderSubmittingUrl = "/altevia/o2o/orders/%s/submitting";
    public static final String mobileTokenUrl = "/altevia/o2o/orders/%s/mobileToken";
    public static final String creditTokenUrl = "/altevia/o2o/orders/%s/creditToken";
    public static final String creditVerificationUrl = "/altevia/o2o/orders/%s/verification/credit";
    public static final String creditVerificationNewUrl = "/altevia/o2o/orders/%s/verification/credit/new";
    public static final String creditIdAndSnUrl = "/altevia/o2o/orders/%s/creditIdAndSN";
    /**
     * Ends with a slash and has no placeholder, so anything a caller appends follows the slash
     * directly.
     */
    public static final String recordOrgSignImageUrl = "/common/recordOrgSignImage/";
    public static final String bankInfoByCardNoUrl = "/common/getBankInfoByCardNO/%s";
    public static final String payOverdueBillUrl = "/draw/payOverDateBill/%s";
    public static final String confirmAdvanceLoanUrl = "/draw/confirmAdvCloan/%s";
    public static final String authorizationSavingUrl = "/altevia/o2o/orders/%s/authorization/saving";
    public static final String idCardImageUrl = "/common/verification/idcardImage/%s";
    public static final String faceRecognitionUrl = "/common/face/recognition";
    public static final String scanIdCardImageUrl = "/common/scan/idcardImage";
    public static final String fileUploadUrl = "/common/fileupload/android";
    public static final String complainSuggestionUrl = "/common/complainSuggestion";
    /**
     * 参数配置
     */
    public static final int timeoutSeconds = 15; //Timeout Seconds
    /**
     * Unlike timeoutSeconds, these two carry an Ms suffix. A value passed where the other unit is
     * expected changes the wait by a factor of 1000.
     */
    public static final int shortTimeoutMs = 50000;
    public static final int longTimeoutMs = 300000;

    /**
     * The credit crawler paths from here down have no placeholders, except queryReportUrl.
     */
    public static final String creditCrawlerInitUrl = "/credit/crawler/init";
    public static final String creditRegisterInitUrl = "/credit/crawler/register/init";
    public static final String creditRegisterSendSmsUrl = "/credit/crawler/register/sendsms"; //短信验证码
    public static final String creditRegisterSuppInfoUrl = "/credit/crawler/register/suppinfo";
    public static final String creditLoginUrl = "/credit/crawler/login";
    public static final String creditQuestionInitUrl = "/credit/crawler/apply/question/init";
    public static final String creditQuestionSubmitUrl = "/credit/crawler/apply/question/submit";
    public static final String crawlerApplyResultUrl = "/credit/crawler/apply/result";
    public static final String crawlerReportUrl = "/credit/crawler/report";
    public static final String queryReportUrl = "/credit/query/report/%s";
    public static final String crawlerBankcardInitUrl = "/credit/crawler/apply/bankcard/init";
    public static final String crawlerBankcardSubmitUrl = "/credit/crawler/apply/bankcard/submit";

    /**
     * These four share the /json suffix and differ only in the step name before it.
     */
    public static final String pbccrcUnionpayInitUrl = "/credit/pbccrc/query/apply/unionpay/init/json";
    public static final String pbccrcUnionpayCheckUrl = "/credit/pbccrc/query/apply/unionpay/check/json";
    public static final String pbccrcUnionpaySendSmsUrl = "/credit/pbccrc/query/apply/unionpay/sendsms/json";
    public static final String pbccrcUnionpaySubmitUrl = "/credit/pbccrc/query/apply/unionpay/submit/json";
    /**
     * Unlike the relative paths, this is a complete address with its own scheme and host. Joining
     * it to another base would give a malformed address.
     */
    public static final String pbccrcBaseUrl = "https://ipcrs.pbccrc.org.cn/";
    /** 央行征信系统修改密码地址(带参数) */
    public static final String pbccrcResetPasswordUrl = "https://ipcrs.pbccrc.org.cn/resetPassword.do?method=init";
    /**
     * 蚂蚁花花
     */
    public static final String antsTokenUrl = "/apply/AntsToken/%s"; //设置token
    public static final String antsFlowersMoneyUrl = "/apply/AntsChantFlowersMoney";
    public static final String beginApplyUrl = "/apply/beginApply/%s/%s";
    public static final String antsTokenPairUrl = "/apply/antsToken/%s/%s";

    /**
     * 服务器基础地址
     */
    private static final String serverNormalBaseUrl = CommonUtils.k("SERVER_URL_NORMAL_BASE");
    /**
     * Each base address comes from CommonUtils.k at class initialization rather than from a
     * literal. None is a compile-time constant, so none is inlined into callers. If k throws here,
     * the first access raises ExceptionInInitializerError and later accesses raise
     * NoClassDefFoundError.
     */
    public static final String vapplyMobileBaseUrl = CommonUtils.k("SERVER_VAPPLY_MOBILE_BASE_URL");
    public static final String vapplyBaseUrl = CommonUtils.k("SERVER_VAPPLY_BASE_URL");
    /**
     * Declared before alipayFlowersBaseUrl, which copies this value. Moving it below that alias
     * would leave the alias null.
     */
    public static final String vapplyAlipayFlowersBaseUrl = CommonUtils.k("SERVER_VAPPLY_ALIPAY_FLOWERS_BASE_URL");
    public static final String vapplySesameCreditBaseUrl = CommonUtils.k("SERVER_VAPPLY_ALIPAY_SESAME_CREDIT_BASE_URL");

    /***
     * 蚂蚁花花
     */
    public static final String alipayFlowersBaseUrl = vapplyAlipayFlowersBaseUrl;
    public static final String alipayCrawlerInitUrl = "/crawler/alipay/init";
    public static final String alipayQrCodeUrl = "/crawler/alipay/qrcode";
    public static final String alipayCheckQrCodeUrl = "/crawler/alipay/checkqrcode";
    public static final String alipayCrawlStatusUrl = "/query/alipay/crawlstatus";
    public static final String alipayFlowerSummaryUrl = "/query/alipay/flower/summary";
    public static final String alipaySummaryUrl = "/query/alipay/summary";
    public static final String alipayBaicUrl = "/query/alipay/baic";

    public static final String customerInfoDetailsUrl = "/altevia/o2o/accounts/%s/customer/%s/information/details";
    public static final String accountCustomersListUrl = "/altevia/o2o/accounts/%s/customers/%s/list";
    public static final String customerInformationUrl = "/altevia/o2o/accounts/%s/customer/%s/information"; //客户信息
    public static final String agencyCustomersListUrl = "/altevia/o2o/accounts/%s/agency/%s/customers/%s/list"; //获取机构客户信息列表
    /**
     * Three placeholders: the first follows accounts, and the next two sit one after the other
     * before /list. Swapping arguments silently produces a different path.
     */
    public static final String customersStatusListUrl = "/altevia/o2o/accounts/%s/customers/%s/%s/list"; //某个状态的客户列表

    /**
     * 银联
     */
    public static final String unionpayInitUrl = "/altevia/o2o/credit/unionpay/init"; //初始化
    public static final String unionpaySendSmsUrl = "/altevia/o2o/credit/unionpay/sendsms"; //发送短信验证码
    public static final String unionpayCheckUrl = "/altevia/o2o/credit/unionpay/check";
    public static final String unionpaySubmitUrl = "/altevia/o2o/credit/unionpay/submit"; //提交数据

    /**
     * 手机
     */
    public static final String mobileBaseUrl = vapplyMobileBaseUrl;
    /**
     * The /Json suffix is part of each crawler path and must be kept as written.
     * mobileQuerySummaryUrl lacks it.
     */
    public static final String mobileCrawlerInitUrl = "/mobile/crawler/init/Json";
    public static final String mobileCrawlerLoginUrl = "/mobile/crawler/login/Json";
    public static final String mobileCrawlerSendSmsUrl = "/mobile/crawler/sendsms/Json";
    public static final String mobileCrawlerCheckSmsUrl = "/mobile/crawler/checksms/Json";
    public static final String mobileQuerySummaryUrl = "/mobile/query/summary";
    public static final String mobileQuerySummaryByIdUrl = "/mobile/query/summaryById/Json";
    public static final String mobileQueryCallsByIdUrl = "/mobile/query/callsById/Json";
    public static final String mobileCrawlerStateUrl = "/mobile/query/GetCrawlerStateById/Json";

    /**
     * An alias that reads vapplyBaseUrl, which is already set because it is declared above.
     */
    public static final String appBaseUrl = vapplyBaseUrl;

    /**
     * Concatenated at class initialization. If vapplySesameCreditBaseUrl were null, the result
     * would be "null/creditscore/query/json" rather than a failure.
     */
    public static final String sesameCreditScoreUrl = vapplySesameCreditBaseUrl + "/creditscore/query/json";
    /**
     * 页面url
     */
    public static final String webviewBaseUrl = CommonUtils.k("SERVER_URL_WEBVIEW");
    /**
     * Each page address below is webviewBaseUrl plus a fixed suffix, computed once. With a base of
     * "B", this gives "B/xieyi.html". Addresses with placeholders still need String.format
     * afterwards.
     */
    public static final String agreementPageUrl = webviewBaseUrl + "/xieyi.html";
    public static final String productsPageUrl = webviewBaseUrl + "/products.html";
    public static final String aboutPageUrl = webviewBaseUrl + "/about.html";
    public static final String avatarListPageUrl = webviewBaseUrl + "/avatar_list.html";
    public static final String helpPageUrl = webviewBaseUrl + "/help.html";
    public static final String contactPageUrl = webviewBaseUrl + "/contact.html";
    public static final String questionPageUrl = webviewBaseUrl + "/question.html";
    /**
     * Already carries a query string; String.format(signTwoPageUrl, id, token) fills idcard and
     * then token, inserting the values as given.
     */
    public static final String signTwoPageUrl = webviewBaseUrl + "/sign2.html?idcard=%s&token=%s";
    /**
     * avatar Urls
     */
    public static String avatarImagesUrl = webviewBaseUrl + "/assets/images/avatar";
    /**
     * avatarImagesUrl just above is the only non-final field in this class, so any code may
     * reassign it at runtime; the other page addresses stay fixed.
     */
    public static final String userAgreementPageUrl = webviewBaseUrl + "/user_xieyi.html";
    public static final String rocketPageUrl = webviewBaseUrl + "/rocket.html";
    public static final String loadingPageUrl = webviewBaseUrl + "/loading-rocket.html";
    public static final String articleIndexPageUrl = webviewBaseUrl + "/article-index.html?account=%s&qcrcode=%s";
    /**
     * Four placeholders, filled in order: name, idcard, customerId, token.
     */
    public static final String signPageUrl = webviewBaseUrl + "/sign.html?name=%s&idcard=%s&customerId=%s&token=%s";
    public static final String billListPageUrl = webviewBaseUrl + "/billList.html";
    /**
     * Already contains a ?, so any further parameter must be appended with & rather than another
     * ?.
     */
    public static final String billDetailYhPageUrl = webviewBaseUrl + "/billDetail.html?type=yh";
    public static final String billDetailChPageUrl = webviewBaseUrl + "/billDetail.html?status=ch";
    /**
     * String.format inserts msg as given. Spaces, & or non-ASCII characters are not
     * percent-encoded here.
     */
    public static final String noResultPageUrl = webviewBaseUrl + "/noresult.html?msg=%s";

    public static final String findNoticePageUrl = webviewBaseUrl + "/find_notice.html";
    public static final String findNewsPageUrl = webviewBaseUrl + "/find_news.html";
    public static final String transferInfoPageUrl = webviewBaseUrl + "/transferInfor.html";
    public static final String marketPageUrl = webviewBaseUrl + "/market.html";
    public static final String userXyPageUrl = webviewBaseUrl + "/userxy.html";
    /**
     * Same suffix as agreementPageUrl, so both fields hold equal strings.
     */
    public static final String xieyiPageUrl = webviewBaseUrl + "/xieyi.html";

    /**
     * 其它参数
     */
    //参数值
    public static final int defaultFlag = 0; //默认选择值
    /**
     * The int literal 1 widens to 1.0f when assigned to a float.
     */
    public static final float defaultScale = 1; //默认缩放值

    /**
     * A charset name in the form accepted by java.nio.charset.Charset.forName and
     * String.getBytes(String).
     */
    public static final String charsetName = "UTF-8";
    public static final String apiVersion = "v1";
    public static final String clientCode = "35";
    /**
     * Looked up through CommonUtils.k at class initialization, like the base addresses, rather
     * than written as a literal.
     */
    public static final String umengChannel = CommonUtils.k("UMENG_CHANNEL");
    /**
     * The first argument is the address and the second the account:
     * String.format(accountQueryFormat, helpPageUrl, "a1") yields helpPageUrl followed by
     * "?account=a1". Applied to an address that already has a query, such as billDetailYhPageUrl,
     * it would add a second ?.
     */
    public static final String accountQueryFormat = "%s?account=%s";
    /**
     * A public alias of the private serverNormalBaseUrl. Declared last, it reads the value already
     * resolved with the other base addresses.
     */
    public static final String normalBaseUrl = serverNormalBaseUrl;

}
