/*
 * Holds the event IDs sent to Umeng analytics and passes every record call to MobclickAgent.
 * recordEvent labels an event with the current channel from InterfaceConfig, recordEventWithLabel
 * takes any label, and recordEventValue sends a numeric value with an optional label attribute.
 * The first group of constants counts channel actions and requests, the second names single user
 * actions. The class keeps no state.
 */
package com.altevia.jlh_app.collectstats;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import com.umeng.analytics.MobclickAgent;
import com.altevia.jlh_app.global.InterfaceConfig;

/**
 * 功能：用于统计的事件
 */
public class CollectStatsEventFactory {

    /**
     * 渠道统计
     **/
    public static final String LOGIN_CLICK_TOTAL = "loginClickTotal_channel_acc";
    /**
     * Each value is sent unchanged as the Umeng event ID, so editing a string changes which event
     * gets counted.
     */
    public static final String REGISTER_CLICK_TOTAL = "registerClickTotal_channel_acc";
    public static final String ACTIVATE_TOTAL = "activateTotal_channel_acc";
    public static final String APPLY_STEP_ONE_OVER = "applyStepOneOver_channel_acc";
    public static final String APPLY_STEP_ALL_OVER = "applyStepAllOver_channel_acc";
    public static final String LOAN_MONEY_TOTAL = "loanMoneyTotal_channel_value";
    /**
     * The request counters come in pairs, one for all requests and one for failed ones, for three
     * targets: self, mobile and AlteVia.
     */
    public static final String REQUEST_SELF_ALL = "requestSelfAll_url_acc";
    public static final String REQUEST_SELF_FAILED = "requestSelfFailed_url_acc";
    public static final String REQUEST_MOBILE_ALL = "requestMobileAll_url_acc";
    public static final String REQUEST_MOBILE_FAILED = "requestMobileFailed_url_acc";
    public static final String REQUEST_ALTEVIA_ALL = "requestAlteViaAll_url_acc";
    public static final String REQUEST_ALTEVIA_FAILED = "requestAlteViaFailed_url_acc";
    public static final String CLICK_UPDATE_TOTAL = "clickUpdateTotal_channel_acc";
    public static final String REGISTER_OK_TOTAL = "registerOkTotal_channel_acc";
    public static final String LOGIN_OK_TOTAL = "loginOkTotal_channel_acc";

    /**
     * 事件聚合
     **/
    public static final String APPLY_CREDIT = "apply_credit";
    public static final String APPLY_REGIST = "apply_regist";
    public static final String BACK_AUTHENTICATION = "back_authentication";
    public static final String BACK_BASIC_INFO = "back_basic_info";
    public static final String CONFIRM_ADV_CLEAN = "confirm_advClean";
    /**
     * Deprecated entries stay defined, so existing callers still compile, but with a warning.
     */
    @Deprecated
    public static final String GET_HUABEI_SUCCESS = "get_huabei_success";
    public static final String HOME_ALLSAME_OVER = "home_allsame_over";
    public static final String HOME_CONFORM_SYNC = "home_conform_sync";
    public static final String HOME_ID_CARD_SAME_NO_SYNC = "home_idCardSame_no_sync";
    public static final String HOME_ID_CARD_SAME_SYNC = "home_idCardSame_sync";
    public static final String IS_PAY_FUND_SOCIAL = "is_pay_fundSocial";
    public static final String LOGIN = "login";
    public static final String MODIFY_BANK_PHONE_NUM = "modify_bank_phoneNum";
    public static final String NO_PAY_FUND_SOCIAL = "no_pay_fundSocial";
    public static final String PAY_OVER_DATE_BILL = "pay_overDate_bill";
    public static final String QUERY_NOTICE_DETAILS = "query_notice_details";
    public static final String REGIST_CLAIM_SYNC = "regist_claim_sync";
    public static final String REGIST_COMPLETE_SYNC = "regist_complete_sync";
    public static final String REGIST_SUCCESS = "regist_success";
    public static final String REGIST_UN_BIND = "regist_un_bind";
    @Deprecated
    public static final String RESTART_GET_HUABEI = "restart_get_huabei";
    /**
     * The string is spelled differently from the constant name, and only the string is reported.
     */
    public static final String SUBMIT_DRAW_MONEY = "subbmit_drawMoney";
    public static final String USE_CREDIT_CARD = "use_credit_card";
    public static final String USE_DEBIT_CARD = "use_debit_card";

    /**
     * 记录自定义事件
     *
     * @param context
     * @param eventId
     */
    public static void recordEvent(Context context, String eventId) {
        // Reads InterfaceConfig.umengChannel at call time, so each event is grouped under the
        // channel set when it fires. A null channel is passed on as a null label.
        recordEventWithLabel(context, eventId, InterfaceConfig.umengChannel);
    }

    /**
     * 记录自定义事件带标签
     *
     * @param context
     * @param eventId
     * @param label
     */
    public static void recordEventWithLabel(Context context, String eventId, String label) {
        MobclickAgent.onEvent(context, eventId, label);
    }

    /**
     * 记录自定义事件携带数值
     *
     * @param context
     * @param eventId
     * @param label
     * @param value
     */
    public static void recordEventValue(Context context, String eventId, String label, int value) {
        // The label, when given, is sent as the "label" attribute, and value is recorded as the
        // event's numeric measure under eventId.
        Map<String, String> map = null;
        if (label != null) {
            map = new HashMap<String, String>();
            map.put("label", label);
        }
        // With no label the map stays null, and the event carries only eventId and value.
        MobclickAgent.onEventValue(context, eventId, map, value);
    }
}
