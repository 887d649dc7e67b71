/*
 * Application class that keeps a static stack of open activities and drives app-wide background
 * work: SDK setup, push-token binding, logout, a flower-summary fetch and save, and polling of a
 * mobile-bill crawler followed by a prereview call. Activities push and pop themselves through
 * addActivity and removeActivity. Most network calls build their HttpUtil from the last
 * NavigationActivity on that stack and do nothing when none is open. Crawler polling and prereview
 * share the requestPending, waitingRetry, needsDelayedPrereview, retryCount and pollIntervalMs
 * fields and one lazily created Handler. cancelPolling puts all of these back to their defaults.
 */
package com.altevia.jlh_app.global;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Handler;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;

import cat.ereza.customactivityoncrash.CustomActivityOnCrash;

import com.android.volley.Request;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.utils.Log;
import com.altevia.jlh_app.R;
import com.altevia.jlh_app.apply.ApplyStatusHelper;
import com.altevia.jlh_app.base.BaseActivity;
import com.altevia.jlh_app.base.BaseFragmentActivity;
import com.altevia.jlh_app.entities.UserInfoEntity;
import com.altevia.jlh_app.entities.V4OrderDetailEntity;
import com.altevia.jlh_app.entities.AlteviaAlipayEntity;
import com.altevia.jlh_app.entities.AlteviaBankEntity;
import com.altevia.jlh_app.entities.AlteviaMobileEntity;
import com.altevia.jlh_app.main.launch.CustomErrorActivity;
import com.altevia.jlh_app.main.launch.LaunchActivity;
import com.altevia.jlh_app.main.navigation.NavigationActivity;
import com.altevia.jlh_app.service.LocalLocationService;
import com.altevia.jlh_app.utils.CommonUtils;
import com.altevia.jlh_app.utils.HttpUtil;
import com.altevia.jlh_app.utils.JsonUtils;
import com.altevia.jlh_app.utils.SharedPreUtils;
import com.altevia.jlh_app.utils.TooltipUtils;
import com.altevia.jlh_app.utils.net.RequestListener;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;
import java.util.Timer;
import java.util.TimerTask;
import java.util.WeakHashMap;

import org.json.JSONObject;

public class App extends MultiDexApplication {

    /**
     * Stays null until initSdks loads it from the assets folder.
     */
    public static Typeface iconFont;

    private static App instance;
    /**
     * Static, so it holds activities across the process; the top of the stack is the most recently
     * added activity.
     */
    private static Stack<android.app.Activity> activityStack = new Stack<Activity>();
    /**
     * Set by the first back press and cleared by a timer 2000 ms later; a second press inside that
     * window exits.
     */
    private static Boolean exitPending = false;

    public boolean isUmengTokenBound() {
        return UserInfoEntity.INSTANCE.getIsBindUmengToken();
    }

