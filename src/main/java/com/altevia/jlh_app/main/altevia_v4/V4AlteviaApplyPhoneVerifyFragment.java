package com.altevia.jlh_app.main.altevia_v4;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cytalin.liveness.sample.register.SampleImageCaptureActivity;
import com.altevia.jlh_app.R;
import com.altevia.jlh_app.base.BaseFragment;
import com.altevia.jlh_app.collectstats.CollectStatsEventFactory;
import com.altevia.jlh_app.entities.IdcardScanEntity;
import com.altevia.jlh_app.entities.IdcardZhengEntity;
import com.altevia.jlh_app.entities.UserInfoEntity;
import com.altevia.jlh_app.entities.V4OrderDetailEntity;
import com.altevia.jlh_app.entities.AlteviaAlipayEntity;
import com.altevia.jlh_app.entities.AlteviaMobileEntity;
import com.altevia.jlh_app.global.InterfaceConfig;
import com.altevia.jlh_app.main.base.BaseWebviewActivity;
import com.altevia.jlh_app.main.home.HomeFragment;
import com.altevia.jlh_app.main.navigation.NavigationActivity;
import com.altevia.jlh_app.main.altevia.AlteviaApplyCameraActivity;
import com.altevia.jlh_app.main.altevia_alipay.VAlipayQRCodeCreditSesameActivity;
import com.altevia.jlh_app.main.altevia_alipay.AlteviaAlipayBaseFragmentActivity;
import com.altevia.jlh_app.utils.AuthCodeCountDown;
import com.altevia.jlh_app.utils.BitmapUtils;
import com.altevia.jlh_app.utils.CommonUtils;
import com.altevia.jlh_app.utils.EncryptUtils;
import com.altevia.jlh_app.utils.HttpUtil;
import com.altevia.jlh_app.utils.JsonUtils;
import com.altevia.jlh_app.utils.TooltipUtils;
import com.altevia.jlh_app.utils.VerifyUtils;
import com.altevia.jlh_app.utils.net.RequestListener;
import com.altevia.jlh_app.view.ChildClickableLinearLayout;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import junit.framework.Assert;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class V4AlteviaApplyPhoneVerifyFragment extends BaseFragment {
    /**
     * Number of automatic re-initialisations resetFlow(false) performs after failed carrier
     * requests before showRetryDialog appears; with 2, the first two failures re-run init and the
     * third consecutive failure opens the dialog.
     */
    private static final int DEFAULT_RETRY_COUNT = 2;   // 默认重试次数
    /**
     * Request code for SampleImageCaptureActivity; onActivityResult sends results with this code
     * to the card-photo branch, while the hand-held photo comes back on request code 20 instead.
     */
    public static final int REQUEST_CAPTURE_CODE = 44211;   // 身份证拍照请求码
    /**
     * Extras key under which the capture activity returns the raw image bytes that
     * handleCaptureResult decodes for display and Base64-encodes for upload.
     */
    public static final String IMAGE_CONTENT_KEY = "image_content";  // 拍照返回图片的BundleKey
    /**
     * Boolean extra checked only for front captures; when it is false the capture is rejected
     * through showScanFailure and never reaches handleCaptureResult.
     */
    public static final String FACE_EXISTS_KEY = "face_exists"; // 是否包含人像KEY
    /**
     * Extras key for the IdcardZhengEntity recognised from a front capture; handleCaptureResult
     * asserts it is present and fills the name and card number from it.
     */
    public static final String FACE_IDCARD_ENTITY_KEY = "face_idcard_scan_entity";  // 身份证信息KEY
    public static final String FACE_RECT_KEY = "face_rect"; // 人像位置KEY
    /**
     * Also passed to AuthCodeCountDown, which runs its 60-second countdown on this button after an
     * SMS has been sent.
     */
    @Bind(R.id.btn_v4_altevia_apply_phone_verify_sms_auth_code)
    Button smsAuthCodeButton; // 发送验证码按钮

    // 拍照按钮布局相关控件
    @Bind(R.id.iv_v4_altevia_apply_phone_verify_activity_zheng)
    ImageView frontImageView;
    @Bind(R.id.tv_v4_altevia_apply_phone_verify_activity_loading_txt_zheng) // 拍照按钮正面的loading文本
            TextView frontLoadingText;
    @Bind(R.id.rl_v4_altevia_apply_phone_verify_activity_zheng_hint_root)  // 拍照按钮正面的提示选图标
            RelativeLayout frontHintRoot;
    /**
     * Its visibility doubles as the front-photo-done flag: validateInputs and
     * updateNextButtonState test for VISIBLE, and capture, prefill and reset code set it rather
     * than a separate boolean.
     */
    @Bind(R.id.rl_v4_altevia_apply_phone_verify_activity_zheng_zheng)  // 拍照按钮正面的上传成功对勾
            RelativeLayout frontUploadedLayout;
    @Bind(R.id.rl_v4_altevia_apply_phone_verify_activity_zheng)    // 拍照按钮正面上传(虚线面板)
            RelativeLayout frontLayout;

    @Bind(R.id.iv_v4_altevia_apply_phone_verify_activity_fan)
    ImageView backImageView;
    @Bind(R.id.tv_v4_altevia_apply_phone_verify_activity_loading_txt_fan) // 拍照按钮反面的loading文本
            TextView backLoadingText;
    @Bind(R.id.rl_v4_altevia_apply_phone_verify_activity_fan_hint_root) // 拍照按钮反面的提示选图标
            RelativeLayout backHintRoot;
    /**
     * Back-side counterpart of frontUploadedLayout; VISIBLE means the back photo counts as
     * uploaded for the next-button and validation checks.
     */
    @Bind(R.id.rl_v4_altevia_apply_phone_verify_activity_fan_fan)  // 拍照按钮反面的上传成功对勾
            RelativeLayout backUploadedLayout;
    @Bind(R.id.rl_v4_altevia_apply_phone_verify_activity_fan)   // 拍照按钮反面上传(虚线面板)
            RelativeLayout backLayout;

    // 用户信息输入框控件
    @Bind(R.id.et_v4_altevia_apply_phone_verify_idcard_name)
    EditText idcardNameEdit;    // 姓名输入框
    @Bind(R.id.et_v4_altevia_apply_phone_verify_idcard_no)
    EditText idcardNoEdit;  // 身份证输入框
    /**
     * Holds the name and card-number rows; code keeps it VISIBLE almost everywhere, and
     * checkBlacklist hides it on its non-success path before re-entering onNextStep.
     */
    @Bind(R.id.ll_v4_altevia_apply_phone_verify_root_idcard)   // 基本信息上部输入框布局(姓名+身份证号)
            LinearLayout idcardRootLayout;
    /**
     * When fillOrderDetail makes its children unclickable, onNextStep treats the next tap as a
     * request to unlock the form and restart as a new apply instead of submitting.
     */
    @Bind(R.id.ccll_altevia_apply_phone_verify_With_Idcard)
    ChildClickableLinearLayout withIdcardLayout;

    // 拍照按钮布局相关控件
    @Bind(R.id.rl_v4_altevia_apply_phone_verify_activity_shouchi_hint_root)  // 手持身份证正面的提示选图标
            RelativeLayout handHintRoot;
    @Bind(R.id.iv_v4_altevia_apply_phone_verify_activity_shouchi)
    ImageView handImageView;
    @Bind(R.id.tv_v4_altevia_apply_phone_verify_activity_loading_txt_shouchi)  // 手持身份证正面的loading文本
            TextView handLoadingText;
    /**
     * Hand-held-photo counterpart of frontUploadedLayout; VISIBLE means the hand photo counts as
     * uploaded in validateInputs and updateNextButtonState.
     */
    @Bind(R.id.rl_v4_altevia_apply_phone_verify_activity_shouchi_shouchi) // 手持身份证正面的上传成功对勾
            RelativeLayout handUploadedLayout;
    @Bind(R.id.rl_v4_altevia_apply_phone_verify_activity_shouchi)  // 手持身份证正面上传(虚线部分)
            RelativeLayout handLayout;

    /**
     * Shown for every apply status except 15, where initFormState hides it and shows
     * sesameRootFrame in its place.
     */
    @Bind(R.id.sv_v4_altevia_apply_phone_verify_root_all)
    ScrollView rootScrollView;

    // 芝麻授权状态相关控件
    @Bind(R.id.tv_v4_altevia_apply_phone_verify_sesame_status)
    TextView sesameStatusText;
    @Bind(R.id.tv_v4_altevia_apply_phone_verify_sesame_status_root)
    RelativeLayout sesameStatusRoot;
    /**
     * Its tag carries the sesame score string set by querySesameCredit; onViewClicked reads the
     * tag and sends "0" when it is empty.
     */
    @Bind(R.id.btn_v4_altevia_apply_phone_verify_credit_sesame_next_step)
    Button sesameNextStepButton;
    @Bind(R.id.fl_v4_altevia_apply_phone_verify_root_credit_sesame)
    FrameLayout sesameRootFrame;

    /**
     * Shown only when the name field has text; tapping it opens showEditNameDialog, which is the
     * only way to change the name since the name EditText stays disabled.
     */
    @Bind(R.id.fl_v4_altevia_apply_phone_verify_idcard_name_fix) // 姓名修改点
            FrameLayout idcardNameFixFrame;
    // 手机号相关控件
    @Bind(R.id.ib_v4_altevia_apply_phone_verify_auth_code)
    ImageButton authCodeImageButton;    // 图片验证码按钮
    /**
     * The visibility of this root and the SMS, captcha and query-code roots decides which carrier
     * fields validateInputs and updateNextButtonState require for the current step.
     */
    @Bind(R.id.ll_v4_altevia_apply_phone_verify_root_fuwumima)
    LinearLayout servicePwdRootLayout;  // 服务密码输入框布局
    @Bind(R.id.ll_v4_altevia_apply_phone_verify_root_yanzhengma)
    LinearLayout verCodeRootLayout; // 验证码输入框布局
    @Bind(R.id.ll_v4_altevia_apply_phone_verify_root_duanxinyanzhengma)
    LinearLayout smsCodeRootLayout; // 短信验证码输入框布局
    @Bind(R.id.ll_v4_altevia_apply_phone_verify_root_chaxunma)
    LinearLayout queryCodeRootLayout;   // 查询码输入框布局
    @Bind(R.id.et_v4_altevia_apply_phone_verify_auth_code_chaxunma)
    EditText queryCodeEdit;
    @Bind(R.id.btn_v4_altevia_apply_phone_verify_forgot_pwd)
    Button forgotPwdButton; // 忘记密码按钮
    @Bind(R.id.btn_v4_altevia_apply_phone_verify_phone_next_step)
    Button phoneNextStepButton; // 下一步按钮(手机验证布局)

    @Bind(R.id.fl_v4_altevia_apply_phone_verify_idcard_no_fix) // 身份证修改点
            FrameLayout idcardNoFixFrame;
    @Bind(R.id.et_v4_altevia_apply_phone_verify_account)
    EditText accountEdit; // 运营商账号输入框
    @Bind(R.id.et_v4_altevia_apply_phone_verify_pwd)
    EditText pwdEdit; // 密码输入框
    @Bind(R.id.et_v4_altevia_apply_phone_verify_sms_auth_code)
    EditText smsAuthCodeEdit; // 短信验证码输入框
    @Bind(R.id.et_v4_altevia_apply_phone_verify_auth_code)
    EditText authCodeEdit; // 验证码输入框

    /**
     * Trimmed copy of the name field kept current by MTextWatcher; validation and requests read
     * this copy, not the EditText.
     */
    private String userName = ""; // 用户名
    /**
     * Trimmed copy of the card-number field, updated by MTextWatcher and sent as IdentityCard or
     * idcardNo in requests.
     */
    private String idcardNo = ""; // 身份证号
    /**
     * Trimmed copy of the carrier account field, which must pass VerifyUtils.isMobileNo before the
     * next button is enabled.
     */
    private String mobile = ""; // 手机号
    private String password = ""; // 服务密码
    private String smsCode = ""; // 短信验证码
    private String verCode = ""; // 验证码
    private String queryCode = ""; // 查询码

    /**
     * App-wide singleton that supplies the apply status, the current order and the account id and
     * token; submitCreditInfo writes the submitted values back into its order entity.
     */
    private UserInfoEntity userInfoEntity = UserInfoEntity.INSTANCE;    // 用户信息实体
    /**
     * Singleton carrier-flow state (token, website, nextProCode, captcha image, login id) shared
     * beyond this fragment, which is why it is reset on view creation and in onDestroyView.
     */
    private AlteviaMobileEntity mobileEntity = AlteviaMobileEntity.INSTANCE;    // 手机运营商实体
    /**
     * Set by requestApi before each call and read by the response listener, handleResponse and
     * resetFlow to know which endpoint a reply belongs to; a reply is always interpreted against
     * the most recently requested URL.
     */
    private String currentRequestUrl = null; // 当前请求的URL
    /**
     * True until the user accepts showConfirmInfoDialog; MTextWatcher sets it back to true on any
     * name or number edit so a changed identity is confirmed again.
     */
    private Boolean needConfirm = true;
    /**
     * Filled with NO_WRAP Base64 of the captured front bytes and sent as the obverse image in
     * submitCreditInfo; reset code empties it with setLength(0) so the same builder is reused.
     */
    private StringBuilder frontBase64 = new StringBuilder();   // 正面图片的base64数据
    private StringBuilder backBase64 = new StringBuilder();  // 反面图片的base64数据
    /**
     * Kept so the previous front bitmap can be recycled when a new capture replaces it.
     */
    private Bitmap frontBitmap = null; // 拍照正面的位图数据
    private Bitmap backBitmap = null; // 拍照反面的位图数据
    /**
     * When true, validateAndProceed skips checkBlacklist and goes straight to submitByProCode;
     * checkBlacklist sets it and resetFlow(true) clears it.
     */
    private boolean isBlacklisted = false;  // 黑名单校验结果
    /**
     * Set true only when the Alipay summary reports the real-name value "是"; while false,
     * validateAndProceed first runs the WeChat, age and Alipay chain.
     */
    private boolean isSesameRealName = false; // 支付宝实名认证状态
    /**
     * Computed in initFormState as apply status at most 17; true skips order prefilling and makes
     * the first next tap show the confirm dialog.
     */
    private boolean isNewApply = true;  //是否步骤最小的情况
    /**
     * When true, fillOrderDetail prefills even for a new apply without locking the form, card
     * samples are not shown, and onNextStep submits the current carrier step directly.
     */
    private boolean forceFillOrder = false;  //是否强制填充订单信息
    /**
     * Remaining automatic retries for failed carrier requests; decremented in resetFlow(false) and
     * restored to the default by a full reset or the retry dialog.
     */
    private int retryCount = DEFAULT_RETRY_COUNT;    // 重试次数
    /**
     * Base64 of the rotated hand-held photo, sent as faceBase64 in submitCreditInfo.
     */
    private StringBuilder faceBase64 = new StringBuilder(); // 手持照片的base64数据
    private Bitmap handBitmap = null; //手部照片
    private String handBase64 = "";
    /**
     * Created lazily for the SMS steps or the first successful send; onDestroy stops it, and an
     * init reply stops and drops it so the next SMS step starts with a fresh one.
     */
    private AuthCodeCountDown authCodeCountDown = null;    // 验证码计时器
    /**
     * Front-capture recognition result; the name, number, address and confirm dialogs read and
     * write it without a null check, so they need a front photo captured in this view first.
     */
    private IdcardZhengEntity idcardScanEntity = null; // 拍照识别返回的身份证信息实体

    /**
     * Reuses the cached rootView across view recreations, detaching it from its old parent first,
     * then rebinds the views and reruns initAll on every call.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.v4_altevia_apply_phone_verify_activity, container, false);
        } else {
            removeFromParent(rootView);
        }
        // Binding must come before initAll, because every init step reads or writes the bound
        // views.
        ButterKnife.bind(this, rootView);
        initAll();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        // The Base64 buffers are emptied with the view. The shared mobileEntity singleton is reset
        // below so its state does not reach the next screen.
        if (null != frontBase64) {
            frontBase64.setLength(0);
        }
        if (null != backBase64) {
            backBase64.setLength(0);
        }
        faceBase64.setLength(0);
        if (handBitmap != null) {
            handBitmap = null;
        }

        // 退出时重置所有认证状态
        mobileEntity.resetAllState();
    }

    /**
     * 初始化所有
     */
    private void initAll() {
        initLayout();
        // Runs on every view creation, so the carrier flow always restarts from a cleared
        // mobileEntity when the view is built again.
        resetMobileState();
        initFormState();
    }

    private void initLayout() {
    }

    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }


    /**
     * 重置手机运营商认证流程状态
     */
    private void resetMobileState() {
        mobileEntity.resetAllState();
    }

    /**
     * 根据用户当前订单状态实体初始化界面及控件状态
     */
    private void initFormState() {

        // The status decides two things: at most 17 counts as a new apply (no prefill, confirm
        // dialog), and exactly 15 swaps in the sesame panel; e.g. 15 is both new and sesame, while
        // 18 prefills from the order.
        int curApplyStatus = userInfoEntity.getCurApplyStatus();
        isNewApply = curApplyStatus <= 17;

        // 初始化所有输入变化监听事件
        if (idcardNameEdit.getTag(R.id.et_v4_altevia_apply_phone_verify_idcard_name) == null) {
            idcardNameEdit.setTag(R.id.et_v4_altevia_apply_phone_verify_idcard_name, Boolean.TRUE);
            idcardNameEdit.addTextChangedListener(new MTextWatcher(R.id.et_v4_altevia_apply_phone_verify_idcard_name));
            idcardNoEdit.addTextChangedListener(new MTextWatcher(R.id.et_v4_altevia_apply_phone_verify_idcard_no));
            accountEdit.addTextChangedListener(new MTextWatcher(R.id.et_v4_altevia_apply_phone_verify_account));
            pwdEdit.addTextChangedListener(new MTextWatcher(R.id.et_v4_altevia_apply_phone_verify_pwd));
            authCodeEdit.addTextChangedListener(new MTextWatcher(R.id.et_v4_altevia_apply_phone_verify_auth_code));
            smsAuthCodeEdit.addTextChangedListener(new MTextWatcher(R.id.et_v4_altevia_apply_phone_verify_sms_auth_code));
            queryCodeEdit.addTextChangedListener(new MTextWatcher(R.id.et_v4_altevia_apply_phone_verify_auth_code_chaxunma));
        }

        // 设置默认状态
        idcardRootLayout.setVisibility(View.VISIBLE);
        setInputLocked(false);
        // Apply status 15 shows only the sesame-credit panel; every other status shows the
        // scrolling verification form.
        if (curApplyStatus == 15) {
            rootScrollView.setVisibility(View.GONE);
            sesameRootFrame.setVisibility(View.VISIBLE);
        } else {
            rootScrollView.setVisibility(View.VISIBLE);
            sesameRootFrame.setVisibility(View.GONE);
        }

        // 填充订单信息
        fillOrderDetail();
    }

    /**
     * 填充订单信息
     */
    private void fillOrderDetail() {
        // 仅限非最新订单显示基本信息
        if (isNewApply && !forceFillOrder) {
            // A new apply starts with an empty form unless forced fill is requested.
            return;
        }

        // The junit assertion throws AssertionFailedError regardless of JVM assertion flags, so a
        // missing order entity stops here rather than failing later on the first field read.
        V4OrderDetailEntity curV4OrderDetailEntity = userInfoEntity.getCurV4OrderDetailEntity();

        Assert.assertTrue("订单实体不能为空", curV4OrderDetailEntity != null);

        // setText fires MTextWatcher, which copies these values into userName, idcardNo and mobile
        // and re-arms needConfirm, so the cached copies match the prefilled fields.
        idcardNameEdit.setText(curV4OrderDetailEntity.getApplicantName()); // 填充订单姓名
        idcardNoEdit.setText(curV4OrderDetailEntity.getApplicantIdcard()); // 填充订单身份证
        accountEdit.setText(curV4OrderDetailEntity.getMobile());    // 填充订单手机号

        // A fix point appears only next to a field that actually received text from the order.
        if (!CommonUtils.isEmpty(idcardNameEdit.getText().toString())) { //设置修改点
            idcardNameFixFrame.setVisibility(View.VISIBLE);
        }

        if (!CommonUtils.isEmpty(idcardNoEdit.getText().toString())) { //设置修改点
            idcardNoFixFrame.setVisibility(View.VISIBLE);
        }

        // 设置身份证正面状态
        frontImageView.setScaleType(ImageView.ScaleType.CENTER);
        // Marking all three uploaded layouts VISIBLE is what lets a returning applicant pass the
        // photo checks in validateInputs and updateNextButtonState without retaking photos.
        frontLoadingText.setText(R.string.toast_hint_idcard_front_success);
        frontLoadingText.setVisibility(View.GONE);
        frontUploadedLayout.setVisibility(View.VISIBLE);
        frontHintRoot.setVisibility(View.INVISIBLE);

        // 设置身份证反面状态
        backImageView.setScaleType(ImageView.ScaleType.CENTER);
        backLoadingText.setText(R.string.toast_hint_idcard_back_success);
        backLoadingText.setVisibility(View.GONE);
        backUploadedLayout.setVisibility(View.VISIBLE);
        backHintRoot.setVisibility(View.INVISIBLE);

        // 手持身份证信息
        handImageView.setScaleType(ImageView.ScaleType.CENTER);
        handLoadingText.setText(R.string.toast_hint_idcard_hand_success);
        handLoadingText.setVisibility(View.GONE);
        handUploadedLayout.setVisibility(View.VISIBLE);
        handHintRoot.setVisibility(View.INVISIBLE);

        if (!forceFillOrder) {  // 非强制录入状态,则要求重新编辑选项全部锁定
            idcardRootLayout.setVisibility(View.VISIBLE);
            setInputLocked(true);
            idcardNameFixFrame.setVisibility(View.INVISIBLE); //设置修改点
            idcardNoFixFrame.setVisibility(View.INVISIBLE);
            // With children unclickable, a dimmed background and the button relabelled to change,
            // the next tap goes to onNextStep's unlock branch rather than to submission.
            withIdcardLayout.setChildClickable(false);
            withIdcardLayout.setBackgroundResource(R.color.color_black_10000000);
            phoneNextStepButton.setText(R.string.dialog_btn_change);
        }

        // 更新按钮状态
        updateNextButtonState();
    }

    /**
     * 检验输入
     *
     * @return true-校验通过, false-校验失败
     */
    private boolean validateInputs() {
        boolean isValidate = true;

        StringBuilder sbMsg = new StringBuilder();
        // Checks run in a fixed order and stop at the first failure, so the toast names only one
        // problem; e.g. a missing back photo is reported even when the name is also empty. Each
        // carrier field below is required only while its input root is VISIBLE, mirroring what
        // handleNextProCode showed for the current step.
        if (frontUploadedLayout.getVisibility() != View.VISIBLE) {
            sbMsg.setLength(0);
            sbMsg.append(getString(R.string.input_check_idcard_no_pic_front));
            isValidate = false;
        } else if (backUploadedLayout.getVisibility() != View.VISIBLE) {
            sbMsg.setLength(0);
            sbMsg.append(getString(R.string.input_check_idcard_no_pic_back));
            isValidate = false;
        } else if (handUploadedLayout.getVisibility() != View.VISIBLE) {
            sbMsg.setLength(0);
            sbMsg.append(getString(R.string.input_check_idcard_no_pic_hand));
            isValidate = false;
        } else if (TextUtils.isEmpty(userName)) {
            // 验证姓名
            sbMsg.setLength(0);
            sbMsg.append(getString(R.string.input_check_name_no_empty));
            isValidate = false;
        } else if (TextUtils.isEmpty(idcardNo)) {
            // 验证身份证号
            sbMsg.setLength(0);
            sbMsg.append(getString(R.string.input_check_idcard_no_empty));
            isValidate = false;
        } else if (!VerifyUtils.isIdcardNo(idcardNo)) {
            sbMsg.setLength(0);
            sbMsg.append(getString(R.string.input_check_idcard_no_legal));
            isValidate = false;
        } else if (TextUtils.isEmpty(mobile)) {
            // 验证手机运营商账号(手机号)
            sbMsg.setLength(0);
            sbMsg.append(getString(R.string.input_check_phone_no_empty));
            isValidate = false;
        } else if (!VerifyUtils.isMobileNo(mobile)) {
            sbMsg.setLength(0);
            sbMsg.append(getString(R.string.input_check_phone_no_legal));
            isValidate = false;
        } else if ((servicePwdRootLayout.getVisibility() == View.VISIBLE) && TextUtils.isEmpty(password)) {
            // 验证手机运营商服务密码
            sbMsg.setLength(0);
            sbMsg.append(getString(R.string.input_check_phone_pwd_no_empty));
            isValidate = false;
        } else if ((smsCodeRootLayout.getVisibility() == View.VISIBLE) && TextUtils.isEmpty(smsCode)) {
            // 验证手机运营商短信验证码
            sbMsg.setLength(0);
            sbMsg.append(getString(R.string.input_check_phone_auth_code_no_empty));
            isValidate = false;
        } else if ((verCodeRootLayout.getVisibility() == View.VISIBLE) && TextUtils.isEmpty(verCode)) {
            // 验证运营商验证码
            sbMsg.setLength(0);
            sbMsg.append(getString(R.string.input_check_auth_code_no_empty));
            isValidate = false;
        } else if ((queryCodeRootLayout.getVisibility() == View.VISIBLE) && TextUtils.isEmpty(queryCode)) {
            // 验证运营商查询码
            sbMsg.setLength(0);
            sbMsg.append(getString(R.string.input_check_auth_code_chaxunma_no_empty));
            isValidate = false;
        }

        // 统一提示错误信息
        if (!isValidate) {
            // All failures share this single toast with the one message collected above.
            TooltipUtils.showToast(activity, sbMsg.toString());
        }

        return isValidate;
    }

    /**
     * 检测年龄是否在20-55之间：20<=age<=55为true；否则为false
     *
     * @param idcard 身份证号码
     * @return
     */
    private boolean isAgeInRange(String idcard) {
        boolean isInRange = false;
        //出生年份
        int birthYear = Integer.parseInt(idcard.substring(6, 10));
        //出生月份
        int birthMonth = Integer.parseInt(idcard.substring(10, 12));
        //当前年份
        int currentYear = Integer.parseInt(HomeFragment.timestamp.substring(0, 4));
        //当前月份
        int currentMonth = Integer.parseInt(HomeFragment.timestamp.substring(5, 7));

        int age = currentYear - birthYear;
        if (age == 20) {
            if (birthMonth > currentMonth) {
                age--;
            }
        } else if (age == 55) {
            if (birthMonth < currentMonth) {
                age--;
            }
        } else {
            if (birthMonth > currentMonth) {
                age--;
            }
        }

        if (age >= 20 && age <= 55) {
            isInRange = true;
        }
        return isInRange;
    }

    @Override
    public void onDestroy() {
        // Stops the SMS countdown before the fragment goes away so it does not keep updating the
        // send button afterwards.
        if (authCodeCountDown != null) {
            authCodeCountDown.stopCountDown();
            authCodeCountDown = null;
        }
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    /**
     * 更新按钮状态
     */
    private void updateNextButtonState() {
        // 运营商下一步按钮更新状态
        if (frontUploadedLayout.getVisibility() != View.VISIBLE
                || backUploadedLayout.getVisibility() != View.VISIBLE
                || handUploadedLayout.getVisibility() != View.VISIBLE) {
            // All three photos must be marked uploaded first; then name, card number and a mobile
            // accepted by VerifyUtils are needed, plus each carrier field whose root is shown.
            // Card number format is not checked here, so the button can be enabled for a number
            // validateInputs later rejects.
            phoneNextStepButton.setEnabled(false);
        } else if (!TextUtils.isEmpty(userName)
                && !TextUtils.isEmpty(idcardNo)
                && !TextUtils.isEmpty(mobile)
                && VerifyUtils.isMobileNo(mobile)
                && (servicePwdRootLayout.getVisibility() != View.VISIBLE || !TextUtils.isEmpty(password))
                && (smsCodeRootLayout.getVisibility() != View.VISIBLE || !TextUtils.isEmpty(smsCode))
                && (verCodeRootLayout.getVisibility() != View.VISIBLE || !TextUtils.isEmpty(verCode))
                && (queryCodeRootLayout.getVisibility() != View.VISIBLE || !TextUtils.isEmpty(queryCode))) {
            phoneNextStepButton.setEnabled(true);
        } else {
            phoneNextStepButton.setEnabled(false);
        }
    }

    /**
     * 根据返回结果处理下一步操作
     */
    private void handleNextProCode() {
        // Switches on the nextProCode stored by handleResponse; a String switch throws
        // NullPointerException on null, and handleResponse replaces an empty code with Init before
        // its success path calls this. A code matching no case leaves the form unchanged.
        switch (mobileEntity.getNextProCode()) {
            // Back to the first step: every carrier input is hidden and cleared and the phone
            // field becomes editable again, so the number can be changed before the next init
            // request.
            case "Init":
                smsCodeRootLayout.setVisibility(View.GONE);
                servicePwdRootLayout.setVisibility(View.GONE);
                verCodeRootLayout.setVisibility(View.GONE);
                queryCodeRootLayout.setVisibility(View.GONE);
                accountEdit.setEnabled(true);

                pwdEdit.setText("");
                password = "";

                smsAuthCodeEdit.setText("");
                smsCode = "";

                authCodeEdit.setText("");
                verCode = "";

                queryCode = "";
                queryCodeEdit.setText("");

                updateNextButtonState();
                break;
            // Both login codes show the service password; LoginWithSMS also shows the SMS field
            // with its send button hidden, while Login hides the SMS row.
            case "LoginWithSMS":  // 进入登陆流程
            case "Login":
                // 短信验证码
                if ("LoginWithSMS".equals(mobileEntity.getNextProCode())) {
                    smsCodeRootLayout.setVisibility(View.VISIBLE);
                    smsAuthCodeButton.setVisibility(View.INVISIBLE);

                    smsAuthCodeEdit.setText("");
                    smsCode = "";

                } else {
                    smsCodeRootLayout.setVisibility(View.GONE);
                    smsAuthCodeButton.setVisibility(View.VISIBLE);
                }
                // 服务密码
                servicePwdRootLayout.setVisibility(View.VISIBLE);
                // 验证码
                if (CommonUtils.isEmpty(mobileEntity.getVerCodeBase64())) {
                    // The captcha row appears only when the server sent a captcha image; otherwise
                    // it stays hidden and is not required.
                    verCodeRootLayout.setVisibility(View.GONE);
                } else {
                    verCodeRootLayout.setVisibility(View.VISIBLE);
                    showVerCodeImage();
                }
                // The phone field is disabled for every code except Init, so the number sent in
                // later requests stays the one that init was called with.
                accountEdit.setEnabled(false);

                pwdEdit.requestFocus();

                // Both the field and its cached copy are cleared, so a password from an earlier
                // attempt cannot be resent with this step.
                pwdEdit.setText("");
                password = "";

                authCodeEdit.setText("");
                verCode = "";

                // 查询码
                queryCodeRootLayout.setVisibility(View.GONE);
                queryCodeEdit.setText("");
                queryCode = "";

                updateNextButtonState();
                break;
            // Shows the SMS field with its send button; the user requests the code through that
            // button, which calls requestApi with the sendsms endpoint.
            case "SendSMS": // 进入发送密码流程
                smsCodeRootLayout.setVisibility(View.VISIBLE);
                servicePwdRootLayout.setVisibility(View.GONE);
                smsAuthCodeButton.setVisibility(View.VISIBLE);  // 显示发送验证码按钮

                // 验证码
                if (CommonUtils.isEmpty(mobileEntity.getVerCodeBase64())) {
                    verCodeRootLayout.setVisibility(View.GONE);
                } else {
                    verCodeRootLayout.setVisibility(View.VISIBLE);
                    showVerCodeImage();
                }
                accountEdit.setEnabled(false);

                smsAuthCodeEdit.setText("");
                smsCode = "";
                smsAuthCodeEdit.requestFocus();

                authCodeEdit.setText("");
                verCode = "";

                queryCodeRootLayout.setVisibility(View.GONE);
                queryCodeEdit.setText("");
                queryCode = "";

                // An existing countdown is stopped rather than replaced, and one is created if
                // missing, so the sendsms reply always has a countdown to start.
                if (authCodeCountDown == null) {
                    authCodeCountDown = new AuthCodeCountDown(1000 * 60, smsAuthCodeButton, null);
                } else {
                    authCodeCountDown.stopCountDown();
                }

                updateNextButtonState();
                break;
            // Same as SendSMS except the send button visibility is left as it was and the captcha
            // handling decides the second required field.
            case "SendSMSAndVercode": // 进入发送密码&&验证码流程
                smsCodeRootLayout.setVisibility(View.VISIBLE);
                servicePwdRootLayout.setVisibility(View.GONE);

                // 验证码
                if (CommonUtils.isEmpty(mobileEntity.getVerCodeBase64())) {
                    verCodeRootLayout.setVisibility(View.GONE);
                } else {
                    verCodeRootLayout.setVisibility(View.VISIBLE);
                    showVerCodeImage();
                }
                accountEdit.setEnabled(false);

                smsAuthCodeEdit.setText("");
                smsCode = "";

                authCodeEdit.setText("");
                verCode = "";

                queryCodeEdit.setText("");
                queryCode = "";

                queryCodeRootLayout.setVisibility(View.GONE);
                queryCodeEdit.setText("");
                queryCode = "";

                if (authCodeCountDown == null) {
                    authCodeCountDown = new AuthCodeCountDown(1000 * 60, smsAuthCodeButton, null);
                } else {
                    authCodeCountDown.stopCountDown();
                }

                updateNextButtonState();
                break;
            // Only the query-code field stays visible and required; all other carrier inputs are
            // hidden and cleared.
            case "CheckQueryCode": // 进入查询码流程
                smsCodeRootLayout.setVisibility(View.GONE);
                servicePwdRootLayout.setVisibility(View.GONE);
                verCodeRootLayout.setVisibility(View.GONE);
                accountEdit.setEnabled(false);

                pwdEdit.setText("");
                password = "";

                smsAuthCodeEdit.setText("");
                smsCode = "";

                authCodeEdit.setText("");
                verCode = "";

                queryCode = "";
                queryCodeEdit.setText("");

                queryCodeRootLayout.setVisibility(View.VISIBLE);
                updateNextButtonState();
                break;
            case "CheckSMS": // 进入短信校验流程
                // The send button is hidden only when no countdown has been created on this
                // screen; otherwise it keeps its current state.
                if (null == authCodeCountDown) {
                    smsAuthCodeButton.setVisibility(View.INVISIBLE);  // 隐藏发送验证码按钮
                }

                // 短信验证码
                smsCodeRootLayout.setVisibility(View.VISIBLE);
                // 服务密码
                servicePwdRootLayout.setVisibility(View.GONE);
                verCodeRootLayout.setVisibility(View.GONE);
                queryCodeRootLayout.setVisibility(View.GONE);

                // verCodeRootLayout was set GONE just above; it is reopened here only when a
                // captcha image is pending.
                if (CommonUtils.isEmpty(mobileEntity.getVerCodeBase64())) {
                    verCodeRootLayout.setVisibility(View.GONE);
                } else {
                    verCodeRootLayout.setVisibility(View.VISIBLE);
                    showVerCodeImage();
                }
                accountEdit.setEnabled(false);

                smsAuthCodeEdit.setText("");
                smsCode = "";

                authCodeEdit.setText("");
                verCode = "";

                queryCode = "";
                queryCodeEdit.setText("");

                queryCodeRootLayout.setVisibility(View.GONE);
                queryCodeEdit.setText("");
                queryCode = "";
                updateNextButtonState();
                break;
            case "Query": // 进入查询流程
                // Query is not a form state: after validation it immediately requests the summary
                // by login id, and next is disabled so a second tap cannot send it again while in
                // flight.
                if (validateInputs()) {
                    phoneNextStepButton.setEnabled(false);
                    requestApi("/mobile/query/summaryById/Json");
                }
                break;
            // Both finish codes end the carrier flow and submit the credit info; Finish also hides
            // the carrier inputs and relabels the button before submitting.
            case "FinishWithoutAuth": // 进入无需验证手机流程
                phoneNextStepButton.setEnabled(false);
                handleResponse2(18);
                break;
            case "Finish": // 万事大吉
                smsCodeRootLayout.setVisibility(View.GONE);
                servicePwdRootLayout.setVisibility(View.GONE);
                verCodeRootLayout.setVisibility(View.GONE);
                accountEdit.setEnabled(false);
                phoneNextStepButton.setText("提交");
                phoneNextStepButton.setEnabled(false);
                // 请求授信接口
                handleResponse2(18);
                break;
        }
    }

    /**
     * 从服务器返回的验证码base64字符串显示验证码图片
     */
    private void showVerCodeImage() {
        // Decodes the server's Base64 captcha and sets it as the image button's background;
        // tapping that button re-runs init to fetch a fresh one.
        String verCodeBase64 = mobileEntity.getVerCodeBase64();
        if (!TextUtils.isEmpty(verCodeBase64)) {
            authCodeImageButton.setBackgroundDrawable(new BitmapDrawable(BitmapUtils.decodeBase64Bitmap(verCodeBase64)));
        }
    }

    /**
     * 请求API
     *
     * @param requestUrl API的URL
     */
    private void requestApi(String requestUrl) {
        // Builds the body for the chosen crawler endpoint; an endpoint not listed returns without
        // any request.
        Map<String, Object> map = new HashMap<>();

        // Stored before the switch so the listener, which runs later, knows which endpoint
        // answered; an unknown URL still overwrites it before returning.
        currentRequestUrl = requestUrl;

        switch (requestUrl) {
            // Init needs no token; it sends the identity and number and yields the token and
            // website that every later crawler call includes.
            case "/mobile/crawler/init/Json":  // 初始化
                // 初始化流程
                map.put("name", userName);
                map.put("mobile", mobile);
                map.put("IdentityCard", idcardNo);
                map.put("bustype", "JIELEHUA");
                break;
            // Sends every collected code at once; fields hidden in this step carry the empty
            // strings they were cleared to.
            case "/mobile/crawler/login/Json":
                // 登陆流程
                map.put("token", mobileEntity.getToken()); // token令牌
                map.put("mobile", mobile);
                map.put("password", password);
                map.put("vercode", verCode);
                map.put("smscode", smsCode);
                map.put("name", userName);
                map.put("IdentityCard", idcardNo);
                map.put("Website", mobileEntity.getWebSite());
                map.put("bustype", "JIELEHUA");
                map.put("busid", "");
                break;
            // Only token, number and website are needed to have the carrier send an SMS code.
            case "/mobile/crawler/sendsms/Json":
                // 发送密码流程
                map.put("token", mobileEntity.getToken()); // token令牌
                map.put("mobile", mobile);
                map.put("bustype", "JIELEHUA");
                map.put("Website", mobileEntity.getWebSite());
                break;
            // Used for all SMS-type and query-code steps, so it carries SMS code, captcha and
            // query code together.
            case "/mobile/crawler/checksms/Json":
                // 校验密码流程
                map.put("token", mobileEntity.getToken()); // token令牌
                map.put("mobile", mobile);
                map.put("smscode", smsCode);
                map.put("vercode", verCode);
                map.put("QueryCode", queryCode);
                map.put("Website", mobileEntity.getWebSite());
                map.put("IdentityCard", idcardNo);
                map.put("bustype", "JIELEHUA");
                map.put("busid", "");
                break;
            case "/mobile/query/summary":
                // 查询流程
                map.put("mobile", mobile);
                map.put("IdentityCard", idcardNo);
                break;
            // The three by-id queries need only the login id that a login or checksms reply stored
            // in mobileEntity.
            case "/mobile/query/summaryById/Json": // 用户标识ID流程
                map.put("id", mobileEntity.getUserLoginId());
                break;
            case "/mobile/query/callsById/Json":
                map.put("id", mobileEntity.getUserLoginId());
                break;
            case "/mobile/query/GetCrawlerStateById/Json":
                map.put("id", mobileEntity.getUserLoginId());
                break;
            default:
                return;
        }

        // 请求网络
        httpUtil.putJson(HttpUtil.getCrawlerUrl(currentRequestUrl),
                map, true, new RequestListener() {

                    @Override
                    public void onSuccess(String result) {
                        // All carrier replies pass through this listener, which checks the status
                        // once for every endpoint.
                        CommonUtils.log(this.getClass(), result);

                        // 统一处理服务器错误
                        String responseCode = JsonUtils.getString(result, "StatusCode");
                        // Success is StatusCode "0", or for the by-id summary any code the entity
                        // accepts as OK; handleNextProCode runs only when handleResponse did not
                        // stop the flow.
                        if ("0".equals(responseCode) || (currentRequestUrl.equals("/mobile/query/summaryById/Json") && mobileEntity.getIsQuerySummaryFromTokenOK(responseCode))) {
                            if (handleResponse(result)) {
                                handleNextProCode();
                            }
                        } else {
                            // 服务器返回信息错误
                            String responseStatus = JsonUtils.getString(result, "StatusDescription");
                            // Server failures get the entity's prefix, are toasted, and count as
                            // one failed attempt through resetFlow(false).
                            responseStatus = AlteviaMobileEntity.INSTANCE.getMobileServerErrorMsgPrefix() + responseStatus;
                            TooltipUtils.showToast(activity, responseStatus);
                            resetFlow(false);
                        }
                    }

                    @Override
                    public void onError(String errorInfo) {
                        // 请求接口错误
                        errorInfo = "未知错误".equals(errorInfo) ? AlteviaMobileEntity.INSTANCE.getMobileServerErrorMsg() : errorInfo;
                        // The generic "未知错误" text is swapped for the entity's own message; network
                        // errors then count as a failed attempt like server errors.
                        TooltipUtils.showToast(activity, errorInfo);
                        resetFlow(false);
                    }
                });
    }


    /**
     * 处理服务返回数据
     *
     * @return false-中断流程 true-继续后续流程
     */
    private boolean handleResponse(String result) {
        // Copies the fields this endpoint returns into mobileEntity; a reply without nextProCode
        // leaves an empty code that the check after the switch handles.
        switch (currentRequestUrl) {
            case "/mobile/crawler/init/Json":  // 初始化
                String token = JsonUtils.getString(result, "Token");
                mobileEntity.setToken(token);

                String website = JsonUtils.getString(result, "Website");
                mobileEntity.setWebSite(website);

                String nextCode = JsonUtils.getString(result, "nextProCode");
                mobileEntity.setNextProCode(nextCode);

                String verCodeBase64 = JsonUtils.getString(result, "VerCodeBase64");
                mobileEntity.setVerCodeBase64(verCodeBase64);

                //停止初始化登录验证码倒计时
                if (authCodeCountDown != null) {
                    // A fresh init drops any SMS countdown so the next SMS step builds a new one
                    // instead of reusing a running timer.
                    authCodeCountDown.stopCountDown();
                    authCodeCountDown = null;
                }
                break;
            case "/mobile/crawler/login/Json":  // 登陆流程
                nextCode = JsonUtils.getString(result, "nextProCode");
                mobileEntity.setNextProCode(nextCode);

                verCodeBase64 = JsonUtils.getString(result, "VerCodeBase64");
                mobileEntity.setVerCodeBase64(verCodeBase64);

                // Result carries the login id needed by the by-id queries; it is set only when
                // present, so an earlier id survives a reply without one.
                String queryInfo = JsonUtils.getString(result, "Result");
                if (!CommonUtils.isEmpty(queryInfo)) {
                    String userId = JsonUtils.getString(queryInfo, "Id");
                    mobileEntity.setUserLoginId(userId);
                }
                break;
            case "/mobile/crawler/sendsms/Json":   // 发送密码流程
                nextCode = JsonUtils.getString(result, "nextProCode");
                mobileEntity.setNextProCode(nextCode);

                verCodeBase64 = JsonUtils.getString(result, "VerCodeBase64");
                mobileEntity.setVerCodeBase64(verCodeBase64);
                // The countdown starts only after the server confirmed the send, so a failed send
                // leaves the button usable.
                if (null == authCodeCountDown) {
                    authCodeCountDown = new AuthCodeCountDown(1000 * 60, smsAuthCodeButton, null);
                }

                authCodeCountDown.startCountDown();
                break;
            case "/mobile/crawler/checksms/Json": // 校验密码流程
                nextCode = JsonUtils.getString(result, "nextProCode");
                mobileEntity.setNextProCode(nextCode);

                queryInfo = JsonUtils.getString(result, "Result");
                CommonUtils.log(getClass(), queryInfo);

                if (!CommonUtils.isEmpty(queryInfo)) {
                    String userId = JsonUtils.getString(queryInfo, "Id");
                    mobileEntity.setUserLoginId(userId);
                }
                break;
            case "/mobile/query/summary":  // 查询流程(目前不用)
                break;
            case "/mobile/query/summaryById/Json": // 根据用户ID查询流程
                token = JsonUtils.getString(result, "Token");
                if (!CommonUtils.isEmpty(token)) {
                    mobileEntity.setToken(token);
                }

                // Defaults to Finish; only when the entity requires mobile real-name verification
                // and Result reports IsRealNameAuth "0" does it become FinishWithoutAuth. Both
                // lead to submitCreditInfo in handleNextProCode.
                String nextProCode = "Finish";

                if (AlteviaMobileEntity.INSTANCE.getIsNeedVerifyMobileAuth()) {
                    queryInfo = JsonUtils.getString(result, "Result");
                    if (!CommonUtils.isEmpty(queryInfo)) {
                        String isRealNameAuth = JsonUtils.getString(queryInfo, "IsRealNameAuth");
                        if ("0".equals(isRealNameAuth)) {
                            nextProCode = "FinishWithoutAuth";
                        }
                    }
                }

                mobileEntity.setNextProCode(nextProCode);
                break;
            case "/mobile/query/callsById/Json":    // 用户通话记录(目前不用)
                break;
            case "/mobile/query/GetCrawlerStateById/Json":   // 用户抓取状态(目前不用)
                break;
        }

        // 下一步流程为空时
        if (CommonUtils.isEmpty(mobileEntity.getNextProCode())) {
            // A reply without a next code resets the code to Init and shows the server
            // description, or a network hint when there is none; the form is re-rendered only when
            // the dialog is confirmed, and returning false keeps the caller from rendering it now.
            mobileEntity.setNextProCode("Init");
            // 弹出提示重新认证
            String errorMsg = JsonUtils.getString(result, "StatusDescription");
            errorMsg = CommonUtils.isEmpty(errorMsg) ? getString(R.string.net_error_ununited) : errorMsg;
            TooltipUtils.showDialog(activity, getString(R.string.dialog_info_title_hint),
                    errorMsg, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            handleNextProCode();
                        }
                    }, null, getString(R.string.dialog_btn_ok),
                    null, false, false);
            return false;
        }

        return true;
    }

    /**
     * 忘记密码
     */
    private void onForgotPasswordClick() {
        // 根据手机号切换不同提示
        String webSite = mobileEntity.getWebSite();
        // The carrier website from init selects the hint; before init it is null and the empty
        // string falls through to the unknown-carrier hint.
        showMobileCarrierHint(null == webSite ? "" : webSite);
    }

    /**
     * 处理服务返回数据-授信流程
     *
     * @param applyStatus 订单状态
     */
    private void handleResponse2(int applyStatus) {
        // 请求授信接口
        submitCreditInfo();
    }

    /**
     * 提交授信信息
     */
    public void submitCreditInfo() {
        // Collects the cached field values, the Base64 photo buffers and the carrier login id into
        // one credit payload; several keys are sent as empty strings.
        final Map<String, Object> params = new WeakHashMap<>();    // 请求接口参数
        params.put("customerId", UserInfoEntity.INSTANCE.getUserAccountId());
        params.put("idcardNo", idcardNo);
        params.put("name", userName);
        params.put("idcardImageBase64", "");
        params.put("idcardImageObverseBase64", frontBase64.toString());
        params.put("idcardImageReverseBase64", backBase64.toString());
        params.put("mobile", mobile);
        params.put("mobileBillId", mobileEntity.getUserLoginId());
        params.put("applyId", "");
        params.put("creditAuthorizationBase64", "");
        params.put("mobileAddress", "");
        // 添加了地址信息
        params.put("householdAddr", idcardScanEntity != null ? idcardScanEntity.getCardAddress() : "");
        params.put("faceBase64", faceBase64);


        // enabled is set before this request; parseIdcardImage sets it false for its own call, so
        // each caller sets the value it needs.
        httpUtil.enabled = true;
        httpUtil.postJson(HttpUtil.getFullUrl("/apply/UpdateCreditInfo"),
                params, new RequestListener() {
                    @Override
                    public void onSuccess(String response) {
                        JsonUtils.getString(response, "code");
                        // The success branch casts activity to
                        // V4AlteviaApplyStepBaseFragmentActivity, so this fragment must live in
                        // that activity.
                        if (UserInfoEntity.valideResSuccess(response)) {
                            String data = JsonUtils.getString(response, "data");

                            V4OrderDetailEntity curV4OrderDetailEntity = userInfoEntity.getCurV4OrderDetailEntity();

                            Assert.assertTrue("订单实体不能为空", curV4OrderDetailEntity != null);

                            // The local order entity takes the submitted values, so
                            // fillOrderDetail shows them if this view is built again for the
                            // updated order.
                            curV4OrderDetailEntity.setApplicantName((String) params.get("name"));
                            curV4OrderDetailEntity.setApplicantIdcard((String) params.get("idcardNo"));
                            curV4OrderDetailEntity.setMobile((String) params.get("mobile"));
                            curV4OrderDetailEntity.setMobileAddress((String) params.get("mobileAddress"));
                            curV4OrderDetailEntity.setMobileBillId((String) params.get("mobileBillId"));
                            curV4OrderDetailEntity.setHouseHoldAddr((String) params.get("householdAddr"));

                            // The returned data updates the order status and step before the
                            // hosting activity refreshes to show the next step.
                            userInfoEntity.parseJsonForOrderStatusAndApplyStep(data);
                            ((V4AlteviaApplyStepBaseFragmentActivity) activity).refreshApplyStatus();
                        } else {
                            String errorMsg = JsonUtils.getString(response, "message");
                            if (CommonUtils.isEmpty(errorMsg)) {
                                errorMsg = "系统错误，请稍后再试！";
                            }
                            TooltipUtils.showDialog(activity, null,
                                    errorMsg,
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                        }
                                    }, null, getString(R.string.dialog_btn_ok),
                                    null, false, false);
                        }
                    }

                    @Override
                    public void onError(String errorInfo) {
                        TooltipUtils.showToast(activity, errorInfo);
                        // A network error closes the hosting activity after the toast, ending this
                        // step.
                        activity.finish();
                    }
                });
    }


    /**
     * 查询身份证是否在黑名单中
     */
    public void checkBlacklist() {

        // Posts name and card number with the user token appended as a query string.
        Map<String, Object> map = new WeakHashMap<>();
        map.put("idCardNo", idcardNo);
        map.put("name", userName);
        httpUtil.enabled = true;
        httpUtil.postJson(HttpUtil.getFullUrl("/apply/blackUser") + userInfoEntity.getAppendTokenQ(),
                map, new RequestListener() {
                    @Override
                    public void onSuccess(String response) {
                        JsonUtils.getString(response, "code");

                        if (UserInfoEntity.valideResSuccess(response)) {
                            String data = JsonUtils.getString(response, "data");
                            // An isSuccess "true" reply keeps isBlacklisted false and only shows
                            // the server message, which stops the chain; any other data value sets
                            // isBlacklisted and re-enters onNextStep, which then reaches
                            // submitByProCode through validateAndProceed.
                            if ("true".equals(JsonUtils.getString(data, "isSuccess"))) {
                                isBlacklisted = false;
                                String message = JsonUtils.getString(data, "message");
                                TooltipUtils.showDialog(activity, null,
                                        message,
                                        null, null, getString(R.string.dialog_btn_ok),
                                        null, false, false);
                            } else {
                                idcardRootLayout.setVisibility(View.GONE);
                                setInputLocked(false);
                                isBlacklisted = true;

                                onNextStep();
                            }
                        } else {
                            String errorMsg = JsonUtils.getString(response, "message");
                            if (CommonUtils.isEmpty(errorMsg)) {
                                errorMsg = "系统错误，请稍后再试！";
                            }
                            TooltipUtils.showDialog(activity, null,
                                    errorMsg,
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                        }
                                    }, null, getString(R.string.dialog_btn_ok),
                                    null, false, false);
                        }
                    }

                    @Override
                    public void onError(String errorInfo) {
                        TooltipUtils.showToast(activity, errorInfo);
                        // A network error leaves isBlacklisted false, so the next tap runs this
                        // request again.
                        isBlacklisted = false;
                    }
                });
    }

    /**
     * 设置输入信息状态(姓名与身份证输入框始终锁定, 只能通过修改点弹窗修改)
     *
     * @param isLocked 未使用
     */
    private void setInputLocked(boolean isLocked) {
        // Focus moves to the container so neither disabled field keeps the cursor, and long click
        // is turned off so no text can be pasted into them.
        idcardRootLayout.requestFocus();
        idcardNoEdit.setEnabled(false);
        idcardNoEdit.setLongClickable(false);
        idcardNameEdit.setEnabled(false);
        idcardNameEdit.setLongClickable(false);
    }

    @OnClick({R.id.btn_v4_altevia_apply_phone_verify_forgot_pwd, R.id.ib_v4_altevia_apply_phone_verify_auth_code,
            R.id.btn_v4_altevia_apply_phone_verify_sms_auth_code, R.id.btn_v4_altevia_apply_phone_verify_phone_next_step,
            R.id.rl_v4_altevia_apply_phone_verify_activity_zheng, R.id.rl_v4_altevia_apply_phone_verify_activity_fan, R.id.rl_v4_altevia_apply_phone_verify_activity_shouchi,
            R.id.fl_v4_altevia_apply_phone_verify_idcard_name_fix, R.id.fl_v4_altevia_apply_phone_verify_idcard_no_fix, R.id.tv_v4_altevia_apply_phone_verify_sesame_status_root,
            R.id.btn_v4_altevia_apply_phone_verify_credit_sesame_next_step})
    public void onViewClicked(View view) {
        // Single ButterKnife handler for every id listed in @OnClick; each id maps to exactly one
        // action.
        switch (view.getId()) {
            case R.id.btn_v4_altevia_apply_phone_verify_forgot_pwd:
                onForgotPasswordClick();
                break;
            case R.id.ib_v4_altevia_apply_phone_verify_auth_code: // 图片验证码
                // Tapping the captcha image restarts init, which returns a new captcha and a new
                // token.
                requestApi("/mobile/crawler/init/Json");   // 重新初始化
                break;
            case R.id.btn_v4_altevia_apply_phone_verify_sms_auth_code: // 验证码
                requestApi("/mobile/crawler/sendsms/Json");
                break;
            case R.id.btn_v4_altevia_apply_phone_verify_phone_next_step: // 下一步
                // The confirm dialog appears only for a new apply whose name or number changed
                // since last confirmed; otherwise the tap goes straight to onNextStep.
                if (isNewApply && needConfirm) {
                    showConfirmInfoDialog();
                } else {
                    onNextStep();
                }
                break;
            case R.id.rl_v4_altevia_apply_phone_verify_activity_zheng: // 正面
            case R.id.rl_v4_altevia_apply_phone_verify_activity_fan: // 反面
                // During forced fill the card photos cannot be retaken; the hand-held photo still
                // can.
                if (!forceFillOrder) {
                    showIdcardSample(view.getId() == R.id.rl_v4_altevia_apply_phone_verify_activity_zheng);
                }
                break;
            case R.id.rl_v4_altevia_apply_phone_verify_activity_shouchi:    // 手持身份证
                showHandSample();
                break;
            case R.id.fl_v4_altevia_apply_phone_verify_idcard_name_fix://修改姓名
                showEditNameDialog();
                break;
            case R.id.fl_v4_altevia_apply_phone_verify_idcard_no_fix://修改身份证
                showEditNoDialog();
                break;
            case R.id.tv_v4_altevia_apply_phone_verify_sesame_status_root: // 点击状态按钮
                querySesameCredit(true);
                break;
            case R.id.btn_v4_altevia_apply_phone_verify_credit_sesame_next_step: // 点击下一步按钮
                // The tag is the score string stored by querySesameCredit; before any query it is
                // null and "0" is sent.
                String sesameMoney = (String) sesameNextStepButton.getTag();
                sesameMoney = CommonUtils.isEmpty(sesameMoney) ? "0" : sesameMoney;  // 未取到时传0
                submitSesameInfo(sesameMoney);
                break;
        }
    }

    /**
     * 请求芝麻信用分
     */
    private void querySesameCredit(final boolean isClick) {
        // Sends the applicant name and card number from the current order, so it needs the order
        // entity to exist.
        Map<String, Object> map = new WeakHashMap<>();
        map.put("Identity", UserInfoEntity.INSTANCE.getCurV4OrderDetailEntity().getApplicantIdcard());
        map.put("Name", UserInfoEntity.INSTANCE.getCurV4OrderDetailEntity().getApplicantName());
        map.put("BusType", "JIELEHUA");
        map.put("Platform", "app");

        httpUtil.putJson(InterfaceConfig.sesameCreditScoreUrl, map, true, new RequestListener() {
            @Override
            public void onSuccess(String httpResponse) {
                String resultCode = JsonUtils.getString(httpResponse, "StatusCode");
                JsonUtils.getString(httpResponse, "NeedReport");
                String bindUrl = JsonUtils.getString(httpResponse, "BindUrl");
                String result;
                boolean isBindOK = false;
                String zhimaScore = null;
                // 状态码为2且绑定URL不为空时展示绑定页面
                if ("2".equals(resultCode) && !CommonUtils.isEmpty(bindUrl)) {
                    // A StatusCode "2" with a bind URL means authorisation is still missing; only
                    // a user tap opens the bind page, launched with request code 53123 so
                    // onActivityResult can query again when it returns.
                    if (isClick) {
                        BaseWebviewActivity.BaseWebViewConfig config = new BaseWebviewActivity.BaseWebViewConfig();
                        config.setTargetTitle("芝麻信用授权");
                        config.setTargetActionbarVisible(true);
                        config.setTargetUrl(bindUrl);

                        CommonUtils.launchActivityForResult(activity, "s_tag_base_webview_activity", config, VAlipayQRCodeCreditSesameActivity.class, 53123);
                    }
                } else if ("0".equals(resultCode)) {
                    // StatusCode "0" counts as verified even with a missing or non-numeric score,
                    // which is then sent as "0".
                    zhimaScore = JsonUtils.getString(httpResponse, "Result");
                    if (!CommonUtils.isEmpty(zhimaScore) && VerifyUtils.isNumber(zhimaScore)) {
                        isBindOK = true;
                    } else {
                        zhimaScore = "0";
                        isBindOK = true;
                    }
                } else if (isClick) {
                    result = JsonUtils.getString(httpResponse, "StatusDescription");
                    TooltipUtils.showToast(activity, result);
                }

                // The automatic query after returning from the bind page always marks verified;
                // e.g. a code "2" reply there still enables next with score "0".
                if (!isClick) {
                    if (CommonUtils.isEmpty(zhimaScore) || !VerifyUtils.isNumber(zhimaScore)) {
                        zhimaScore = "0";
                    }
                    isBindOK = true;
                }

                // After a tap that got an error code, the tag stays null and the button is
                // disabled, so no score is submitted.
                sesameNextStepButton.setTag(zhimaScore);
                sesameNextStepButton.setEnabled(isBindOK);
                sesameStatusText.setText(isBindOK ? "已验证" : "未验证");
                sesameStatusText.setTextColor(isBindOK ? getResources().getColor(R.color.color_blue_0D88FF) : getResources().getColor(R.color.color_gray_666666));
            }

            @Override
            public void onError(String errInfo) {
                TooltipUtils.showToast(activity, errInfo);
            }
        });
    }

    /**
     * 提交芝麻信息
     */
    private void submitSesameInfo(final String sesameMoney) {
        // Posts the customer id and score; success refreshes the hosting activity to the next
        // step, failure only toasts and leaves the panel as it is.
        Map<String, Object> map = new WeakHashMap<>();

        map.put("customerId", UserInfoEntity.INSTANCE.getUserAccountId());
        map.put("sesameCreditMoney", sesameMoney);

        httpUtil.postJson(HttpUtil.getFullUrl("/apply/sesame/info") + UserInfoEntity.INSTANCE.getAppendTokenQ(),
                map, new RequestListener() {
                    @Override
                    public void onSuccess(String response) {
                        // Like submitCreditInfo, the success branch casts activity to
                        // V4AlteviaApplyStepBaseFragmentActivity.
                        if (UserInfoEntity.valideResSuccess(response)) {
                            ((V4AlteviaApplyStepBaseFragmentActivity) activity).refreshApplyStatus();
                        } else {
                            String errorMsg = JsonUtils.getString(response, "message");
                            TooltipUtils.showToast(activity, errorMsg);
                        }
                    }

                    @Override
                    public void onError(String errorInfo) {
                        TooltipUtils.showToast(activity, errorInfo);
                    }
                });
    }

    /**
     * 显示身份证照片拍照示例
     *
     * @param isFront true-正面 false-反面
     */
    private void showIdcardSample(final boolean isFront) {
        // Shows the sample image for the chosen side; confirming hands the side to the generated
        // permissions dispatcher, which requests the camera permission as needed.
        TooltipUtils.showCustomViewDialog(activity, "拍照示例", isFront ? "身份证正面" : "身份证反面",
                isFront ? R.mipmap.photo_idcard_front : R.mipmap.photo_idcard_back,
                createSampleView(!isFront ? R.mipmap.photo_idcard_back : R.mipmap.photo_idcard_front),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        V4AlteviaApplyPhoneVerifyFragmentPermissionsDispatcher
                                .startTakePicWithPermission(V4AlteviaApplyPhoneVerifyFragment.this, isFront);

                    }
                }, null, getString(R.string.dialog_btn_ok), null, true, true);
    }

    /**
     * 显示手持身份证拍照示例
     */
    private void showHandSample() {
        // Passes camera index 20, which startCameraActivity also uses as the request code, so
        // onActivityResult recognises the hand-held photo by code 20.
        TooltipUtils.showCustomViewDialog(activity, "拍照示例", "手持身份证正面",
                R.mipmap.photo_idcard_front_shouchi, createSampleView(R.mipmap.photo_idcard_front_shouchi),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        V4AlteviaApplyPhoneVerifyFragmentPermissionsDispatcher
                                .showCameraWithPermission(V4AlteviaApplyPhoneVerifyFragment.this, 20);
                    }
                }, null, getString(R.string.dialog_btn_ok), null, true, true);
    }

    /**
     * Inflated without a parent because the dialog attaches the returned view itself.
     */
    private View createSampleView(int resourceId) {
        View sampleView = LayoutInflater.from(getActivity())
                .inflate(R.layout.item_v4phonedialog_imgnotice, null);
        ((ImageView) sampleView.findViewById(R.id.img_v4phone_noticeimg))
                .setImageResource(resourceId);

        return sampleView;
    }

    /**
     * 重置手持身份证照片
     */
    private void resetHandPhoto() {
        handImageView.setImageResource(R.color.color_transparent);
        handUploadedLayout.setVisibility(View.INVISIBLE);
        handHintRoot.setVisibility(View.VISIBLE);
        faceBase64.setLength(0);

        if (handBitmap != null) {
            handBitmap = null;
        }

        handBase64 = "";

        updateNextButtonState();
    }


    /**
     * 开启拍照
     *
     * @param isFront true:身份证正面 false:身份证反面
     */
    @NeedsPermission(Manifest.permission.CAMERA)
    public void startCapture(final boolean isFront) {
        // capture_mode 0 means front and 1 back; onActivityResult reads capture_mode back from the
        // result extras to know which side was shot.
        if (CommonUtils.hasPermission(activity, Manifest.permission.CAMERA)) {
            // 启动拍照
            Intent captureIntent = new Intent(activity, SampleImageCaptureActivity.class);
            captureIntent.putExtra("capture_mode", (isFront ? 0 : 1));
            startActivityForResult(captureIntent, REQUEST_CAPTURE_CODE);
        } else {
            // If the camera permission is still missing, the dialog offers to run the permission
            // request through the dispatcher again.
            TooltipUtils.showDialog(activity, getString(R.string.dialog_info_title_hint),
                    "无法打开摄像头，请检查是否开启了拍照相关权限", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            V4AlteviaApplyPhoneVerifyFragmentPermissionsDispatcher.startTakePicWithPermission(V4AlteviaApplyPhoneVerifyFragment.this, isFront);
                        }
                    }, null, getString(R.string.dialog_btn_ok), getString(R.string.dialog_btn_cancel), false, false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAPTURE_CODE) {
            // 如果是拍照请求
            if (data == null) return;
            // A result without capture_mode counts as front, because the default value is 0.
            boolean isFront = data.getExtras().getInt("capture_mode", 0) == 0;
            switch (resultCode) {
                case 44322:
                    // 如果是拍照完成
                    if (isFront) {
                        // A front photo without a detected face never reaches handleCaptureResult,
                        // so no recognition result is stored for it.
                        if (data.getExtras().getBoolean(FACE_EXISTS_KEY, false)) {
                            handleCaptureResult(data);
                        } else {
                            showScanFailure(isFront, null); // 无人像则提示重拍
                        }
                    } else {
                        handleCaptureResult(data);
                    }
                    break;
                case 43422:
                    // 如果拍照错误
                    showScanFailure(isFront, data.getExtras().getString("s_tag_error_msg"));
                    break;
                // Any other result code, including RESULT_CANCELED, leaves the photo slots
                // unchanged.
                default:
                    break;
            }
        } else if (requestCode == 20) {
            // 手持身份证拍照返回
            if (data == null) return;
            // Hand photos come back from AlteviaApplyCameraActivity on request code 20 as raw
            // bytes under "ImgData".
            onHandImageCaptured(requestCode, data.getByteArrayExtra("ImgData"));
        } else if (requestCode == 53123 && resultCode == 25124) {
            // 绑定授权页面绑定完成
            querySesameCredit(false);
        }
    }

    /**
     * Falls back to a default message; the photo slot is reset only when the dialog is confirmed,
     * and resetting the front also restarts the whole flow through resetFlow(true).
     */
    private void showScanFailure(final boolean isFront, String errorMsg) {
        errorMsg = CommonUtils.isEmpty(errorMsg) ? getString(R.string.toast_idcard_scan_failed_default) : errorMsg;
        TooltipUtils.showDialog(activity, null,
                errorMsg,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        // 重置图片标识
                        resetIdcardPhoto(isFront);
                    }
                }, null, getString(R.string.dialog_btn_ok),
                null, false, false);
    }

    /**
     * * 处理拍照返回
     *
     * @param data
     */
    public void handleCaptureResult(Intent data) {
        byte[] imageBytes = data.getExtras().getByteArray(IMAGE_CONTENT_KEY);
        // Missing or empty bytes fail the junit assertion, which throws instead of continuing
        // without an image.
        Assert.assertTrue("拍摄身份证返回数据不能为空", (null != imageBytes && imageBytes.length > 0));

        boolean isFront = data.getExtras().getInt("capture_mode", 0) == 0;
        Bitmap imageBitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);

        if (isFront) {
            // A new front photo restarts everything first: resetFlow(true) clears name, number and
            // carrier state, and the recognition result below refills the fields.
            resetFlow(true);    // 重新开启认证流程
            frontLoadingText.setText(R.string.toast_hint_idcard_front_success);
            frontLoadingText.setVisibility(View.GONE);
            frontImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            frontImageView.setImageBitmap(imageBitmap);
            frontUploadedLayout.setVisibility(View.VISIBLE);

            // The old bitmap is recycled only after the new one is set on the ImageView, so the
            // view never draws a recycled bitmap.
            if (frontBitmap != null) {
                frontBitmap.recycle();
            }

            frontBitmap = imageBitmap;
            frontBase64.setLength(0);
            // NO_WRAP keeps the Base64 on a single line, with no line breaks inside the JSON
            // string value.
            frontBase64.append(EncryptUtils.encodeBase64(imageBytes, Base64.NO_WRAP));

            // 解析用户信息
            idcardScanEntity = (IdcardZhengEntity) data.getExtras().get(FACE_IDCARD_ENTITY_KEY);

            Assert.assertTrue("识别身份证信息结果不能为空!", (null != idcardScanEntity));

            // setText fires MTextWatcher, refreshing userName and idcardNo and re-arming
            // needConfirm.
            idcardNameEdit.setText(idcardScanEntity.getCardName());
            idcardNoEdit.setText(idcardScanEntity.getCardNo());

            // The fix point is shown in both branches, so the user can always type a name the
            // recognition missed; an empty result also clears the field.
            if (!CommonUtils.isEmpty(idcardScanEntity.getCardName())) { //设置修改点
                idcardNameFixFrame.setVisibility(View.VISIBLE);
            } else {
                idcardNameEdit.setText("");
                idcardNameFixFrame.setVisibility(View.VISIBLE);
            }

            if (!CommonUtils.isEmpty(idcardScanEntity.getCardNo())) { //设置修改点
                idcardNoFixFrame.setVisibility(View.VISIBLE);
            } else {
                idcardNoEdit.setText("");
                idcardNoFixFrame.setVisibility(View.VISIBLE);
            }

            // The row stays visible with both fields locked; changes go through the fix-point
            // dialogs.
            idcardRootLayout.setVisibility(View.VISIBLE);
            setInputLocked(true);

            // 显示身份证地址
            showAddressConfirm("您当前身份证住址为：");
        } else {
            backLoadingText.setText(R.string.toast_hint_idcard_back_success);
            backLoadingText.setVisibility(View.GONE);
            backImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            backImageView.setImageBitmap(imageBitmap);
            backUploadedLayout.setVisibility(View.VISIBLE);

            if (backBitmap != null) {
                backBitmap.recycle();
            }

            backBitmap = imageBitmap;
            backBase64.setLength(0);
            backBase64.append(EncryptUtils.encodeBase64(imageBytes, Base64.NO_WRAP));
        }

        BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
        updateNextButtonState();
    }

    /**
     * The title is the given prefix and the body the recognised address; the change button opens
     * the address editor, which returns here after a valid edit.
     */
    private void showAddressConfirm(String message) {
        TooltipUtils.showDialog(activity, message,
                idcardScanEntity.getCardAddress(),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // do nothing
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 点击更改按钮
                        showEditAddressDialog();
                    }
                }, getString(R.string.dialog_btn_ok), getString(R.string.dialog_btn_change), false, false);
    }

    /**
     * 显示地址编辑弹窗
     */
    private void showEditAddressDialog() {
        // An empty entry toasts and reopens the dialog, otherwise the address is stored on
        // idcardScanEntity and shown again for confirmation; submitCreditInfo later sends it as
        // householdAddr.
        View alertView = View.inflate(activity, R.layout.alert_edittext_for_confirm_address, null);
        final EditText addressEdit = (EditText) alertView.findViewById(R.id.et_alert_edittext_for_confirm_address);

        AlertDialog alertDialog = TooltipUtils.showCustomViewDialog(activity, getString(R.string.dialog_info_title_hint), null,
                0, alertView,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (CommonUtils.isEmpty(addressEdit.getText().toString())) {
                            TooltipUtils.showToast(activity, "您输入的地址不合法,请重新输入");
                            showEditAddressDialog();
                        } else {
                            idcardScanEntity.setCardAddress(addressEdit.getText().toString());
                            showAddressConfirm("您当前输入的住址为：");
                        }
                    }
                }, null, getString(R.string.dialog_btn_ok), null, false, false);
        // The OK button is looked up in the shown dialog so the watcher below can disable it while
        // the trimmed text is blank.
        final Button okButton = (Button) alertDialog.findViewById(R.id.btn_alert_dialog_msg_one_ok);

        addressEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                boolean isEnabled = !CommonUtils.isEmpty(s.toString().trim());
                okButton.setEnabled(isEnabled);
                okButton.setTextColor(getResources().getColor(isEnabled ? R.color.color_blue_0D88FF : R.color.color_gray_aaaaaa));
            }
        });

        // The text is set after the watcher is added, so the watcher runs once and OK starts
        // enabled or disabled to match the current address.
        addressEdit.setText(idcardScanEntity.getCardAddress());
        addressEdit.setSelection(addressEdit.length());

        alertView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard open for the EditText inside the
        // dialog.
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    /**
     * 显示姓名编辑弹窗
     */
    private void showEditNameDialog() {
        // Writes the confirmed name to idcardScanEntity and the locked name field; the field's
        // watcher then updates userName and needConfirm.
        View alertView = View.inflate(activity, R.layout.alert_edittext_for_confirm_name, null);
        final EditText nameEdit = (EditText) alertView.findViewById(R.id.et_alert_edittext_for_confirm_name);

        AlertDialog alertDialog = TooltipUtils.showCustomViewDialog(activity, getString(R.string.dialog_info_title_hint), null,
                0, alertView,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        idcardScanEntity.setCardName(nameEdit.getText().toString());
                        idcardNameEdit.setText(idcardScanEntity.getCardName());
                    }
                }, null, getString(R.string.dialog_btn_ok), null, false, false);
        final Button okButton = (Button) alertDialog.findViewById(R.id.btn_alert_dialog_msg_one_ok);

        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                boolean isEnabled = !CommonUtils.isEmpty(s.toString().trim());
                okButton.setEnabled(isEnabled);
                okButton.setTextColor(getResources().getColor(isEnabled ? R.color.color_blue_0D88FF : R.color.color_gray_aaaaaa));
            }
        });

        // Prefilled with the recognised name, cursor at the end, and the watcher sets OK's initial
        // state.
        nameEdit.setText(idcardScanEntity.getCardName());
        nameEdit.setSelection(nameEdit.length());

        alertView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

    }

    /**
     * 显示身份证号码编辑弹窗
     */
    private void showEditNoDialog() {
        // Writes the confirmed number to idcardScanEntity and the locked number field, whose
        // watcher updates idcardNo and needConfirm.
        View alertView = View.inflate(activity, R.layout.alert_edittext_for_confirm_no, null);
        final EditText noEdit = (EditText) alertView.findViewById(R.id.et_alert_edittext_for_confirm_no);

        AlertDialog alertDialog = TooltipUtils.showCustomViewDialog(activity, getString(R.string.dialog_info_title_hint), null,
                0, alertView,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        idcardScanEntity.setCardNo(noEdit.getText().toString());
                        idcardNoEdit.setText(idcardScanEntity.getCardNo());
                    }
                }, null, getString(R.string.dialog_btn_ok), null, false, false);
        final Button okButton = (Button) alertDialog.findViewById(R.id.btn_alert_dialog_msg_one_ok);

        noEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only exactly 18 trimmed characters enable OK; e.g. 17 characters keep it grey,
                // and content beyond length is left to VerifyUtils in validateInputs.
                boolean isEnabled = 18 == s.toString().trim().length();
                okButton.setEnabled(isEnabled);
                okButton.setTextColor(getResources().getColor(isEnabled ? R.color.color_blue_0D88FF : R.color.color_gray_aaaaaa));
            }
        });

        noEdit.setText(idcardScanEntity.getCardNo());
        noEdit.setSelection(noEdit.length());

        alertView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

    }

    /**
     * 显示姓名与身份证号确认弹窗
     */
    private void showConfirmInfoDialog() {
        View alertView = View.inflate(activity, R.layout.alert_edittext_for_confirm_name_no, null);
        TextView nameText = (TextView) alertView.findViewById(R.id.tv_alert_edittext_for_confirm_name);
        TextView noText = (TextView) alertView.findViewById(R.id.tv_alert_edittext_for_confirm_no);

        // Shows the values held on idcardScanEntity, which the fields also take from captures and
        // the fix dialogs.
        nameText.setText(idcardScanEntity.getCardName());
        noText.setText(idcardScanEntity.getCardNo());

        AlertDialog alertDialog = TooltipUtils.showCustomViewDialog(activity, getString(R.string.dialog_info_title_hint), null,
                0, alertView,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // needConfirm is cleared after onNextStep is called, so later taps skip
                        // this dialog until name or number changes; the second button only closes
                        // the dialog.
                        onNextStep();
                        needConfirm = false;
                    }
                }, null, "确认无误", "立即修改", false, false);

        alertView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

    }


    /**
     * 启动相机(身份证拍摄)
     */
    public void startCameraActivity(int cameraIndex) {
        // cameraIndex is both the IMGTYPE extra and the request code, so the hand-held index 20
        // comes back as request code 20.
        CommonUtils.launchActivityForResult(activity, "IMGTYPE", Integer.valueOf(cameraIndex), AlteviaApplyCameraActivity.class,
                cameraIndex);
    }

    /**
     * 动态权限适配-针对身份证拍摄
     */
    @NeedsPermission(Manifest.permission.CAMERA)
    void startCameraWithPermission(final int cameraIndex) {
        // Starts the camera activity only when CommonUtils reports the camera usable; otherwise
        // the dialog offers another pass through the dispatcher.
        if (CommonUtils.isCameraAvailable(activity)) {
            startCameraActivity(cameraIndex);
        } else {
            TooltipUtils.showDialog(activity, getString(R.string.dialog_info_title_hint),
                    "无法打开摄像头，请检查是否开启了拍照相关权限", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            V4AlteviaApplyPhoneVerifyFragmentPermissionsDispatcher.showCameraWithPermission(V4AlteviaApplyPhoneVerifyFragment.this, cameraIndex);
                        }
                    }, null, getString(R.string.dialog_btn_ok), getString(R.string.dialog_btn_cancel), false, false);
        }
    }

    /**
     * 处理权限拍照返回
     *
     * @param requestCode
     * @param imageData
     */
    public void onHandImageCaptured(int requestCode, byte[] imageData) {
        // Decodes the raw bytes; only request code 20 updates the hand-held slot, any other code
        // just refreshes the button state.
        Bitmap imageBitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
        if (20 == requestCode) {
            // Rotated by 270 degrees before display and encoding, so the stored image has the same
            // orientation as the one shown.
            imageBitmap = BitmapUtils.rotate270(imageBitmap);
            handLoadingText.setText("上传成功");
            handLoadingText.setVisibility(View.GONE);
            handImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            handImageView.setImageBitmap(imageBitmap);
            handHintRoot.setVisibility(View.INVISIBLE);
            handUploadedLayout.setVisibility(View.VISIBLE);

            if (handBitmap != null) {
                handBitmap.recycle();
            }

            handBitmap = imageBitmap;
            faceBase64.setLength(0);
            // Encoded from the rotated bitmap rather than the original bytes, so faceBase64
            // matches what the user sees.
            faceBase64.append(BitmapUtils.encodeBitmapToBase64(handBitmap));
        }

        updateNextButtonState();
    }

    /**
     * 将一张图片进行ocr识别
     */
    public void parseIdcardImage(final boolean isFront) {
        // Sends the chosen side's Base64 to that side's recognition endpoint, with the login token
        // as accessToken query parameter.
        Map<String, Object> map = new WeakHashMap<>();
        String idcardParseUrl = "/common/ios/commonVbs/idcard/parsing";  // 身份证识别接口

        if (isFront) {
            map.put("IdcardImageBase64", frontBase64.toString());
            CommonUtils.log(this.getClass(), "IdcardImageBase64 length:" + frontBase64.length());
        } else {
            map.put("IdcardImageBase64", backBase64.toString());
            idcardParseUrl = "/common/ios/commonVbs/idcard/reverse/parsing";
            CommonUtils.log(this.getClass(), "IdcardImageBase64 length:" + backBase64.length());
        }

        idcardParseUrl = String.format(idcardParseUrl, "111111");

        httpUtil.enabled = false;
        httpUtil.postJson(HttpUtil.getFullUrl(idcardParseUrl) + "?accessToken=" + userInfoEntity.getUserLoginToken(),
                map, new RequestListener() {
            @Override
            public void onSuccess(String response) {
                JsonUtils.getString(response, "code");

                boolean isSuccess = false;
                if (UserInfoEntity.valideResSuccess(response)) {
                    String responseData = JsonUtils.getString(response, "data");
                    String resultCode = JsonUtils.getString(responseData, "result");

                    // A result of "0" is success; for the front, parsed content refills name and
                    // number, while for the back success alone is enough.
                    if ("0".equals(resultCode)) {
                        if (isFront) {
                            String cardInfoStr = JsonUtils.getString(responseData, "content");
                            IdcardScanEntity entity = JsonUtils.fromJson(cardInfoStr, IdcardScanEntity.class);

                            if (entity != null) {
                                // 需要更新身份证基本信息
                                idcardNameEdit.setText(entity.getCardName());
                                idcardNoEdit.setText(entity.getCardNo());

                                if (!CommonUtils.isEmpty(idcardNameEdit.getText().toString())) { //设置修改点
                                    idcardNameFixFrame.setVisibility(View.VISIBLE);
                                }

                                if (!CommonUtils.isEmpty(idcardNoEdit.getText().toString())) { //设置修改点
                                    idcardNoFixFrame.setVisibility(View.VISIBLE);
                                }

                                idcardRootLayout.setVisibility(View.VISIBLE);
                                setInputLocked(true);
                            }
                            isSuccess = true;
                        } else {
                            isSuccess = true;
                        }

                    } else {
                        // Recognition failure shows the server description, or a fixed fallback
                        // text, and resets the side only when the dialog is confirmed.
                        String description = JsonUtils.getString(responseData, "description");
                        description = CommonUtils.isEmpty(description) ? "服务器报文有问题,没有找到description字段" : description;
                        TooltipUtils.showDialog(activity, null,
                                description,
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        // 重置图片标识
                                        resetIdcardPhoto(isFront);
                                    }
                                }, null, getString(R.string.dialog_btn_good),
                                null, false, false);
                    }
                } else {
                    // An unsuccessful response toasts the message and resets the side immediately.
                    TooltipUtils.showToast(activity, JsonUtils.getString(response, "message"));

                    isSuccess = false;
                    // 重置图片标识
                    resetIdcardPhoto(isFront);
                }

                // The loading text shows the success or failure string for the side that was sent.
                if (isFront) {
                    frontLoadingText.setText(isSuccess ? R.string.toast_hint_idcard_front_success : R.string.toast_hint_idcard_front_failed);
                } else {
                    backLoadingText.setText(isSuccess ? R.string.toast_hint_idcard_back_success : R.string.toast_hint_idcard_back_failed);
                }
            }

            @Override
            public void onError(String errorInfo) {
                TooltipUtils.showToast(activity, errorInfo);
                // 重置图片标识
                resetIdcardPhoto(isFront);
            }
        });
    }

    /**
     * 重置身份证正反面照
     *
     * @param isFront true: 正面 false: 反面
     */
    private void resetIdcardPhoto(boolean isFront) {
        // Clears one side's uploaded mark and image data; resetting the front also runs
        // resetFlow(true), which clears name, number and carrier progress.
        if (isFront) {
            frontHintRoot.setVisibility(View.VISIBLE);
            frontUploadedLayout.setVisibility(View.INVISIBLE);
            frontBase64.setLength(0);
            frontBitmap = null;

            resetFlow(true);
        } else {
            backHintRoot.setVisibility(View.VISIBLE);
            backUploadedLayout.setVisibility(View.INVISIBLE);
            backBase64.setLength(0);
            backBitmap = null;
        }
        updateNextButtonState();
    }

    /**
     * 重置手持照片显示状态
     */
    private void resetAllPhotos() {
        handHintRoot.setVisibility(View.VISIBLE);
        handUploadedLayout.setVisibility(View.INVISIBLE);
        frontBase64.setLength(0);
        frontBitmap = null;
        updateNextButtonState();
    }

    /**
     * 重置所有照片
     */
    private void resetAllPhotosFull() {
        // Marks all three slots as not uploaded, which keeps the next button disabled until they
        // are retaken, then restarts the full flow.
        frontHintRoot.setVisibility(View.VISIBLE);
        frontUploadedLayout.setVisibility(View.INVISIBLE);
        frontBase64.setLength(0);
        frontBitmap = null;

        backHintRoot.setVisibility(View.VISIBLE);
        backUploadedLayout.setVisibility(View.INVISIBLE);
        backBase64.setLength(0);
        backBitmap = null;

        handHintRoot.setVisibility(View.VISIBLE);
        handUploadedLayout.setVisibility(View.INVISIBLE);
        backBase64.setLength(0);
        backBitmap = null;
        resetFlow(true);    // 重新开始验证流程
        updateNextButtonState();
    }

    /**
     * 显示服务密码找回相关提示
     *
     * @param mobileUrl 服务商URI
     */
    private void showMobileCarrierHint(String mobileUrl) {
        String mobileHint = "";
        int hintResId = 0;
        // Substrings are tested in order, so a URL containing both unicom and mobile counts as the
        // unicom hint.
        if (mobileUrl.contains("unicom")) {// 有unicom字样为联通
            hintResId = R.string.dialog_msg_mobile_pwd_found_liantong;
        } else if (mobileUrl.contains("mobile") || mobileUrl.contains("cmcc")) { // 有mobile字样为移动
            hintResId = R.string.dialog_msg_mobile_pwd_found_yidong;
        } else if (mobileUrl.contains("telecom") || mobileUrl.contains("chinanet")) {// 有telecom字样为电信
            hintResId = R.string.dialog_msg_mobile_pwd_found_dianxin;
        } else { // 其他情况为未找到
            hintResId = R.string.dialog_msg_mobile_pwd_found_unknown;
        }

        // The chosen hint text fills a dialog with one button and no custom view.
        mobileHint = hintResId > 0 ? getString(hintResId) : mobileUrl;

        TooltipUtils.showCustomViewDialog(activity, getString(R.string.dialog_title_cancel_apply),
                mobileHint, 0,
                null, null, null,
                getString(R.string.dialog_btn_good), "", true, true);
    }


    /**
     * 点击下一步,处理验证流程,以及验证状态
     */
    private void onNextStep() {
        // Three paths: forced fill submits the current carrier step directly; a locked, prefilled
        // returning apply is unlocked, its photos cleared and turned into a new apply; otherwise
        // validateAndProceed runs the checks.
        if (forceFillOrder) {
            // 强制填充订单
            submitByProCode();
        } else if (!isNewApply && !withIdcardLayout.getChildClickable()) {
            // 如果是非最新订单状态且身份证栏不可点击,重置流程
            CollectStatsEventFactory.recordEvent(activity, "back_authentication");
            // Re-enabling the children and clearing the dimmed background lets the card rows be
            // tapped again for new photos.
            withIdcardLayout.setChildClickable(true);
            withIdcardLayout.setBackgroundResource(R.color.color_transparent);
            phoneNextStepButton.setText(R.string.altevia_apply_basic_info_next_step);
            // From here on the form behaves as a new apply, so the next tap shows the confirm
            // dialog.
            isNewApply = true;
            resetAllPhotosFull();
        } else {
            validateAndProceed();
        }
    }

    /**
     * 验证并进入下一步流程
     */
    private void validateAndProceed() {
        // Re-entered from checkAlipayRealName and, through onNextStep, from checkBlacklist, so
        // each pass moves one stage: not real-name verified runs the account and age chain,
        // verified but not flagged runs checkBlacklist, and flagged runs submitByProCode.
        if (isSesameRealName) {
            // 如果通过芝麻实名认证
            if (!isBlacklisted) {
                if (validateInputs()) {
                    checkBlacklist();
                }
            } else {
                submitByProCode();
            }
        } else {
            if (validateInputs()) {
                // An account already synced with WeChat skips the sync lookup and goes straight to
                // the age check.
                if (UserInfoEntity.INSTANCE.getIsUserSyncWechat()) {
                    checkAge(idcardNoEdit.getText().toString());
                } else {
                    // 校验公众号注册情况
                    checkWechatSync(UserInfoEntity.INSTANCE.getUserAccountId(), idcardNoEdit.getText().toString(), accountEdit.getText().toString());
                }
            }
        }
    }

    /**
     * 检查已经注册用户微信公众号同步情况
     *
     * @param customerId
     * @param certNo
     * @param mobile
     */
    private void checkWechatSync(String customerId, String certNo, String mobile) {
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        // Customer id, card number and mobile are path segments of the URL; the posted map is
        // empty.
        String postfixParam = String.format("/apply/getAppCustInfoByWechat/%s/%s/%s", customerId, certNo, mobile);
        httpUtil.postJson(HttpUtil.getFullUrl(postfixParam), map, new RequestListener() {
            @Override
            public void onSuccess(String response) {
                if (UserInfoEntity.valideResSuccess(response)) {
                    String data = JsonUtils.getString(response, "data");
                    String syncWay = JsonUtils.getString(data, "syncWay");
                    String message = JsonUtils.getString(data, "message");

                    // syncOver replaces the stored account with the returned one and offers the
                    // home tab; syncCheck asks whether to merge with the WeChat account; any other
                    // value continues with the age check.
                    if ("syncOver".equals(syncWay)) {
                        CollectStatsEventFactory.recordEvent(activity, "home_allsame_over");
                        // 直接完成同步操作
                        saveAppCustInfo(data, false);
                        TooltipUtils.showDialog(activity, null, message,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        NavigationActivity.launchCurrentTab(activity);
                                    }
                                }, null, "立即同步",
                                null, false, false);
                    } else if ("syncCheck".equals(syncWay)) {
                        CollectStatsEventFactory.recordEvent(activity, "home_conform_sync");
                        // 等待同步弹窗
                        final String wechatCustomerId = JsonUtils.getString(data, "wechatCustomerId");
                        TooltipUtils.showDialog(activity, null, message,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        CollectStatsEventFactory.recordEvent(activity, "home_idCardSame_sync");
                                        syncWechatCustInfo(UserInfoEntity.INSTANCE.getUserAccountId(), wechatCustomerId);
                                    }
                                }, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        CollectStatsEventFactory.recordEvent(activity, "home_idCardSame_no_sync");
                                        checkAge(idcardNoEdit.getText().toString());
                                    }
                                }, "立即同步",
                                "暂不同步", false, false);
                    } else {
                        checkAge(idcardNoEdit.getText().toString());
                    }
                } else {
                    TooltipUtils.showToast(activity, JsonUtils.getString(response, "message"));
                }
            }

            @Override
            public void onError(String error) {
                TooltipUtils.showToast(activity, error);
            }
        });
    }

    /**
     * 保存用户基本信息
     *
     * @param data
     * @param isNeedJump
     */
    private void saveAppCustInfo(String data, boolean isNeedJump) {
        // 清空原账户记录
        UserInfoEntity.INSTANCE.clearAllData();

        // The account is cleared before the new customer id, access token and mobile are stored,
        // so no field of the old account remains beside them.
        String customerId = JsonUtils.getString(data, "customerId");
        String accessToken = JsonUtils.getString(data, "accessToken");
        String mobile = JsonUtils.getString(data, "mobile");

        UserInfoEntity.INSTANCE.setUserAccountId(customerId);
        UserInfoEntity.INSTANCE.setUserLoginToken(accessToken);
        UserInfoEntity.INSTANCE.setUserAccountMobile(mobile);

        // 切换流程
        if (isNeedJump) {   // 进入主页
            NavigationActivity.launchCurrentTab(activity);
        }
    }

    /**
     * 同步获取用户基本信息
     *
     * @param customerId
     * @param wechatCustomerId
     */
    private void syncWechatCustInfo(String customerId, String wechatCustomerId) {
        // A GET with both ids in the path; success stores the merged account and jumps to the home
        // tab.
        String postfixUrl = String.format("/apply/syncWechatCustInfo/%s/%s", customerId, wechatCustomerId);

        httpUtil.getJson(HttpUtil.getFullUrl(postfixUrl), new RequestListener() {
            @Override
            public void onSuccess(String response) {
                if (UserInfoEntity.valideResSuccess(response)) {
                    String data = JsonUtils.getString(response, "data");
                    // 同步数据并转储主页
                    saveAppCustInfo(data, true);
                } else {
                    TooltipUtils.showToast(activity, JsonUtils.getString(response, "message"));
                }
            }

            @Override
            public void onError(String error) {
                TooltipUtils.showToast(activity, error);
            }
        });
    }

    /**
     * 检查用户年龄
     *
     * @param certNo
     */
    private void checkAge(String certNo) {
        // The server decides the age range; success continues with fetchAlipayToken, failure shows
        // its message or a default age-range text and stops the chain.
        String postfixUrl = String.format("/account/isAge/%s", certNo);
        httpUtil.getJson(HttpUtil.getFullUrl(postfixUrl) + UserInfoEntity.INSTANCE.getAppendTokenQ(), new RequestListener() {
            @Override
            public void onSuccess(String response) {
                if (UserInfoEntity.valideResSuccess(response)) {
                    fetchAlipayToken();//获取支付宝唯一标识
                } else {
                    String errorMsg = JsonUtils.getString(response, "message");

                    errorMsg = CommonUtils.isEmpty(errorMsg) ? "您未在20~55周岁可申请年龄段内" : errorMsg;

                    TooltipUtils.showDialog(activity, null,
                            errorMsg,
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                }
                            }, null, getString(R.string.dialog_btn_ok),
                            null, false, false);
                }
            }

            @Override
            public void onError(String error) {
                // Errors are logged and shown to the user, and the chain stops there.
                CommonUtils.log(this.getClass(), error);
                TooltipUtils.showToast(activity, error);
            }
        });
    }

    /*
    * 点击跳转到下一个界面
    * */
    private void submitByProCode() {
        // Maps the current nextProCode to what the next tap sends; all four SMS-type and
        // query-code steps go to checksms, and both finish codes submit the credit info. A null
        // code throws from the String switch.
        switch (mobileEntity.getNextProCode()) {
            case "Init":
                // 初始化接口处理
                if (validateInputs()) {
                    requestApi("/mobile/crawler/init/Json");
                }
                break;
            case "LoginWithSMS":
            case "Login":
                // 登录接口
                if (validateInputs()) {
                    requestApi("/mobile/crawler/login/Json");
                }
                break;
            case "SendSMS":
            case "SendSMSAndVercode":
            case "CheckQueryCode":
            case "CheckSMS":
                // 校验短信接口
                if (validateInputs()) {
                    requestApi("/mobile/crawler/checksms/Json");

                    // The countdown stops once the code has been sent for checking.
                    if (authCodeCountDown != null) {
                        authCodeCountDown.stopCountDown();
                    }
                }
                break;
            case "Query":
                if (validateInputs()) {
                    requestApi("/mobile/query/summaryById/Json");
                }
                break;
            case "FinishWithoutAuth": // 不需要验证手机号码情况
            case "Finish":
                handleResponse2(UserInfoEntity.INSTANCE.getCurApplyStatus());
                break;
        }
    }

    /**
     * 重置验证流程
     *
     * @param isResetAll true-全部重置 false-手机重置
     */
    private void resetFlow(boolean isResetAll) {
        // True clears identity, flags, retries and carrier state and re-renders the form; false
        // handles a failed carrier request by re-running init while retries remain.
        if (isResetAll) {
            // 重置芝麻认证标识
            isBlacklisted = false;
            isSesameRealName = false;
            // 全部重置
            idcardNameEdit.setText("");
            idcardNoEdit.setText("");

            // The fields were just emptied, so both fix points end up hidden.
            if (!CommonUtils.isEmpty(idcardNameEdit.getText().toString())) { //设置修改点
                idcardNameFixFrame.setVisibility(View.VISIBLE);
            } else {
                idcardNameFixFrame.setVisibility(View.INVISIBLE);
            }

            if (!CommonUtils.isEmpty(idcardNoEdit.getText().toString())) { //设置修改点
                idcardNoFixFrame.setVisibility(View.VISIBLE);
            } else {
                idcardNoFixFrame.setVisibility(View.INVISIBLE);
            }

            idcardRootLayout.setVisibility(View.VISIBLE);
            setInputLocked(false);

            // 重置重试次数
            retryCount = DEFAULT_RETRY_COUNT;
            // 重置状态
            mobileEntity.resetAllState();
            // 重置流程
            resetMobileState();
            // Runs after the reset so the form matches the entity's reset state.
            handleNextProCode();
        } else {
            // Forced fill restores the retry budget on every failure, so in that mode the retry
            // dialog is never reached.
            if (forceFillOrder) {
                retryCount = DEFAULT_RETRY_COUNT;
            }

            // 根据重试次数处理是否需要重置
            if (retryCount > 0) {
                retryCount--;   // 减少重试选
                mobileEntity.setNextProCode("Init");
                // If init itself failed, init is not repeated and the form is just reset to Init;
                // e.g. init failing with retryCount 2 drops it to 1 and shows the Init form.
                if ("/mobile/crawler/init/Json".equals(currentRequestUrl)) {
                    resetMobileState();// 手机重置
                    handleNextProCode();
                } else {
                    // For any other failure the provider is re-initialised, and a failure of that
                    // init comes back here with one retry fewer.
                    requestApi("/mobile/crawler/init/Json");   // 重新初始化服务提供商
                }
            } else { // 展示重试信息弹窗
                showRetryDialog();
            }
        }
    }

    /**
     * 显示重试弹窗
     */
    private void showRetryDialog() {
        // 重试提示信息
        String info = getString(R.string.altevia_apply_phone_verify_retry_tips);
        // 全部重试提示信息
        final String infoFull = getString(R.string.title_tips_skip_this_step);

        if (mobileEntity.getIsNeedVerifyMobileAuth()) {
            info = getString(R.string.altevia_apply_phone_verify_retry_credit_card_tips);
            String okInfo = getString(R.string.altevia_apply_phone_verify_retry_skip_step);
        }
        TooltipUtils.showDialog(activity, "", "您的手机号码验证失败，请重新验证",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 重试按钮
                        retryCount = DEFAULT_RETRY_COUNT;
                        // Retrying restores the full retry budget, sets the code to Init and
                        // restarts with a fresh init request.
                        mobileEntity.setNextProCode("Init");
                        requestApi("/mobile/crawler/init/Json");
                    }
                }, null, "重新验证", null, false, false);
    }

    /**
     * Shown when the system asks for a rationale; proceed requests the permission again, cancel
     * lets the library report a denial.
     */
    @OnShowRationale(Manifest.permission.CAMERA)
    void showCameraRationale(final PermissionRequest request) {
        TooltipUtils.showDialog(activity, null, getString(R.string.toast_take_pic_request),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.proceed();
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.cancel();
                    }
                },
                getString(R.string.dialog_btn_authorization), getString(R.string.dialog_btn_cancel),
                false, false);
    }

    /**
     * A plain denial only toasts; the user can tap a photo slot to be asked again.
     */
    @OnPermissionDenied(Manifest.permission.CAMERA)
    void onCameraDenied() {
        TooltipUtils.showToast(activity, getString(R.string.toast_take_pic_error));
    }

    /**
     * After never-ask-again the app settings screen is the only place left to grant the camera.
     */
    @OnNeverAskAgain(Manifest.permission.CAMERA)
    void onCameraNeverAskAgain() {
        TooltipUtils.showDialog(activity, null, getString(R.string.toast_take_pic_setting),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CommonUtils.openAppSettings(activity);
                    }
                }, null, getString(R.string.dialog_btn_ok),
                getString(R.string.dialog_btn_cancel), false, true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // NOTE: delegate the permission handling to generated method
        V4AlteviaApplyPhoneVerifyFragmentPermissionsDispatcher.onPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * 输入框数据变化监控器
     */
    class MTextWatcher implements TextWatcher {

        /**
         * Layout id of the EditText this watcher was attached to, used as the switch key because
         * one class serves all seven fields.
         */
        private int viewId;  // 控件ID

        public MTextWatcher(int viewId) {
            this.viewId = viewId;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Each change trims into the matching cached field and refreshes the next button; name
            // and number changes also re-arm needConfirm so the changed identity is confirmed
            // again.
            switch (viewId) {
                case R.id.et_v4_altevia_apply_phone_verify_account:
                    mobile = s.toString().trim();
                    break;
                case R.id.et_v4_altevia_apply_phone_verify_pwd:
                    password = s.toString().trim();
                    break;
                case R.id.et_v4_altevia_apply_phone_verify_auth_code:
                    verCode = s.toString().trim();
                    break;
                case R.id.et_v4_altevia_apply_phone_verify_auth_code_chaxunma:
                    queryCode = s.toString().trim();
                    break;
                case R.id.et_v4_altevia_apply_phone_verify_sms_auth_code:
                    smsCode = s.toString().trim();
                    break;
                case R.id.et_v4_altevia_apply_phone_verify_idcard_name:
                    userName = s.toString().trim();
                    needConfirm = true;
                    break;
                case R.id.et_v4_altevia_apply_phone_verify_idcard_no:
                    idcardNo = s.toString().trim();
                    needConfirm = true;
                    break;
            }

            // 更新按钮状态
            updateNextButtonState();
        }
    }

    /***************************支付宝授权管理相关 start********************************/
    /**
     * 获取唯一性标识
     */
    private void fetchAlipayToken() {
        WeakHashMap<String, Object> map = new WeakHashMap<String, Object>();
        // Posts an empty body; the account id in the path selects the user and the token comes
        // back as data.
        String url = String.format("/apply/AntsToken/%s", UserInfoEntity.INSTANCE.getUserAccountId());
        httpUtil.postJson(HttpUtil.getFullUrl(url) + UserInfoEntity.INSTANCE.getAppendTokenQ(),
                map, new RequestListener() {
                    @Override
                    public void onSuccess(String response) {

                        String token = "";
                        if (UserInfoEntity.valideResSuccess(response)) {
                            token = JsonUtils.getString(response, "data");
                        }

                        // 设置支付宝token存储
                        AlteviaAlipayEntity.INSTANCE.setToken(token);

                        // An empty token, whether from a failed lookup or an empty data field, is
                        // stored as empty and sends the user to Alipay login, which closes this
                        // activity.
                        if (CommonUtils.isEmpty(token)) {
                            // token过期或为空情况下,引导用户重新进行登陆
                            TooltipUtils.showDialog(activity, getString(R.string.dialog_info_title_hint), "支付宝认证超时，请重新扫描", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            // 先登陆支付宝
                                            goAlipayLogin();
                                        }
                                    }, null, "重新登录支付宝", null, false, false
                            );
                        } else {
                            // 实名认证
                            checkAlipayRealName();
                        }
                    }

                    @Override
                    public void onError(String errorInfo) {
                        TooltipUtils.showToast(activity, errorInfo);
                    }
                });

    }

    /**
     * 取得支付宝登陆页
     */
    private void goAlipayLogin() {
        // Launches the Alipay fragment activity with the integer extra 16 and finishes this one,
        // so this screen is left.
        CommonUtils.startActivityWithExtra(activity, "tag_altevia_alipay_base_fragment_activity", Integer.valueOf(16), AlteviaAlipayBaseFragmentActivity.class);
        activity.finish();
    }

    /**
     * 校验支付宝账户是否实名认证成功
     */
    private void checkAlipayRealName() {
        Map<String, Object> map = new WeakHashMap<>();
        // Uses the stored Alipay token with the name and number currently shown in the fields.
        map.put("token", AlteviaAlipayEntity.INSTANCE.getToken());   // 支付宝标识
        map.put("Name", idcardNameEdit.getText().toString());
        map.put("IdentityCard", idcardNoEdit.getText().toString());

        httpUtil.putJson(HttpUtil.getPublicUrl("/query/alipay/summary")
                , map, true, new RequestListener() {

                    @Override
                    public void onSuccess(String result) {
                        String code = JsonUtils.getString(result, "StatusCode");

                        // isSesameRealName is reset before reading Result, so only an explicit "是"
                        // passes; that case re-enters validateAndProceed, which goes on to the
                        // blacklist request.
                        if ("0".equals(code)) {
                            isSesameRealName = false;
                            String infoResult = JsonUtils.getString(result, "Result");
                            String isRealName = JsonUtils.getString(infoResult, "IsRealName");
                            if ("是".equals(isRealName)) {
                                isSesameRealName = true;
                                validateAndProceed();
                            } else {
                                // 实名认证失败,不能进行下一步操作,该操作弹窗提醒用户
                                TooltipUtils.showDialog(activity, getString(R.string.dialog_info_title_hint), "您的身份证信息与支付宝帐号信息不一致\n请更换支付宝帐号或重新上传身份证", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                // 切换到支付宝登陆界面，重新登陆
                                                goAlipayLogin();
                                            }
                                        }, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                // do nothing
                                            }
                                        }, "更换支付宝", "重新上传", false, false
                                );
                            }
                        } else {
                            // Any other status toasts the description and leaves isSesameRealName
                            // false, so the next tap repeats the chain.
                            String des = JsonUtils.getString(result, "StatusDescription");
                            TooltipUtils.showToast(activity, des);
                            isSesameRealName = false;
                        }
                    }

                    @Override
                    public void onError(String errInfo) {
                        isSesameRealName = false;
                        TooltipUtils.showToast(activity, errInfo);
                    }
                });
    }

    /***************************支付宝授权管理相关 end********************************/
}
