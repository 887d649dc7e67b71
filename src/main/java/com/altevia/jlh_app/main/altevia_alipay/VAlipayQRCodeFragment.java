/*
 * Drives a credit-application step that links a payment account through a QR-code login. request
 * sends the crawler and query calls, parseResult writes each reply into the shared
 * AlteviaAlipayEntity.INSTANCE, and updateView switches the visible panel from its nextProCode,
 * which may itself start polling or the next request. After a confirmed scan, bindAntsToken,
 * loadOrderDetail, verifyAlipayIdentity and checkApplyStatus run as a chain of callbacks. The
 * crawl path instead polls crawl status and then basic info every 30 seconds, then runs
 * saveFlowersMoney and checkApplyStatus. A single Handler carries both the polls and the
 * progress-bar animation, and it is cleared when the view or the fragment is destroyed.
 */
package com.altevia.jlh_app.main.altevia_alipay;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.altevia.jlh_app.R;
import com.altevia.jlh_app.base.BaseFragment;
import com.altevia.jlh_app.collectstats.CollectStatsEventFactory;
import com.altevia.jlh_app.entities.UserInfoEntity;
import com.altevia.jlh_app.entities.V4OrderDetailEntity;
import com.altevia.jlh_app.entities.AlteviaAlipayEntity;
import com.altevia.jlh_app.utils.BitmapUtils;
import com.altevia.jlh_app.utils.CommonUtils;
import com.altevia.jlh_app.utils.HttpUtil;
import com.altevia.jlh_app.utils.JsonUtils;
import com.altevia.jlh_app.utils.TooltipUtils;
import com.altevia.jlh_app.utils.net.RequestListener;
import com.altevia.jlh_app.view.TitleBarBuilder;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * 蚂蚁花呗二维码申请
 */

public class VAlipayQRCodeFragment extends BaseFragment {

    /**
     * The flow state lives in AlteviaAlipayEntity.INSTANCE.getNextProCode(). Each successful
     * request writes into it, and updateView shows the matching panel. The init, waiting, failed
     * and success roots below are shown one at a time.
     */
    @Bind(R.id.tv_valipay_qrcode_fragment_html)
    TextView qrcodeHtmlText;

    @Bind(R.id.btn_valipay_qrcode_fragment_scan)
    Button scanButton;

    @Bind(R.id.iv_valipay_qrcode)
    ImageView qrcodeImage;

    @Bind(R.id.fl_valipay_waiting_root)
    FrameLayout waitingRoot;

    @Bind(R.id.btn_valipay_qrcode_fragment_apply_now)
    Button applyNowButton;

    @Bind(R.id.fl_valipay_init_root)
    FrameLayout initRoot;

    @Bind(R.id.fl_valipay_success_root)
    FrameLayout successRoot;

    @Bind(R.id.btn_valipay_qrcode_fragment_failed)
    Button failedButton;

    @Bind(R.id.fl_valipay_failed_root)
    FrameLayout failedRoot;

    @Bind(R.id.tv_valipay_qrcode_fragment_success_money)
    TextView successMoneyText;

    /**
     * Foreground bar whose layout width loadingProgressTask grows toward the inner width of
     * loadingBackgroundRoot.
     */
    @Bind(R.id.iv_loading_forground_img)
    ImageView loadingForegroundImage;

    @Bind(R.id.fl_loading_background_root)
    FrameLayout loadingBackgroundRoot;

    @Bind(R.id.iv_valipay_waiting_cat)
    ImageView waitingCatImage;