    public void setUmengTokenBound(boolean isBoundToUmengToken) {
        UserInfoEntity.INSTANCE.setIsBindUmengToken(isBoundToUmengToken);
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    /**
     * Filled by the push-register success callback; bindUmengDeviceToken sends nothing while it is
     * empty.
     */
    private String deviceToken;
    private boolean initialized = false;

    /**
     * 查询进度请求正在等待响应
     */
    private boolean requestPending = false;

    /**
     * 重试等待
     */
    private boolean waitingRetry = false;

    /**
     * 是否延迟预审（默认false，预审后申请状态为2或34时为true）
     */
    private boolean needsDelayedPrereview = false;

    /**
     * 剩余重试次数（默认2，每次轮询重试时递减）
     */
    private int retryCount = 2;

    /**
     * 重试间隔
     */
    private int pollIntervalMs = 30 * 1000;

    /**
     * Created lazily at the first delayed post, and set to null by cancelPolling, so the next post
     * builds a new Handler on the calling thread's looper.
     */
    private Handler handler = null;

    /**
     * 轮询重试runnable
     */
    private Runnable crawlerPollTask = new Runnable() {
        @Override
        public void run() {
            // Each delayed crawler re-query spends one retry before it runs. Starting from 2, a
            // third waiting answer finds retryCount at 0 and ends in onCrawlerFailed.
            retryCount--;
            pollCrawlerState();
        }
    };

    /**
     * Posted with a delay after a failed prereview, or when a prereview answer set
     * needsDelayedPrereview.
     */
    private Runnable prereviewTask = new Runnable() {
        @Override
        public void run() {
            fetchPrereview();
        }
    };

    /**
     * Duplicates are ignored, so an activity that registers twice still appears once in the stack.
     */
    public void addActivity(Activity activity) {
        if (activity != null && !activityStack.contains(activity)) {
            activityStack.add(activity);
        }
    }

    /**
     * Returns null when the stack is empty; callers such as the toast and dialog helpers receive
     * that null as it is.
     */
    public Activity getTopActivity() {
        if (activityStack != null && activityStack.size() > 0) {
            return activityStack.lastElement();
        }
        return null;
    }

    /**
     * Also finishes the activity, so callers should not call finish() on it themselves.
     */
    public void removeActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            activity.finish();
        }
    }

    public void removeActivitiesByClass(Class<?> cls) {
        // Walks from the top down, so removing an element does not shift the indexes still to be
        // visited.
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            Activity activity = activityStack.get(i);
            if (activity.getClass().equals(cls)) {
                removeActivity(activity);
            }
        }
    }

    /**
     * Finishes each non-null entry first, then empties the stack in one step, so the loop indexes
     * stay valid while it runs.
     */
    public void finishAllActivities() {
        for (int i = 0; i < activityStack.size(); i++) {
            if (null != activityStack.get(i)) {
                activityStack.get(i).finish();
            }
        }
        activityStack.clear();
    }

    /**
     * Stops location updates and any polling before it finishes the activities. The whole teardown
     * is wrapped so an exception from any step is only printed.
     */
    public void exitApp(Context context) {
        try {
            if (locationService != null) {
                locationService.unregisterListener(locationListener);
                locationService.stop();
            }
            stopPolling();
            finishAllActivities();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns true only when this press exits the app; on the first press it shows a toast and
     * returns false.
     */
    public boolean handleBackPress(Activity activity) {
        if (exitPending) {
            // 退出应用
            exitApp(activity);
            return true;
        } else {
            exitPending = true;  // 提示再按一次退出
            TooltipUtils.showToast(activity, getString(R.string.toast_info_press_again_to_quit));
            // The task clears the flag and then cancels its own timer, so each first press leaves
            // at most one short-lived timer thread.
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    exitPending = false;
                    timer.cancel();
                }
            }, 2000);
            return false;
        }
    }

    /**
     * Null until onCreate has run.
     */
    public static App getInstance() {
        return instance;
    }

    public boolean isInitialized() {
        return initialized;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Only the instance is recorded here; SDK setup waits for an explicit initSdks call.
        instance = this;
    }

    /**
     * app需要用到的一些初始化，只在首次调用时执行
     */
    public void initSdks() {
        // The flag is raised before any setup runs, so a second call skips everything even if the
        // first call is still running or failed partway.
        if (!initialized) {
            initialized = true;

            // 崩溃处理
            CustomActivityOnCrash.install(this);
            // The crash handler is installed before the other SDKs so that crashes during their
            // setup also open CustomErrorActivity.
            CustomActivityOnCrash.setErrorActivityClass(CustomErrorActivity.class);

            // 注册iconfont字体文件
            App.iconFont = Typeface.createFromAsset(getAssets(), "iconfont/iconfont.ttf");

            // 初始化Fresco图片框架
            Fresco.initialize(getApplicationContext());

            // 友盟推送注册
            registerUmengPush();

            // 分享到微信、QQ等配置
            configureShareSdk();

            // 注册百度定位服务
            locationService = new LocalLocationService(getApplicationContext());
            // The listener is attached and options are set, but nothing here starts the service.
            locationService.registerListener(locationListener);
            locationService.setOption(locationService.getDefaultOption());
        }
    }

    /**
     * Runs before configureShareSdk in initSdks. That method sets the same shared DEBUG flag back
     * to false, so false is the value that stays.
     */
    private void registerUmengPush() {
        // 开启调试模式，方便定位错误。
        com.umeng.socialize.Config.DEBUG = true;

        // 不加密
        MobclickAgent.enableEncrypt(false);

        // 友盟推送
        PushAgent agent = PushAgent.getInstance(App.this);
        agent.setDebugMode(false);

        // Registration is asynchronous, and the token reaches this class only through onSuccess.
        agent.register(new IUmengRegisterCallback() {

            @Override
            public void onSuccess(String deviceToken) {
                // The token is stored before any binding attempt, so a later bindUmengDeviceToken
                // call can still use it if no activity was open at this point.
                App.this.deviceToken = deviceToken;
                CommonUtils.log(getClass(), "umeng push register success, token: " + deviceToken);

                // 尚未绑定时尝试绑定设备
                if (!isUmengTokenBound()) {
                    // Binding needs an activity to run on. With an empty stack it is skipped here
                    // and waits for a later bindUmengDeviceToken call.
                    Activity topActivity = App.getInstance().getTopActivity();
                    if (topActivity != null) {
                        topActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                bindUmengDeviceToken();
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(String s, String s1) {
                CommonUtils.log(getClass(), "umeng push register fail, s: " + s + ", s1: " + s1);
            }
        });
    }

    /**
     * Settings for the social share SDK and its platform app keys.
     */
    private void configureShareSdk() {
        UMShareAPI.get(this);
        Log.LOG = false;
        com.umeng.socialize.Config.DEBUG = false;
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
    }


    /**
     * Sends the token only when it is non-empty, not yet marked bound, and the user is logged in.
     * A successful answer sets the bound flag, which stops later calls from sending it again.
     */
    public void bindUmengDeviceToken() {
        if (!TextUtils.isEmpty(deviceToken) && !isUmengTokenBound() && UserInfoEntity.INSTANCE.isUserLoginOk()) {
            HttpUtil httpUtil = null;
            // The loop does not break, so when several NavigationActivity entries exist the one
            // nearest the top is used.
            for (Activity activity : activityStack) {
                if (activity.getClass().equals(NavigationActivity.class)) {
                    httpUtil = HttpUtil.getInstance(activity, activity);
                }
            }
            // Falls back to the top activity when no NavigationActivity is open. Unlike the other
            // network methods, this one still sends its request in that case.
            if (null == httpUtil) {
                httpUtil = HttpUtil.getInstance(getTopActivity(), getTopActivity());
            }

            Map<String, Object> map = new WeakHashMap<>();
            map.put("customerId", UserInfoEntity.INSTANCE.getUserAccountId());
            map.put("deviceToken", deviceToken);
            map.put("system", "android");

            httpUtil.postJson(HttpUtil.getFullUrl("/umeng/bindDriveToken"), map, new RequestListener() {
                @Override
                public void onSuccess(String res) {
                    // An answer that fails validation leaves the bound flag as it was, so a later
                    // call will try again.
                    if (UserInfoEntity.valideResSuccess(res)) {
                        setUmengTokenBound(true);
                        CommonUtils.log(getClass(), "Umeng deviceToken bind success");
                    }
                }

                @Override
                public void onError(String error) {
                    // A failed request explicitly marks the token unbound, so the next eligible
                    // call resends it.
                    setUmengTokenBound(false);
                    TooltipUtils.showToast(getTopActivity(), error);
                }
            });
        }
    }

    /**
     * Matches this process's pid against the running processes and returns that entry's name, or
     * null when none matches.
     */
    private String getProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }


    /**
     * 清除相关的缓存数据，只保留UserGuidePassed和UserAccountId
     */
    private void clearUserData() {
        // The account id is read before the entities are cleared and written back afterwards, so
        // it is the only user value carried over.
        String userAccountId = UserInfoEntity.INSTANCE.getUserAccountId();

        // 清内存数据
        UserInfoEntity.INSTANCE.clearAllData();
        AlteviaBankEntity.INSTANCE.clearAllData();
        AlteviaMobileEntity.INSTANCE.clearAllData();
        AlteviaAlipayEntity.INSTANCE.clearAllData();
        // Shared preferences are wiped as well, which is why the guide-passed flag has to be set
        // again just below.
        SharedPreUtils.getInstance().clear();

        // 保留引导页永不消失
        UserInfoEntity.INSTANCE.setUserGuidePassed();
        UserInfoEntity.INSTANCE.setUserAccountId(userAccountId);
    }

    /**
     * 用户登出 请求退出接口，无论请求成功或失败，均关闭所有Activity
     */
    public void logout() {
        // The logout URL and token are built synchronously inside requestServerLogout, so they are
        // read before clearUserData runs on the next line.
        requestServerLogout();
        clearUserData();
    }

    private void requestServerLogout() {
        final UserInfoEntity userInfoEntity = UserInfoEntity.INSTANCE;
        final Map<String, Object> parms = new HashMap<String, Object>();
        parms.put("accessToken", userInfoEntity.getUserLoginToken());
        // The HttpUtil is bound to whatever activity is on top, which may be null when the stack
        // is empty.
        HttpUtil httpUtil = HttpUtil.getInstance(getInstance().getTopActivity(), getInstance().getTopActivity());
        // Both success and error go to onLogoutDone, so the server's answer never changes what the
        // client does.
        httpUtil.getJson(HttpUtil.getFullUrl("/security/logout") + userInfoEntity.getAppendTokenQ(), false, new RequestListener() {
            @Override
            public void onSuccess(String res) {
                onLogoutDone();
            }

            @Override
            public void onError(String error) {
                onLogoutDone();
            }
        });
    }

    private void onLogoutDone() {
        // The app starts again, logged out; the new screen is not in the stack yet, so it stays.
        CommonUtils.startActivity(getTopActivity(), LaunchActivity.class);
        getInstance().finishAllActivities();
    }

    /**
     * Status moves UNCHECK to CHECKING to OK while the summary is fetched, then SERVER_SAVING to
     * SERVER_SAVED while it is stored. A summary that is already OK skips the query and goes
     * straight to saving.
     */
    public void fetchFlowerSummary() {
        if (AlteviaAlipayEntity.INSTANCE.getFlowerSummaryStatus() == AlteviaAlipayEntity.S_I_FLOWER_STATUS_SUMMARY_OK) {
            // 花呗额度已获取
            saveFlowerSummary();
        } else {
            // 花呗额度未获取
            HttpUtil httpUtil = null;
            for (Activity activity : activityStack) {
                if (activity.getClass().equals(NavigationActivity.class)) {
                    httpUtil = HttpUtil.getInstance(activity, activity);
                }
            }
            // Without an open NavigationActivity nothing is sent and the status stays unchanged.
            if (httpUtil != null) {
                // CHECKING marks the query as in flight until one of the callbacks replaces it.
                AlteviaAlipayEntity.INSTANCE.setFlowerSummaryStatus(AlteviaAlipayEntity.S_I_FLOWER_STATUS_SUMMARY_CHECKING);
                Map<String, Object> map = new WeakHashMap<>();
                map.put("Token", AlteviaAlipayEntity.INSTANCE.getToken());
                httpUtil.requestString(Request.Method.POST, HttpUtil.getPublicUrl("/query/alipay/flower/summary"), false, new JSONObject(map), true, new RequestListener() {
                    @Override
                    public void onSuccess(String res) {
                        String statusCode = JsonUtils.getString(res, "StatusCode");
                        if ("0".equals(statusCode)) {
                            String result = JsonUtils.getString(res, "Result");
                            String flowerBalance = JsonUtils.getString(result, "E_commercelimit");
                            String commercelimitIn3Use = JsonUtils.getString(result, "E_commercelimit_In3_use");
                            String commercelimitIsoverdue = JsonUtils.getString(result, "E_commercelimit_Isoverdue");
                            AlteviaAlipayEntity.INSTANCE.setFlowersBalance(flowerBalance);
                            AlteviaAlipayEntity.INSTANCE.setCommercelimitIn3Use(commercelimitIn3Use);
                            AlteviaAlipayEntity.INSTANCE.setCommercelimitIsoverdue(commercelimitIsoverdue);
                            // OK is set before saving so that, if the save fails, the next
                            // fetchFlowerSummary call retries only the save.
                            AlteviaAlipayEntity.INSTANCE.setFlowerSummaryStatus(AlteviaAlipayEntity.S_I_FLOWER_STATUS_SUMMARY_OK);
                            saveFlowerSummary();
                        } else {
                            String statusDescription = JsonUtils.getString(res, "StatusDescription");
                            CommonUtils.log(getClass(), statusDescription);
                            // A non-zero StatusCode and a transport error both reset the status to
                            // UNCHECK, so the next call queries again.
                            AlteviaAlipayEntity.INSTANCE.setFlowerSummaryStatus(AlteviaAlipayEntity.S_I_FLOWER_STATUS_SUMMARY_UNCHECK);
                        }
                    }

                    @Override
                    public void onError(String error) {
                        AlteviaAlipayEntity.INSTANCE.setFlowerSummaryStatus(AlteviaAlipayEntity.S_I_FLOWER_STATUS_SUMMARY_UNCHECK);
                    }
                });
            }
        }
    }

    /**
     * 保存花呗账单
     */
    private void saveFlowerSummary() {
        // Also used directly by fetchFlowerSummary when the summary was already fetched earlier.
        HttpUtil httpUtil = null;
        for (Activity activity : activityStack) {
            if (activity.getClass().equals(NavigationActivity.class)) {
                httpUtil = HttpUtil.getInstance(activity, activity);
            }
        }
        if (httpUtil != null) {
            Map<String, Object> map = new WeakHashMap<>();
            map.put("antsChantFlowersMoney", AlteviaAlipayEntity.INSTANCE.getFlowersBalance());
            map.put("commercelimitIn3Use", AlteviaAlipayEntity.INSTANCE.getCommercelimitIn3Use());
            map.put("commercelimitIsoverdue", AlteviaAlipayEntity.INSTANCE.getCommercelimitIsoverdue());
            map.put("customerId", UserInfoEntity.INSTANCE.getUserAccountId());

            // SERVER_SAVING lasts only while the request is in flight; an invalid answer or an
            // error drops the status back to OK so the save can be retried.
            AlteviaAlipayEntity.INSTANCE.setFlowerSummaryStatus(AlteviaAlipayEntity.S_I_FLOWER_STATUS_SERVER_SAVING);
            httpUtil.requestJson(Request.Method.POST, HttpUtil.getFullUrl("/apply/AntsChantBill") + UserInfoEntity.INSTANCE.getAppendTokenQ(), false, new JSONObject(map), new RequestListener() {
                @Override
                public void onSuccess(String res) {
                    if (UserInfoEntity.valideResSuccess(res)) {
                        CommonUtils.log(getClass(), "恭喜你,获取花呗额度,保存成功!");
                        AlteviaAlipayEntity.INSTANCE.setFlowerSummaryStatus(AlteviaAlipayEntity.S_I_FLOWER_STATUS_SERVER_SAVED);
                    } else {
                        AlteviaAlipayEntity.INSTANCE.setFlowerSummaryStatus(AlteviaAlipayEntity.S_I_FLOWER_STATUS_SUMMARY_OK);
                    }
                }

                @Override
                public void onError(String error) {
                    AlteviaAlipayEntity.INSTANCE.setFlowerSummaryStatus(AlteviaAlipayEntity.S_I_FLOWER_STATUS_SUMMARY_OK);
                }
            });
        }
    }

    /**
     * 获取申请状态及订单详情，成功后继续检测爬虫状态
     */
    private void fetchApplyInfo() {
        HttpUtil httpUtil = null;
        for (Activity activity : activityStack) {
            if (activity.getClass().equals(NavigationActivity.class)) {
                httpUtil = HttpUtil.getInstance(activity, activity);
            }
        }
        if (httpUtil != null) {
            // Two chained GETs. The first stores the apply status, and the second loads the order
            // detail that the crawler query needs.
            httpUtil.getJson(HttpUtil.getFullUrl(String.format("/apply/getCustomerApplyInfo/%s", UserInfoEntity.INSTANCE.getUserAccountId())) + UserInfoEntity.INSTANCE.getAppendTokenQ(), new RequestListener() {
                @Override
                public void onSuccess(String res) {
                    String data = JsonUtils.getString(res, "data");
                    String applyStatus = JsonUtils.getString(data, "applyStatus");
                    UserInfoEntity.INSTANCE.setCurApplyStatus(applyStatus);

                    // The lookup is repeated because the stack may have changed while the first
                    // request was in flight.
                    HttpUtil httpUtil = null;
                    for (Activity activity : activityStack) {
                        if (activity.getClass().equals(NavigationActivity.class)) {
                            httpUtil = HttpUtil.getInstance(activity, activity);
                        }
                    }
                    if (httpUtil != null) {
                        httpUtil.getJson(HttpUtil.getFullUrl(String.format("/apply/getApplyInfoByCustomerId/%s", UserInfoEntity.INSTANCE.getUserAccountId())) + UserInfoEntity.INSTANCE.getAppendTokenQ(), new RequestListener() {
                            @Override
                            public void onSuccess(String res) {
                                // An answer that fails validation clears the stored order detail
                                // instead of leaving an old one in place.
                                if (UserInfoEntity.valideResSuccess(res)) {
                                    String body = JsonUtils.getString(res, "data");
                                    V4OrderDetailEntity orderDetailEntity = JsonUtils.fromJson(body, V4OrderDetailEntity.class);
                                    UserInfoEntity.INSTANCE.setCurV4OrderDetailEntity(orderDetailEntity);

                                    // 检测爬虫数据是否有效
                                    if (orderDetailEntity != null && orderDetailEntity.getMobileBillId() != null) {
                                        // Called back only when the detail has a mobile bill id.
                                        // Without one, pollCrawlerState would call fetchApplyInfo
                                        // again, so this check prevents an endless loop.
                                        pollCrawlerState();
                                    }
                                } else {
                                    UserInfoEntity.INSTANCE.setCurV4OrderDetailEntity(null);
                                }
                            }

                            @Override
                            public void onError(String error) {
                                TooltipUtils.showToast(getTopActivity(), error);
                            }
                        });
                    }
                }

                @Override
                public void onError(String error) {
                    TooltipUtils.showToast(getTopActivity(), error);
                }
            });
        }
    }

    /**
     * 查询手机账单爬虫状态，直到爬虫查询完毕后才停止
     */
    public void pollCrawlerState() {
        // A temporary apply status of 40, set by a prereview that returned an error step, stops
        // all further polling here.
        switch (UserInfoEntity.INSTANCE.getCurApplyStatusTemp()) {
            case 40:
                return;
        }

        HttpUtil httpUtil = null;
        for (Activity activity : activityStack) {
            if (activity.getClass().equals(NavigationActivity.class)) {
                httpUtil = HttpUtil.getInstance(activity, activity);
            }
        }

        // waitingRetry stays true from a delayed prereview post until cancelPolling clears it.
        // Until then, every call here is ignored.
        if (httpUtil != null && !requestPending && !waitingRetry) { // 请求进行中不能重复发起请求
            // After a prereview that left the status at 2 or 34, the next call waits
            // pollIntervalMs and runs the prereview again instead of querying the crawler.
            if (needsDelayedPrereview) {
                needsDelayedPrereview = false;
                waitingRetry = true;
                if (handler == null) {
                    handler = new Handler();
                }
                handler.postDelayed(prereviewTask, pollIntervalMs);
                return;
            }

            // A mobile bill id is needed for the crawler query. fetchApplyInfo reloads the order
            // detail and calls back into pollCrawlerState only when the detail loads with a mobile bill id.
            if (UserInfoEntity.INSTANCE.getCurV4OrderDetailEntity() == null || UserInfoEntity.INSTANCE.getCurV4OrderDetailEntity().getMobileBillId() == null) { // 返回为空不能继续下面请求
                // 订单信息为空，重新获取申请状态及订单信息
                fetchApplyInfo();
                return;
            }

            // The query is keyed by the mobile bill id from the stored order detail.
            Map<String, Object> map = new HashMap<>();
            map.put("id", UserInfoEntity.INSTANCE.getCurV4OrderDetailEntity().getMobileBillId());

            // Raised before sending so that overlapping calls are dropped. Every callback path
            // clears it, either directly or through cancelPolling.
            requestPending = true;
            httpUtil.requestString(Request.Method.POST, HttpUtil.getCrawlerUrl("/mobile/query/GetCrawlerStateById/Json"), false, new JSONObject(map), true, new RequestListener() {
                @Override
                public void onSuccess(String res) {
                    CommonUtils.log(getClass(), res);
                    String statusCode = JsonUtils.getString(res, "StatusCode");
                    if ("0".equals(statusCode)) {
                        String body = JsonUtils.getString(res, "Result");
                        String code = JsonUtils.getString(body, "Code");
                        // A ready code goes straight to prereview, and a waiting code re-polls
                        // while retries remain. Any other code or a non-zero StatusCode is treated
                        // as a crawler failure.
                        if (AlteviaMobileEntity.INSTANCE.getIsGetCrawlerStateOk(code)) {
                            // 爬虫数据已获取，准备调用预审
                            requestPending = false;
                            fetchPrereview();
                        } else if (AlteviaMobileEntity.INSTANCE.getIsGetCrawlerStateWaiting(code)) {
                            // 爬虫数据获取中，间隔一段时间后再次查询
                            requestPending = false;
                            // Example with the defaults: the first waiting answer posts a poll (2
                            // → 1), the second posts one (1 → 0), and the third finds 0 and ends
                            // in onCrawlerFailed. That makes three queries about 30 s apart.
                            if (retryCount > 0) {
                                postCrawlerPoll();
                            } else {
                                onCrawlerFailed();
                            }
                        } else {
                            onCrawlerFailed();
                        }
                    } else {
                        // onCrawlerFailed goes through cancelPolling, which also clears
                        // requestPending on this path.
                        onCrawlerFailed();
                    }
                }

                @Override
                public void onError(String error) {
                    requestPending = false;
                    // A transport error polls again after the interval, spending a retry like a
                    // waiting answer.
                    if (retryCount > 0) {
                        postCrawlerPoll();
                    } else {
                        // Once the retries are used up after transport errors, polling simply
                        // stops, and no bill record is submitted.
                        cancelPolling();
                    }
                }
            });
        }
    }

    /** Queues the next crawler query after the poll interval; each run spends a retry. */
    private void postCrawlerPoll() {
        // Posting the same runnable again does not remove an earlier queued post.
        if (handler == null) {
            handler = new Handler();
        }
        handler.postDelayed(crawlerPollTask, pollIntervalMs);
    }

    /**
     * 调用预审核接口获取最新的流程进度
     */
    private void fetchPrereview() {
        // Runs both after a ready crawler answer and from the delayed prereviewTask.
        HttpUtil httpUtil = null;
        for (Activity activity : activityStack) {
            if (activity.getClass().equals(NavigationActivity.class)) {
                httpUtil = HttpUtil.getInstance(activity, activity);
            }
        }
        // Skipped while another crawler or prereview request is in flight.
        if (httpUtil != null && !requestPending) {
            requestPending = true;
            Map<String, Object> map = new HashMap<>();
            httpUtil.requestJson(Request.Method.POST, HttpUtil.getFullUrl(String.format("/apply/%s/prereview", UserInfoEntity.INSTANCE.getUserAccountId())) + UserInfoEntity.INSTANCE.getAppendTokenQ(), false, new JSONObject(map), new RequestListener() {
                @Override
                public void onSuccess(String res) {
                    // Resetting first also puts pollIntervalMs back to 30000 and retryCount back
                    // to 2 before this answer's values are applied below.
                    cancelPolling();
                    CommonUtils.log(getClass(), res);
                    if (UserInfoEntity.valideResSuccess(res)) {
                        String data = JsonUtils.getString(res, "data");
                        String applyStep = JsonUtils.getString(data, "applyStep");
                        if (!CommonUtils.isEmpty(applyStep)) {
                            // Step 40 is kept only as a temporary status along with its error
                            // message. This leaves the main apply status untouched and makes
                            // pollCrawlerState stop at its first check.
                            if (ApplyStatusHelper.getStatusCode(applyStep) == 40) {
                                // 错误提醒
                                String msg = JsonUtils.getString(data, "message");
                                UserInfoEntity.INSTANCE.setErrorMsg(msg);

                                // 临时存储本地申请状态
                                UserInfoEntity.INSTANCE.setCurApplyStatusTemp(applyStep);
                            } else {
                                // 更新本地申请状态
                                UserInfoEntity.INSTANCE.setCurApplyStatus(applyStep);
                            }
                        }
                        // intervalSecond is read as whole seconds. For example, "15" gives a
                        // pollIntervalMs of 15000.
                        String intervalSecond = JsonUtils.getString(data, "intervalSecond");
                        if (40 != UserInfoEntity.INSTANCE.getCurApplyStatusTemp()) {
                            pollIntervalMs = Integer.parseInt(intervalSecond) * 1000;
                            // Statuses 2 and 34 arm one delayed prereview, which the next
                            // pollCrawlerState call schedules.
                            if (2 == UserInfoEntity.INSTANCE.getCurApplyStatus()
                                    || 34 == UserInfoEntity.INSTANCE.getCurApplyStatus()) {
                                needsDelayedPrereview = true;
                            }
                        }

                        // 通知相关监听器更新状态
                        Activity activity = App.getInstance().getTopActivity();
                        // Only the top activity is told about the change, and only if it extends
                        // BaseActivity or BaseFragmentActivity.
                        if (activity != null) {
                            if (activity instanceof BaseActivity) {
                                ((BaseActivity) activity).onApplyStatusChangeListener();
                            } else if (activity instanceof BaseFragmentActivity) {
                                ((BaseFragmentActivity) activity).onApplyStatusChangeListener();
                            }
                        }
                    }
                }

                @Override
                public void onError(String error) {
                    // 预审请求失败，延迟后重试
                    requestPending = false;
                    // waitingRetry blocks crawler polling until the retried prereview succeeds and
                    // cancelPolling clears it.
                    waitingRetry = true;
                    if (handler == null) {
                        handler = new Handler();
                    }
                    handler.postDelayed(prereviewTask, pollIntervalMs);
                }
            });
        }
    }

    /**
     * 取消自动更新申请状态的Handler并重置标记
     */
    public void stopPolling() {
        // Public entry point to the same reset; exitApp calls it during exit.
        cancelPolling();
    }

    /**
     * 取消爬虫轮询
     */
    private void cancelPolling() {
        // When no handler exists, nothing is queued, and only the flags below need resetting.
        if (handler != null) {
            handler.removeCallbacks(crawlerPollTask);
            handler.removeCallbacks(prereviewTask);
            // Passing null removes every remaining callback and message on this handler, not only
            // the two named runnables.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        needsDelayedPrereview = false;
        waitingRetry = false;
        requestPending = false;
        // The defaults set here match the field initializers: 2 retries and 30000 ms between
        // polls.
        retryCount = 2;
        pollIntervalMs = 30 * 1000;
    }

    /**
     * 爬虫查询手机账单失败或超过重试次数，提交账单记录
     */
    private void onCrawlerFailed() {
        // Polling state is reset before the record request, so addMobileBillRecord can raise
        // requestPending again.
        cancelPolling();
        addMobileBillRecord();
    }

    /**
     * requestPending is raised when the record request is sent. The success callback clears it
     * through cancelPolling, and the error callback clears it directly.
     */
    private void addMobileBillRecord() {
        HttpUtil httpUtil = null;
        for (Activity activity : activityStack) {
            if (activity.getClass().equals(NavigationActivity.class)) {
                httpUtil = HttpUtil.getInstance(activity, activity);
            }
        }
        if (httpUtil != null) {
            requestPending = true;
            httpUtil.requestJson(Request.Method.POST, HttpUtil.getFullUrl(String.format("/apply/addMobileBillRecord/%s", UserInfoEntity.INSTANCE.getUserAccountId())) + UserInfoEntity.INSTANCE.getAppendTokenQ(), false, new JSONObject(), new RequestListener() {
                @Override
                public void onSuccess(String res) {
                    cancelPolling();
                    if (UserInfoEntity.valideResSuccess(res)) {
                        String data = JsonUtils.getString(res, "data");
                        String status = JsonUtils.getString(data, "status"); // 当前提交账单状态
                        String applyTimes = JsonUtils.getString(data, "applyTimes"); // 申请次数
                        // && binds tighter than ||, so the dialog appears for status "2", or for
                        // status "0" with applyTimes "0". For example, status "0" with applyTimes
                        // "1" shows nothing.
                        if ("0".equals(status) && "0".equals(applyTimes) || "2".equals(status)) { // 账单拉取失败，提示重新拉取
                            TooltipUtils.showDialog(getTopActivity(), null, "您的手机账单拉取失败，请重新拉取", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    NavigationActivity.launchCurrentTab(App.getInstance().getTopActivity());
                                }
                            }, null, getString(R.string.dialog_btn_pulling_again), null, false, false);
                        }
                    }
                }

                @Override
                public void onError(String error) {
                    CommonUtils.log(App.this.getClass(), error);
                    // Only the error path clears the flag directly; the success path already did
                    // it through cancelPolling.
                    requestPending = false;
                }
            });
        }
    }

    /**
     * 百度定位service
     */
    public LocalLocationService locationService = null;

    /**
     * Turns each location fix into a short description and stores both on locationService.
     */
    private BDLocationListener locationListener = new BDLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null) {
                return;
            }
            // The in-progress text remains only if no city was read and no failure type matched
            // below.
            String description = "定位中";
            if (location != null && location.getLocType() != BDLocation.TypeServerError) {
                description = location.getCity();
            }

            // These three error types replace any city with the failure text; any other type keeps
            // the city value.
            if (location.getLocType() == BDLocation.TypeServerError) {
                description = "定位失败";
            } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
                description = "定位失败";
            } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
                description = "定位失败";
            }

            // Assumes locationService was created by initSdks, which registers this listener.
            locationService.setDescription(description);

            locationService.setLastLocation(location);
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {
        }
    };

}
