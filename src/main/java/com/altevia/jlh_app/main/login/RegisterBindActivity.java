/*
 * Finishes sign-up, either by tying the new account to an existing customer through a matching
 * ID-card number or by skipping that step. The caller's values arrive as a serialized string map;
 * the bind path checks the typed number against the "idCards" list in its "data" JSON and posts a
 * sync request. Skipping posts a plain registration instead. Both successful paths store the login
 * details in the shared UserInfoEntity singleton and then run a fixed request chain: dictionaries,
 * then home notices, then the device-token binding. The chain ends by returning
 * REQUEST_CODE_REGISTER to the caller.
 */
package com.altevia.jlh_app.main.login;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.altevia.jlh_app.R;
import com.altevia.jlh_app.base.BaseActivity;
import com.altevia.jlh_app.collectstats.CollectStatsEventFactory;
import com.altevia.jlh_app.entities.AppEnumEntity;
import com.altevia.jlh_app.entities.UserInfoEntity;
import com.altevia.jlh_app.global.App;
import com.altevia.jlh_app.utils.CommonDataUtils;
import com.altevia.jlh_app.utils.CommonUtils;
import com.altevia.jlh_app.utils.HttpUtil;
import com.altevia.jlh_app.utils.JsonUtils;
import com.altevia.jlh_app.utils.TooltipUtils;
import com.altevia.jlh_app.utils.VerifyUtils;
import com.altevia.jlh_app.utils.net.RequestListener;
import com.altevia.jlh_app.view.TitleBarBuilder;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class RegisterBindActivity extends BaseActivity {
    @Bind(R.id.et_register_bind_activity_idcard)
    EditText idCardInput;
    @Bind(R.id.btn_register_bind_activity_bind)
    Button bindButton;
    /**
     * Intent extra key under which the caller passes a Serializable Map<String, String>;
     * readIntentExtras reads it.
     */
    public static final String INTENT_TAG_KEY = "s_tag_intent";
    /**
     * Passed to setResult as the result code when the whole registration chain completes.
     */
    public static final int REQUEST_CODE_REGISTER = 0x854a;
    public static final int REQUEST_CODE_BIND = 0x5a5f;
    /**
     * Local copy of the caller's map. The keys read here are "data", "mobile", "passWord" and
     * "smsCode"; any key that is absent yields null when it is put into request params.
     */
    private Map<String, String> extras = new HashMap<>();
    /**
     * Shared singleton, so tokens and ids written here are visible to the rest of the app and to
     * the later requests in this screen.
     */
    private UserInfoEntity userInfo = UserInfoEntity.INSTANCE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_bind_activity);
        // Must run before initView, because addIdCardWatcher dereferences the bound idCardInput.
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    private void initView() {
        setupTitleBar();
        readIntentExtras();
        // The watcher only toggles the bind button after the text changes, so the button's
        // starting enabled state comes from the layout.
        addIdCardWatcher();
    }

    private void setupTitleBar() {
        new TitleBarBuilder(this).setTitle("帐号同步");
    }

    private void readIntentExtras() {
        // Unchecked cast: an extra under this key that is not a Map throws ClassCastException. A
        // missing extra gives null and leaves extras empty.
        Map<String, String> extrasBundle = (Map<String, String>) getIntent().getSerializableExtra(INTENT_TAG_KEY);
        if (extrasBundle != null) {
            // Cleared first so that stale entries from an earlier read do not survive alongside
            // the new ones.
            extras.clear();
            extras.putAll(extrasBundle);
        }
    }

    private void addIdCardWatcher() {
        // The watcher is given the field's id because its afterTextChanged switches on that id to
        // pick the action.
        idCardInput.addTextChangedListener(new MTextWatcher(idCardInput.getId()));
    }

    @OnClick({R.id.btn_register_bind_activity_bind, R.id.tv_register_bind_activity_no_binding})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_register_bind_activity_bind:
                // The synced-list check runs only after the number passes the emptiness and format
                // checks.
                if (validateIdCard()) verifySyncedIdCard();
                break;
            case R.id.tv_register_bind_activity_no_binding:
                skipBinding();
                break;
        }
    }

    /**
     * Returns true only when the input is non-empty and VerifyUtils accepts it as an ID-card
     * number. Otherwise it shows a toast for the first check that fails and returns false.
     */
    private boolean validateIdCard() {
        boolean validated = false;
        if (CommonUtils.isEmpty(idCardInput.getText().toString())) {
            TooltipUtils.showToast(this, "请输入您的身份证号码");
        } else if (!VerifyUtils.isIdcardNo(idCardInput.getText().toString())) {
            TooltipUtils.showToast(this, "身份证号码不合法，请重新输入");
        } else {
            validated = true;
        }
        return validated;
    }

    /**
     * Keeps the bind button enabled exactly while the ID-card field has text.
     */
    private void updateBindButton() {
        if (CommonUtils.isEmpty(idCardInput.getText().toString())) {
            bindButton.setEnabled(false);
        } else {
            bindButton.setEnabled(true);
        }
    }


    /**
     * Reads the "idCards" string from the caller's "data" JSON and tests it with String.contains,
     * a substring test on the raw string. For example, if idCards holds ["A1","B2"], input "A1"
     * matches and syncCustomer runs. If the value is missing or empty, or nothing matches, a
     * dialog offers to retry or skip.
     */
    private void verifySyncedIdCard() {
        String syncData = extras.get("data");
        if (!CommonUtils.isEmpty(syncData)) {
            String idCards = JsonUtils.getString(syncData, "idCards");
            if (!CommonUtils.isEmpty(idCards) && idCards.contains(idCardInput.getText().toString())) {
                syncCustomer();
                return;
            }
        }
        TooltipUtils.showDialog(this,
                null,
                "未同步到该身份证号码，\n请重新输入",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Retry clears the field and focuses it. Clearing also fires the watcher,
                        // which disables the bind button until the user types again.
                        idCardInput.setText("");
                        idCardInput.requestFocus();
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The second button takes the same path as the skip text: record the event
                        // and submit a plain registration.
                        skipBinding();
                    }
                },
                "重新绑定",
                "暂不绑定",
                false,
                false);
    }


    /**
     * Sends the typed ID card, the caller's mobile and password, and the "token" taken from the
     * "data" JSON to the sync endpoint.
     */
    private void syncCustomer() {
        Map<String, Object> params = new WeakHashMap<>();
        params.put("idCard", idCardInput.getText().toString());
        params.put("mobile", extras.get("mobile"));
        params.put("passWord", extras.get("passWord"));
        params.put("token", JsonUtils.getString(extras.get("data"), "token"));
        mHttpUtil.enabled = false;
        mHttpUtil.postJson(HttpUtil.getFullUrl("/account/syncCustomer"),
                params, new RequestListener() {
                    @Override
                    public void onSuccess(String json) {
                        // Every user field is stored before loadDictionaries, because
                        // fetchHomeNotices later builds its URL from the stored account id and
                        // token.
                        if (UserInfoEntity.valideResSuccess(json)) {//身份绑定成功
                            CollectStatsEventFactory.recordEvent(RegisterBindActivity.this, "regist_complete_sync");
                            String accessToken = JsonUtils.getString(json, "accessToken");
                            userInfo.setUserLoginToken(accessToken);
                            String customerId = JsonUtils.getString(json, "customerId");
                            userInfo.setUserAccountId(customerId);
                            String mobile = JsonUtils.getString(json, "mobile");
                            userInfo.setUserAccountMobile(mobile);
                            String isSync = JsonUtils.getString(json, "isSync");
                            userInfo.setIsUserSyncWechat(isSync);
                            loadDictionaries();
                        } else {
                            // On a server-side failure the chain stops here; the activity stays
                            // open so the user can try again.
                            TooltipUtils.showToast(RegisterBindActivity.this, JsonUtils.getString(json, "message"));
                        }
                    }

                    @Override
                    public void onError(String error) {
                        TooltipUtils.showToast(RegisterBindActivity.this, error);
                    }
                });
    }

    /**
     * Records the skip event before submitting, so the event is logged even if the registration
     * request later fails.
     */
    private void skipBinding() {
        CollectStatsEventFactory.recordEvent(this,"regist_un_bind");
        submitRegistration();
    }

    /**
     * Posts mobile, password and SMS code with no ID card. On success it stores the token, id and
     * mobile (but not the sync flag) and continues with the same chain as the sync path.
     */
    private void submitRegistration() {
        Map<String, Object> params = new WeakHashMap<>();
        params.put("mobile", extras.get("mobile"));
        params.put("passWord", extras.get("passWord"));
        params.put("smsCode", extras.get("smsCode"));

        mHttpUtil.enabled = false;
        mHttpUtil.postJson(HttpUtil.getFullUrl("/account/app/regedit/submit"),
                params,
                new RequestListener() {
                    @Override
                    public void onSuccess(String json) {
                        if (UserInfoEntity.valideResSuccess(json)) {
                            String accessToken = JsonUtils.getString(json, "accessToken");
                            userInfo.setUserLoginToken(accessToken);
                            String customerId = JsonUtils.getString(json, "customerId");
                            userInfo.setUserAccountId(customerId);
                            String mobile = JsonUtils.getString(json, "mobile");
                            userInfo.setUserAccountMobile(mobile);
                            CollectStatsEventFactory.recordEvent(RegisterBindActivity.this, "regist_success");
                            loadDictionaries();
                        } else {
                            TooltipUtils.showToast(RegisterBindActivity.this, JsonUtils.getString(json, "message"));
                        }
                    }

                    @Override
                    public void onError(String error) {
                        TooltipUtils.showToast(RegisterBindActivity.this, error);
                    }
                });
    }

    /**
     * Loads the app-wide enum dictionary into CommonDataUtils. The chain moves on to
     * fetchHomeNotices only when "data" is non-empty; otherwise it shows the server message and
     * stops.
     */
    private void loadDictionaries() {
        mHttpUtil.getJson(HttpUtil.getFullUrl("/common/dictionaries/all"), false,
                new RequestListener() {
                    @Override
                    public void onSuccess(String json) {
                        String data = JsonUtils.getString(json, "data");
                        if (!CommonUtils.isEmpty(data)) {
                            CommonDataUtils.setAppEnumEntity(JsonUtils.fromJson(data, AppEnumEntity.class));
                            fetchHomeNotices();
                        } else {
                            String message = JsonUtils.getString(json, "message");
                            TooltipUtils.showToast(RegisterBindActivity.this, message);
                        }
                    }

                    @Override
                    public void onError(String error) {
                        TooltipUtils.showToast(RegisterBindActivity.this, error);
                    }
                });
    }

    private void fetchHomeNotices() {
        long millis = System.currentTimeMillis();
        // The token query is appended to the format string before formatting, so it follows both
        // placeholders. For example, account id "42" and millis 5000 give "/home/isNew/42/5000"
        // plus that query.
        String url = String.format("/home/isNew/%s/%s" + userInfo.getAppendTokenQ(), userInfo.getUserAccountId(), millis);
        mHttpUtil.getJson(HttpUtil.getFullUrl(url), false, new RequestListener() {
            @Override
            public void onSuccess(String json) {
                if (UserInfoEntity.valideResSuccess(json)) {
                    String data = JsonUtils.getString(json, "data");
                    String overdueBill = JsonUtils.getString(data, "overdueBill");
                    String notice = JsonUtils.getString(data, "notice");
                    userInfo.setKeyOverdueBill(overdueBill);
                    userInfo.setKeyNotice(notice);
                }
                // Called whether or not the response reports success, so the notice flags are
                // optional and registration still completes.
                bindDeviceToken();
            }

            @Override
            public void onError(String error) {
                CommonUtils.log(getClass(), error);
                TooltipUtils.showToast(RegisterBindActivity.this, error);
                // A network error also continues the chain, after logging and showing the error.
                bindDeviceToken();
            }
        });
    }

    /**
     * Returns REQUEST_CODE_REGISTER to the caller and closes this screen; each outcome of
     * bindDeviceToken ends here.
     */
    private void startRegisterActivity() {
        setResult(REQUEST_CODE_REGISTER);
        finish();
    }


    //绑定友盟token
    public void bindDeviceToken() {
        // With no device token available, no request is made: the bound flag is set false and the
        // screen finishes straight away.
        if (CommonUtils.isEmpty(App.getInstance().getDeviceToken())) {
            App.getInstance().setUmengTokenBound(false);
            startRegisterActivity();
            return;
        }
        Map<String, Object> params = new WeakHashMap<>();
        params.put("customerId", UserInfoEntity.INSTANCE.getUserAccountId());
        params.put("deviceToken", App.getInstance().getDeviceToken());
        params.put("system", "android");
        mHttpUtil.postJson(HttpUtil.getFullUrl("/umeng/bindDriveToken"), params, new RequestListener() {
            @Override
            public void onSuccess(String json) {
                // Only a success response sets the bound flag true. A non-success response leaves
                // the flag as it was, and the screen finishes either way.
                if (UserInfoEntity.valideResSuccess(json)) {
                    CommonUtils.log(getClass(), "Umeng deviceToken bind success");
                    App.getInstance().setUmengTokenBound(true);
                }
                startRegisterActivity();
            }

            @Override
            public void onError(String error) {
                CommonUtils.log(getClass(), "bindUmengToken:" + error);
                // On a request error the flag is set false and the screen still finishes, so push
                // binding never blocks registration.
                App.getInstance().setUmengTokenBound(false);
                startRegisterActivity();
            }
        });
    }

    /**
     * Text watcher tagged with the id of the field it watches, so one class can serve several
     * inputs.
     */
    class MTextWatcher implements TextWatcher {
        private int viewId;

        public MTextWatcher(int viewId) {
            this.viewId = viewId;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only the ID-card field's id has an action; any other id does nothing.
            switch (viewId) {
                case R.id.et_register_bind_activity_idcard:
                    updateBindButton();
                    break;
            }
        }
    }
}