    /**
     * Percent label whose left margin is shifted by each step of bar growth, so it travels with
     * the end of the bar.
     */
    @Bind(R.id.tv_loading_progress_indicator_percent)
    TextView loadingPercentText;
    /**
     * 300 * 100 = 30000 ms, the 30-second gap between repeated crawl-status or basic-info queries.
     */
    private int retryDelayMs = 300 * 100;
    /**
     * Created in initData, so it is null until the first setupViews; onDestroy sets it back to
     * null.
     */
    private Handler handler = null;
    /**
     * Posted with retryDelayMs from updateView while the state is crawler_waiting; request records
     * the path, so the reply is parsed as a crawl-status reply.
     */
    private Runnable queryCrawlStatusTask = new Runnable() {
        @Override
        public void run() {
            request("/query/alipay/crawlstatus");
        }
    };
    /**
     * Works like the crawl-status task, but for the basic-info query in the basic_info_waiting
     * state.
     */
    private Runnable queryBasicInfoTask = new Runnable() {
        @Override
        public void run() {
            request("/query/alipay/baic");
        }
    };
    /**
     * Each flag lets the first entry into its waiting state query at once. Neither is ever set
     * back to true, so every later entry in this instance waits retryDelayMs first.
     */
    private boolean shouldQueryBasicInfo = true;
    private boolean shouldQueryCrawlStatus = true;
    private TitleBarBuilder titleBarBuilder = null;
    private UserInfoEntity userInfo = UserInfoEntity.INSTANCE;
    /**
     * Path of the latest request; parseResult and the retry dialog read it when a reply or error
     * arrives, so each reply is interpreted as belonging to whichever request was started last.
     */
    private String currentApiPath = "";
    /**
     * Filled by loadOrderDetail and read by verifyAlipayIdentity, which therefore runs only after
     * a successful order-detail load.
     */
    private V4OrderDetailEntity orderDetail;
    /**
     * True between startLoadingAnimation and stopLoadingAnimation. It keeps repeated polls from
     * posting a second progress task and makes stopping harmless when nothing runs.
     */
    private boolean loadingAnimating = false;
    //8分钟
    private long loadingTotalMs = 1000 * 60 * 8;
    //每2秒
    private long loadingStepMs = 2 * 1000;
    //执行动画任务
    private Runnable loadingProgressTask = new Runnable() {
        // Grows the bar by one step per run. With loadingStepMs 2000 and loadingTotalMs 480000,
        // each step is 1/240 of the available width, so a 720 px track gains 3 px every 2 s and
        // fills in 240 steps, about 8 minutes.
        @Override
        public void run() {
            // The available width excludes the background's horizontal padding, since the bar sits
            // inside it.
            int backgroundWidth = loadingBackgroundRoot.getWidth() -
                (loadingBackgroundRoot.getPaddingLeft() + loadingBackgroundRoot.getPaddingRight());
            // backgroundWidth times the long step is computed as a long, so the product cannot
            // overflow int before the division.
            int bgInc = (int) (backgroundWidth * loadingStepMs / loadingTotalMs);
            // Clamps the last step so the bar ends exactly at backgroundWidth: with 718 px drawn
            // on a 720 px track and a 3 px step, the step becomes 2.
            if (loadingForegroundImage.getWidth() + bgInc > backgroundWidth) {
                bgInc = backgroundWidth - loadingForegroundImage.getWidth();
            }
            ViewGroup.LayoutParams layoutParams = loadingForegroundImage.getLayoutParams();
            layoutParams.width += bgInc;
            loadingForegroundImage.setLayoutParams(layoutParams);
            ViewGroup.MarginLayoutParams textViewLayoutParams =
                (ViewGroup.MarginLayoutParams) loadingPercentText
                    .getLayoutParams();
            // The label moves by the same amount as the bar, so it stays at the bar's end.
            textViewLayoutParams.leftMargin += bgInc;
            loadingPercentText.setLayoutParams(textViewLayoutParams);
            // getWidth still reports the size from the last layout pass, so the comparison and the
            // percentage lag the width just requested by one step.
            if (loadingForegroundImage.getWidth() < backgroundWidth) {
                loadingPercentText.setText(String.format("%s%%", (int) (100f * loadingForegroundImage.getWidth()
                    / backgroundWidth)));
                // Re-posts itself every loadingStepMs until the bar reaches full width. The
                // percentage is 100 * drawn width / track width, truncated: 360 of 720 px shows
                // 50%.
                handler.postDelayed(loadingProgressTask, loadingStepMs);
            } else {
                // At full width it shows 100% and stops rescheduling, leaving loadingAnimating
                // true until stopLoadingAnimation runs.
                loadingPercentText.setText(String.format("%s%%", 100));
                handler.removeCallbacks(loadingProgressTask);
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is kept when the view is recreated. A reused root is first detached
        // from its old parent, because a view can have only one parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.valipay_qrcode_fragment, container, false);
        } else {
            removeFromParent(rootView);
        }
        // Binding and setupViews run on every onCreateView, including with a reused root, so
        // initData sends its first request again and replaces the handler each time.
        ButterKnife.bind(this, rootView);
        setupViews();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        if (handler != null) {
            handler.removeCallbacks(queryCrawlStatusTask);
            handler.removeCallbacks(queryBasicInfoTask);
            handler.removeCallbacks(loadingProgressTask);
            // removeCallbacksAndMessages(null) clears everything queued on this handler, including
            // any other posted runnables, before the handler is dropped.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back always goes through the cancel dialog; the activity finishes only if the user
        // confirms.
        showCancelDialog(false);
        return false;
    }

    private void setupViews() {
        initTitleBar();
        initData();
        initListeners();
    }

    private void initTitleBar() {
        titleBarBuilder = new TitleBarBuilder(rootView)
            .setTitle("支付宝登录授权")
            .setTitleBarColor(R.color.color_blue_1a6abe)
            .setLeftText(R.string.btn_nav_bar_return)
            .setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showCancelDialog(false);
                }
            });
    }

    private void showCancelDialog(boolean isBack) {
        // Only the confirm button has a listener, and it finishes the host activity; the cancel
        // button is given no listener.
        TooltipUtils.showDialog(activity, getString(R.string.dialog_title_cancel_apply), getString(R.string.dialog_msg_cancel_apply), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                activity.finish();
            }
        }, null, getString(R.string.dialog_btn_ok), getString(R.string.dialog_btn_cancel));
    }

    private void initData() {
        // Shows the numbered steps for saving the QR image and scanning it from the gallery inside
        // the payment app, with key words highlighted in color.
        qrcodeHtmlText.setText(Html.fromHtml("<html><body><p>1、点击下方按钮保存二维码至本地，并打开<font color=\"#EC5F2B\">支付宝APP</font></p>\n" +
            "      <p>2、在<font color=\"#EC5F2B\">支付宝APP</font>内，点击“<font color=\"#EC5F2B\">扫一扫</font>”，选择<font color=\"#EC5F2B\">扫描图片</font></p>\n" +
            "      <p>3、选择扫描刚刚保存到相册的<font color=\"#EC5F2B\">二维码</font></p>\n" +
            "      <p>4、扫描确认后，返回借乐花,确认扫描</p>\n" +
            "      <p>5、支付宝二维码登录成功后，<font color=\"#EC5F2B\">有效期为24小时</font>，请在有效期内完成额度申请流程</p></body></html>"));
        // Created here, before any request, because replies can post the polling tasks and the
        // progress animation onto it.
        handler = new Handler();
        // With apply status 14, the fragment first asks the server for a token saved earlier and
        // skips the QR step if one exists; any other status starts a fresh QR login.
        switch (UserInfoEntity.INSTANCE.getCurApplyStatus()) {
            case 14:
                loadAntsToken();
                break;
            default:
                CollectStatsEventFactory.recordEvent(activity, "apply_credit");
                // showRequestError compares against this label to decide whether a failed reply
                // should save the QR image and open the payment app.
                scanButton.setText(R.string.alipay_qrcode_save_pic_and_launch_alipay);
                request("/crawler/alipay/init");
                break;
        }
    }

    private void initListeners() {
    }

    @Override
    public void onDestroyView() {
        // Stops the progress bar and drops every pending poll while the view is gone; initData
        // creates a new handler when the view returns.
        if (handler != null) {
            stopLoadingAnimation();
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * Builds the parameters for one of six known paths and sends them; any other path returns
     * without a request. currentApiPath is set first so the reply handlers below know which call
     * they belong to.
     */
    private void request(String path) {
        Map<String, Object> params = new WeakHashMap<>();
        currentApiPath = path;
        switch (currentApiPath) {
            case "/crawler/alipay/init":
                // The init call asks for a QR-code login; every later crawler and query call
                // identifies the session by the token it returns.
                params.put("LoginType", "QCode");
                params.put("BusType", "JIELEHUA");
                break;
            case "/crawler/alipay/qrcode":
                params.put("token", AlteviaAlipayEntity.INSTANCE.getToken());
                break;
            case "/crawler/alipay/checkqrcode":
                params.put("token", AlteviaAlipayEntity.INSTANCE.getToken());
                params.put("BusType", "JIELEHUA");
                break;
            case "/query/alipay/flower/summary":
                break;
            case "/query/alipay/crawlstatus":
                params.put("token", AlteviaAlipayEntity.INSTANCE.getToken());
                break;
            case "/query/alipay/baic":
                params.put("token", AlteviaAlipayEntity.INSTANCE.getToken());
                break;
            default:
                return;
        }
        // A reply with StatusCode "0" is parsed and the view redrawn. Any other status code shows
        // the server's description without a retry, while a transport error offers to retry the
        // same path.
        httpUtil.putJson(HttpUtil.getPublicUrl(currentApiPath), params, true, new RequestListener() {
            @Override
            public void onSuccess(String json) {
                String statusCode = JsonUtils.getString(json,
                    "StatusCode");
                if ("0".equals(statusCode)) {
                    // parseResult returns true on every path, so updateView runs after every reply
                    // with StatusCode "0".
                    if (parseResult(json)) {
                        updateView();
                    }
                } else {
                    String des = JsonUtils.getString(json,
                        "StatusDescription");
                    showRequestError(des, false);
                }
            }

            @Override
            public void onError(String msg) {
                // Transport failures go to the retry dialog, which resends currentApiPath as it
                // stands when the button is pressed.
                showRequestError(msg, true);
            }
        });
    }

    private void showRequestError(String des, boolean showRetry) {
        // Retry resends currentApiPath, and cancel finishes the activity.
        if (showRetry) {
            TooltipUtils.showDialog(activity, null, des, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    request(currentApiPath);
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    activity.finish();
                }
            }, getString(R.string.dialog_btn_retry), getString(R.string.dialog_btn_cancel), false, false);
        } else {
            // While the scan button still shows its first label and a QR image is stored, a failed
            // server reply (for example from checkqrcode) saves the image and opens the payment app
            // instead of showing the message. Once a save succeeds the label changes, and later
            // failures show a toast instead.
            if (getString(R.string.alipay_qrcode_save_pic_and_launch_alipay).equals(scanButton.getText())
                && !CommonUtils.isEmpty(AlteviaAlipayEntity.INSTANCE.getVerCodeBase64())) {
                saveQrCodeToGallery();
            } else {
                TooltipUtils.showToast(activity, des);
            }
        }
    }

    /**
     * Copies the fields of the response for currentApiPath into AlteviaAlipayEntity and sets
     * nextProCode, which drives updateView.
     */
    private boolean parseResult(String json) {
        // Paths without a case, such as the qrcode and summary queries, leave nextProCode
        // unchanged, so updateView redraws the previous state.
        switch (currentApiPath) {
            // Init stores the session token, the server's next-step code and the QR image as
            // base64; the code then picks the panel, and "6" shows the QR image.
            case "/crawler/alipay/init":
                String token = JsonUtils.getString(json, "Token");
                AlteviaAlipayEntity.INSTANCE.setToken(token);
                String nextProCode = JsonUtils.getString(json, "nextProCode");
                AlteviaAlipayEntity.INSTANCE.setNextProCode(nextProCode);
                String verCodeBase64 = JsonUtils.getString(json, "VerCodeBase64");
                AlteviaAlipayEntity.INSTANCE.setVerCodeBase64(verCodeBase64);
                break;
            // Only the next-step code is stored; "3" from here makes updateView toast a scan
            // success and call bindAntsToken.
            case "/crawler/alipay/checkqrcode":
                nextProCode = JsonUtils.getString(json, "nextProCode");
                AlteviaAlipayEntity.INSTANCE.setNextProCode(nextProCode);
                break;
            // Maps the crawl status to local codes: done moves on to basic-info polling, still
            // running keeps crawl polling, and anything else shows the failed panel.
            case "/query/alipay/crawlstatus":
                String crawlerState = JsonUtils.getString(json, "CrawlStatus");
                if (AlteviaAlipayEntity.INSTANCE.getIsGetCrawlerStateOk(crawlerState)) {
                    AlteviaAlipayEntity.INSTANCE.setNextProCode("basic_info_waiting");
                } else {
                    if (AlteviaAlipayEntity.INSTANCE.getIsGetCrawlerStateWaiting(crawlerState)) {
                        AlteviaAlipayEntity.INSTANCE.setNextProCode("crawler_waiting");
                    } else {
                        AlteviaAlipayEntity.INSTANCE.setNextProCode("crawler_failed");
                    }
                }
                break;
            // A done status with a non-empty FlowersBalance in Result gives basic_info_ok. Done
            // with an empty balance, or any non-waiting status, gives basic_info_failed, and
            // waiting keeps polling.
            case "/query/alipay/baic":
                crawlerState = JsonUtils.getString(json, "CrawlStatus");
                if (AlteviaAlipayEntity.INSTANCE.getIsGetCrawlerStateOk(crawlerState)) {
                    String result = JsonUtils.getString(json, "Result");
                    String flowersBalance = JsonUtils.getString(result, "FlowersBalance");
                    if (CommonUtils.isEmpty(flowersBalance)) {
                        AlteviaAlipayEntity.INSTANCE.setNextProCode("basic_info_failed");
                    } else {
                        AlteviaAlipayEntity.INSTANCE.setNextProCode("basic_info_ok");
                    }
                    // The balance is stored even when empty, so getFlowersBalance reflects the
                    // latest done reply.
                    AlteviaAlipayEntity.INSTANCE.setFlowersBalance(flowersBalance);
                } else {
                    if (AlteviaAlipayEntity.INSTANCE.getIsGetCrawlerStateWaiting(crawlerState)) {
                        AlteviaAlipayEntity.INSTANCE.setNextProCode("basic_info_waiting");
                    } else {
                        AlteviaAlipayEntity.INSTANCE.setNextProCode("basic_info_failed");
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }

    /***
     * 根据nextProCode切换页面状态
     */
    private void updateView() {
        // All four panels are hidden first, so at most one is visible after the switch; codes with
        // no setVisibility call, such as "0" or "init_none", leave all four hidden.
        initRoot.setVisibility(View.GONE);
        waitingRoot.setVisibility(View.GONE);
        failedRoot.setVisibility(View.GONE);
        successRoot.setVisibility(View.GONE);
        switch (AlteviaAlipayEntity.INSTANCE.getNextProCode()) {
            case "0":
                stopLoadingAnimation();
                break;
            case "1":
                stopLoadingAnimation();
                break;
            case "2":
                stopLoadingAnimation();
                break;
            // After a confirmed scan, the init panel stays visible while the token is bound to the
            // account.
            case "3":
                stopLoadingAnimation();
                initRoot.setVisibility(View.VISIBLE);
                titleBarBuilder.setTitle("支付宝登录授权");
                TooltipUtils.showToast(activity, "二维码扫描成功");
                bindAntsToken();
                break;
            case "5":
                stopLoadingAnimation();
                break;
            case "6":
                //显示二维码
                stopLoadingAnimation();
                showQrCode();
                titleBarBuilder.setTitle("支付宝登录授权");
                initRoot.setVisibility(View.VISIBLE);
                break;
            case "init_none":
                stopLoadingAnimation();
                titleBarBuilder.setTitle("支付宝登录授权");
                break;
            // Entered only from loadAntsToken when a token already exists. It starts the waiting
            // panel and queries crawl status at once, without touching the shouldQueryCrawlStatus
            // flag.
            case "crawler_begining":
                //花呗额度
                waitingRoot.setVisibility(View.VISIBLE);
                startLoadingAnimation();
                titleBarBuilder.setTitle("蚂蚁花呗额度");
                request("/query/alipay/crawlstatus");
                break;
            case "crawler_waiting":
                //采集状态,每隔30秒访问一次
                waitingRoot.setVisibility(View.VISIBLE);
                startLoadingAnimation();
                // The first entry queries immediately. Later entries come from each
                // crawler_waiting reply and wait 30 s through queryCrawlStatusTask, so polling
                // goes on until the status is done or failed.
                if (shouldQueryCrawlStatus) {
                    shouldQueryCrawlStatus = false;
                    request("/query/alipay/crawlstatus");
                } else {
                    handler.postDelayed(queryCrawlStatusTask, retryDelayMs);
                }
                break;
            case "crawler_failed":
                //采集失败,下一步用户手动点击.
                stopLoadingAnimation();
                failedRoot.setVisibility(View.VISIBLE);
                break;
            case "basic_info_waiting":
                //采集信息状态,每隔30秒访问一次
                waitingRoot.setVisibility(View.VISIBLE);
                startLoadingAnimation();
                // Follows the same polling pattern as crawler_waiting, driven by basic-info
                // replies; a done crawl status also lands here first.
                if (shouldQueryBasicInfo) {
                    shouldQueryBasicInfo = false;
                    request("/query/alipay/baic");
                } else {
                    handler.postDelayed(queryBasicInfoTask, retryDelayMs);
                }
                break;
            case "basic_info_failed":
                stopLoadingAnimation();
                failedRoot.setVisibility(View.VISIBLE);
                break;
            case "basic_info_ok":
                stopLoadingAnimation();
                // Formats the balance with the yuan suffix, so "5000" shows as "5000元", before
                // saving it to the account.
                successMoneyText.setText(String.format("%s元", AlteviaAlipayEntity.INSTANCE.getFlowersBalance()));
                successRoot.setVisibility(View.VISIBLE);
                //保存花呗额度
                saveFlowersMoney();
                break;
            default:
                break;
        }
    }

    /***
     * 显示Base64格式的二维码图片
     */
    private void showQrCode() {
        // An empty or null string leaves the current background unchanged.
        String base64 = AlteviaAlipayEntity.INSTANCE.getVerCodeBase64();
        if (!TextUtils.isEmpty(base64)) {
            qrcodeImage.setBackgroundDrawable(new BitmapDrawable(BitmapUtils.decodeBase64Bitmap(base64)));
        }
    }

    /***
     * 提交支付宝token
     */
    private void bindAntsToken() {
        // Posts an empty body; the token and the user account id travel in the path.
        WeakHashMap map = new WeakHashMap<>();
        // Status 1 uses the begin-apply path, and any other status the ants-token path. For
        // example, token "abc" and account 42 with status 1 give /apply/beginApply/abc/42.
        String path = String.format(UserInfoEntity.INSTANCE.getCurApplyStatus() == 1 ? "/apply/beginApply/%s/%s" : "/apply/antsToken/%s/%s",
            AlteviaAlipayEntity.INSTANCE.getToken(), UserInfoEntity.INSTANCE.getUserAccountId());
        httpUtil.postJson(HttpUtil.getFullUrl(path) + UserInfoEntity.INSTANCE.getAppendTokenQ(),
            map, new RequestListener() {
                @Override
                public void onSuccess(String json) {
                    if (UserInfoEntity.valideResSuccess(json)) {
                        // With the temporary status 1, the temp value is cleared and the flow
                        // jumps to checkApplyStatus; otherwise the applicant details are loaded
                        // for an identity check.
                        if (userInfo.getCurApplyStatusTemp() == 1) {
                            UserInfoEntity.INSTANCE.setCurApplyStatusTemp(null);
                            checkApplyStatus();
                        } else {
                            loadOrderDetail();
                        }
                    } else {
                        TooltipUtils.showToast(activity,
                            JsonUtils.getString(json, "message"));
                    }
                }

                @Override
                public void onError(String msg) {
                    TooltipUtils.showToast(activity, msg);
                }
            });
    }

    /***
     * 获取订单详情,主要是拿到申请人姓名和身份证,以便校验支付宝账号是否一致
     */
    private void loadOrderDetail() {
        String path = String.format("/apply/getApplyInfoByCustomerId/%s", userInfo.getUserAccountId());
        httpUtil.getJson(HttpUtil.getFullUrl(path) + UserInfoEntity.INSTANCE.getAppendTokenQ(), new RequestListener() {
            @Override
            public void onSuccess(String json) {
                if (UserInfoEntity.valideResSuccess(json)) {
                    String orderDetailJson = JsonUtils.getString(json, "data");
                    // The parsed detail is stored on the shared user info as well as in this
                    // fragment, where verifyAlipayIdentity reads it.
                    orderDetail = JsonUtils.fromJson(orderDetailJson, V4OrderDetailEntity.class);
                    userInfo.setCurV4OrderDetailEntity(orderDetail);
                    //校验信息
                    verifyAlipayIdentity();
                } else {
                    // A non-success reply clears the stored detail, and the flow stops without a
                    // message.
                    userInfo.setCurV4OrderDetailEntity(null);
                }
            }

            @Override
            public void onError(String msg) {
                TooltipUtils.showToast(activity, msg);
            }
        });
    }

    /***
     * 校验支付宝实名信息
     */
    private void verifyAlipayIdentity() {
        // Sends the applicant's name and ID card number with the session token, so the server can
        // compare them with the account's real-name data.
        Map<String, Object> params = new WeakHashMap<>();
        params.put("token", AlteviaAlipayEntity.INSTANCE.getToken());
        params.put("Name", orderDetail.getApplicantName());
        params.put("IdentityCard", orderDetail.getApplicantIdcard());
        httpUtil.putJson(HttpUtil.getPublicUrl("/query/alipay/summary"), params, true, new RequestListener() {
            @Override
            public void onSuccess(String json) {
                String statusCode = JsonUtils.getString(json,
                    "StatusCode");
                if ("0".equals(statusCode)) {
                    String result = JsonUtils.getString(json,
                        "Result");
                    String isRealName = JsonUtils.getString(result, "IsRealName");
                    // Only the exact value "是" (yes) counts as a match and moves on to
                    // checkApplyStatus. Anything else shows a mismatch dialog whose button does
                    // nothing further, leaving the user on this screen.
                    if ("是".equals(isRealName)) {
                        UserInfoEntity.INSTANCE.setCurApplyStatusTemp(null);
                        checkApplyStatus();
                    } else {
                        TooltipUtils.showDialog(activity,
                            getString(R.string.dialog_info_title_hint),
                            "您的身份证信息与支付宝帐号信息不一致\n请更换支付宝帐号",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }, null, "确定", null, false, false);
                    }
                } else {
                    String des = JsonUtils.getString(json,
                        "StatusDescription");
                    TooltipUtils.showToast(activity, des);
                }
            }

            @Override
            public void onError(String msg) {
                TooltipUtils.showToast(activity, msg);
            }
        });
    }

    /***
     * 保存花呗额度
     */
    private void saveFlowersMoney() {
        // Sends the collected balance for the customer; the two commerce fields are always sent as
        // empty strings.
        Map params = new WeakHashMap<>();
        params.put("antsChantFlowersMoney", AlteviaAlipayEntity.INSTANCE.getFlowersBalance());
        params.put("commercelimitIn3Use", "");
        params.put("commercelimitIsoverdue", "");
        params.put("customerId", UserInfoEntity.INSTANCE.getUserAccountId());
        httpUtil.postJson(HttpUtil.getFullUrl("/apply/AntsChantFlowersMoney") + UserInfoEntity.INSTANCE.getAppendTokenQ(),
            params, new RequestListener() {
                @Override
                public void onSuccess(String json) {
                    if (UserInfoEntity.valideResSuccess(json)) {
                        CommonUtils.log(getClass(), "恭喜你,获取花呗额度,保存成功!");
                        // Once the balance is saved, checkApplyStatus moves the user to the screen
                        // for the updated status and closes this one.
                        checkApplyStatus();
                    } else {
                        TooltipUtils.showToast(activity,
                            JsonUtils.getString(json, "message"));
                    }
                }

                @Override
                public void onError(String msg) {
                    TooltipUtils.showToast(activity, msg);
                }
            });
    }

    /***
     * 查询已有的支付宝token
     */
    private void loadAntsToken() {
        WeakHashMap map = new WeakHashMap<>();
        String path = String.format("/apply/AntsToken/%s", UserInfoEntity.INSTANCE.getUserAccountId());
        httpUtil.postJson(HttpUtil.getFullUrl(path) + UserInfoEntity.INSTANCE.getAppendTokenQ(),
            map, new RequestListener() {
                @Override
                public void onSuccess(String json) {
                    // Starts empty so that a failed response and an empty data field lead to the
                    // same fallback.
                    String token = "";
                    if (UserInfoEntity.valideResSuccess(json)) {
                        token = JsonUtils.getString(json, "data");

                    }
                    // An empty token starts a fresh QR login. Otherwise the stored token is reused
                    // and updateView goes straight to crawler_begining, skipping the QR step.
                    if (CommonUtils.isEmpty(token)) {
                        request("/crawler/alipay/init");
                    } else {
                        //保存token
                        AlteviaAlipayEntity.INSTANCE.setToken(token);
                        //token存在,进入采集花呗流程
                        AlteviaAlipayEntity.INSTANCE.setNextProCode("crawler_begining");
                        //显示采集花呗页面
                        updateView();
                    }
                }

                @Override
                public void onError(String msg) {
                    TooltipUtils.showToast(activity, msg);
                }
            });
    }

    /***
     * 判断订单状态
     */
    private void checkApplyStatus() {
        // Reads data.applyStatus, stores it, and lets UserInfoEntity open the screen for that
        // status.
        String path = String.format("/apply/getCustomerApplyInfo/%s", UserInfoEntity.INSTANCE.getUserAccountId());
        httpUtil.getJson(HttpUtil.getFullUrl(path) +
            UserInfoEntity.INSTANCE.getAppendTokenQ(), false, new RequestListener() {
            @Override
            public void onSuccess(String json) {
                if (UserInfoEntity.valideResSuccess(json)) {
                    String summary = JsonUtils.getString(json, "data");
                    summary = JsonUtils.getString(summary, "applyStatus");
                    UserInfoEntity.INSTANCE.setCurApplyStatus(summary);
                    //根据订单状态直接跳转.
                    UserInfoEntity.INSTANCE.launchOtherActivityByOrderStatus(activity, null);
                } else {
                    UserInfoEntity.INSTANCE.setCurApplyStatus(null);
                    TooltipUtils.showToast(activity,
                        JsonUtils.getString(json, "message"));
                }
                // The activity finishes after any reply, success or not; only a transport error
                // keeps the screen open.
                activity.finish();
            }

            @Override
            public void onError(String msg) {
                TooltipUtils.showToast(activity, msg);
            }
        });
    }

    @OnClick({R.id.btn_valipay_qrcode_fragment_apply_now,
        R.id.btn_valipay_qrcode_fragment_scan,
        R.id.tv_valipay_qrcode_fragment_guide,
        R.id.btn_valipay_qrcode_fragment_failed,
        R.id.iv_valipay_qrcode})
    public void onViewClicked(View view) {
        // Dispatches the five ids bound in the binder; the QR image has no case, so its clicks do
        // nothing.
        switch (view.getId()) {
            case R.id.btn_valipay_qrcode_fragment_apply_now:
                checkApplyStatus();
                break;
            // Asks the server whether the QR code has been scanned. While the button still has its
            // first label, a failed reply makes showRequestError save the image and open the
            // payment app.
            case R.id.btn_valipay_qrcode_fragment_scan:
                request("/crawler/alipay/checkqrcode");
                break;
            case R.id.tv_valipay_qrcode_fragment_guide:
                CommonUtils.startActivity(activity, VAlipayQRCodeGuideActivity.class);
                break;
            case R.id.btn_valipay_qrcode_fragment_failed:
                activity.finish();
                break;
            default:
                break;
        }
    }

    //将base64转换成bitmap保存在相册才能用支付宝扫码
    private void saveQrCodeToGallery() {
        // Decodes the stored QR image and writes it to the gallery, so it can be picked from the
        // payment app's scan-from-image option; nothing happens if no image is stored.
        String verCodeBase64 = AlteviaAlipayEntity.INSTANCE.getVerCodeBase64();
        if (!CommonUtils.isEmpty(verCodeBase64)) {
            Bitmap photoBitmap = BitmapUtils.decodeBase64Bitmap(verCodeBase64);
            boolean saveRet = BitmapUtils.saveBitmapToGallery(activity, photoBitmap);
            if (saveRet) {
                CommonUtils.log(getClass(), "二维码保存图库成功!");
                // Changing the label makes later failed checkqrcode replies show a toast instead
                // of saving the image again.
                scanButton.setText(R.string.alipay_qrcode_scaned_and_click_refresh);
                // A false return from startAlipay only adds a hint to open the app by hand; the
                // image is already saved.
                if (!CommonUtils.startAlipay(activity)) {
                    TooltipUtils.showToast(activity,"请检查是否安装支付宝，请手动打开支付宝进行扫描。");
                }
            } else {
                CommonUtils.log(getClass(), "二维码保存图库失败!");
                TooltipUtils.showToast(activity, "二维码保存失败，请重试！");
            }
        }
    }

    private void startLoadingAnimation() {
        // Guarded by loadingAnimating, so repeated polls of a waiting state start the bar and the
        // cat animation only once.
        if (!loadingAnimating) {
            loadingAnimating = true;
            handler.post(loadingProgressTask);
            // The translate animation is created on first use; later starts restart the one
            // already attached to the image.
            if (waitingCatImage.getAnimation() == null) {
                // Moves the image 130 px down from its place over 1 s and back, repeating forever,
                // so it bobs with a 2 s period.
                TranslateAnimation translateAnimation = new TranslateAnimation(
                    Animation.ABSOLUTE, 0,//x轴所在
                    Animation.ABSOLUTE, 0,
                    Animation.ABSOLUTE, 0,//y轴所在
                    Animation.ABSOLUTE, 130);
                translateAnimation.setDuration(1000 * 1);

                translateAnimation.setRepeatCount(Animation.INFINITE);
                translateAnimation.setRepeatMode(Animation.REVERSE);
                waitingCatImage.startAnimation(translateAnimation);
            } else {
                waitingCatImage.getAnimation().startNow();
            }
        }
    }

    private void stopLoadingAnimation() {
        // Does nothing unless an animation is running, so every state can call it freely.
        if (loadingAnimating) {
            waitingCatImage.getAnimation().cancel();
            handler.removeCallbacks(loadingProgressTask);
            ViewGroup.LayoutParams layoutParams = loadingForegroundImage.getLayoutParams();
            // The bar is reset to 50 dp, and the label margin moves back by the width added since
            // then. At density 3 the start is 150 px, so a bar at 390 px pulls the label 240 px
            // left.
            int startWidth = CommonUtils.dp2px(activity, 50.0F);
            ViewGroup.MarginLayoutParams textViewLayoutParams =
                (ViewGroup.MarginLayoutParams) loadingPercentText.getLayoutParams();
            textViewLayoutParams.leftMargin -= layoutParams.width - startWidth;
            loadingPercentText.setLayoutParams(textViewLayoutParams);
            layoutParams.width = startWidth;
            loadingForegroundImage.setLayoutParams(layoutParams);

            // Cleared last, so a later waiting state can start the animation again from the reset
            // width.
            loadingAnimating = false;
        }
    }
}
