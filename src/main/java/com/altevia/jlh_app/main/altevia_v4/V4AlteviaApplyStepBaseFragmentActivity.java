/*
 * Hosts a three-step application flow, showing one step fragment at a time in a single container
 * and marking the active step on three indicator buttons. The first step comes from the launch
 * intent. Later switches come from indicator clicks, from public goToStep, or from
 * refreshApplyStatus, which reloads the application status with two chained server calls and jumps
 * to the step that status maps to. The apply status on the shared UserInfoEntity instance decides
 * which indicators are enabled and which steps may be entered.
 */
package com.altevia.jlh_app.main.altevia_v4;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.altevia.jlh_app.R;
import com.altevia.jlh_app.base.BaseFragment;
import com.altevia.jlh_app.base.BaseFragmentActivity;
import com.altevia.jlh_app.entities.UserInfoEntity;
import com.altevia.jlh_app.entities.V4OrderDetailEntity;
import com.altevia.jlh_app.main.navigation.NavigationActivity;
import com.altevia.jlh_app.utils.HttpUtil;
import com.altevia.jlh_app.utils.InputTools;
import com.altevia.jlh_app.utils.JsonUtils;
import com.altevia.jlh_app.utils.TooltipUtils;
import com.altevia.jlh_app.utils.net.RequestListener;
import com.altevia.jlh_app.view.TitleBarBuilder;

public class V4AlteviaApplyStepBaseFragmentActivity extends
		BaseFragmentActivity {
	/**
	 * Intent extra carrying one of the step constants; when it is absent, loadCurrentStep falls
	 * back to stepBasicInfo.
	 */
	public static final String stepExtraKey = "tag_va_credit_apply_step_base_fragment_activity";
	/**
	 * The step constants serve as switch labels throughout; any other value shows the basic-info
	 * fragment and the first indicator.
	 */
	public static final int stepBasicInfo = 16;
	public static final int stepPhoneVerify = 17;
	public static final int stepCreditVerify = 18;

	private int currentStep = 0;
	/**
	 * Replaced on each showStepFragment call; it receives forwarded activity results and can block
	 * the back button through isBackAllowed.
	 */
	private BaseFragment currentFragment = null;

	private TitleBarBuilder titleBarBuilder = null;
	/**
	 * Shared instance whose apply status is read on every indicator update and step switch, and
	 * written by fetchApplyInfo.
	 */
	private UserInfoEntity userInfo = UserInfoEntity.INSTANCE;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v4_altevia_apply_step_base_fragment_activity);
		// Binding must come before initAll, because showStepFragment reaches updateStepIndicators,
		// which uses the bound buttons.
		ButterKnife.bind(this);
		initAll();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ButterKnife.unbind(this);
	}

	private void initAll() {
		// Order matters: showStepFragment sets the title through titleBarBuilder and picks the
		// fragment from currentStep, so both must be ready first.
		initTitleBar();
		loadCurrentStep();
		initPlaceholder();
		showStepFragment();
	}

	private void initTitleBar() {
		titleBarBuilder = new TitleBarBuilder(this, R.id.tb_va_altevia_apply_step_base_fragment_activity).setTitle("贷款申请")
				.setLeftText(R.string.btn_nav_bar_return)
				.setLeftTextColor(R.color.color_blue_0D88FF)
				.setLeftClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showCancelDialog(false);
					}
				});
	}

	/**
	 * When toHome is true, the home tab is opened before finishing; both callers here pass false,
	 * so only finish runs on confirm.
	 */
	private void showCancelDialog(final boolean toHome) {
		TooltipUtils.showDialog(this, getString(R.string.dialog_title_cancel_apply),
				getString(R.string.dialog_msg_cancel_apply), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (toHome) {
							NavigationActivity.launchTab(V4AlteviaApplyStepBaseFragmentActivity.this,
									R.id.ll_navigation_bottom_tab_home);
						}
						finish();
					}
				}, null, getString(R.string.dialog_btn_ok), getString(R.string.dialog_btn_cancel));
	}

	@Override
	public void onBackPressed() {
		// If the fragment returns false from isBackAllowed, back is swallowed entirely, with no
		// dialog and no finish.
		if (currentFragment == null || currentFragment.isBackAllowed()) {
			showCancelDialog(false);
		}
	}

	private void loadCurrentStep() {
		if (this.getIntent() != null) {
			currentStep = this.getIntent().getIntExtra(stepExtraKey, stepBasicInfo);
		}
		else {
			// map the current apply status to its step
			switch (userInfo.getCurApplyStatus()) {
				// Statuses 15 and 17 both map to phone verify; for example, status 18 maps to
				// stepCreditVerify and any unlisted status to basic info.
				case 15:
				case 17:
					currentStep = stepPhoneVerify;
					break;
				case 16:
					currentStep = stepBasicInfo;
					break;
				case 18:
					currentStep = stepCreditVerify;
					break;
				default:
					currentStep = stepBasicInfo;
					break;
			}
		}
	}

	private void initPlaceholder() {
	}

	private void showStepFragment() {
		currentFragment = null;
		switch (currentStep) {
			case stepBasicInfo:
				currentFragment = new V4AlteviaApplyBasicInfoFragment();
				break;
			case stepPhoneVerify:
				currentFragment = new V4AlteviaApplyPhoneVerifyFragment();
				break;
			case stepCreditVerify:
				currentFragment = new V4AlteviaApplyCreditVerifyJigoubanFragment();
				break;
			default:
				currentFragment = new V4AlteviaApplyBasicInfoFragment();
				break;
		}
		titleBarBuilder.setTitle(R.string.title_altevia_apply);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.fl_va_altevia_apply_step_base_fragment_root,
				currentFragment);
		// commit schedules the replacement, so the new fragment attaches after this method
		// returns.
		transaction.commit();
		InputTools.hideKeyboard(this);
		updateStepIndicators();
	}

	/**
	 * The last marker made visible; it is hidden before the next one is shown, so only one marker
	 * shows at a time.
	 */
	private View currentIndicatorView = null;

	@Bind(R.id.btn_v4_altevia_apply_step_indicator_1)
	Button btnStepOne;

	@Bind(R.id.btn_v4_altevia_apply_step_indicator_2)
	Button btnStepTwo;

	@Bind(R.id.btn_v4_altevia_apply_step_indicator_3)
	Button btnStepThree;

	private void updateStepIndicators() {
		if (currentIndicatorView != null) {
			currentIndicatorView.setVisibility(View.INVISIBLE);
		}
		switch (currentStep) {
			case stepBasicInfo:
				currentIndicatorView = findViewById(R.id.iv_v4_altevia_apply_step_indicator_1);
				break;
			case stepPhoneVerify:
				currentIndicatorView = findViewById(R.id.iv_v4_altevia_apply_step_indicator_2);
				break;
			case stepCreditVerify:
				currentIndicatorView = findViewById(R.id.iv_v4_altevia_apply_step_indicator_3);
				break;
			default:
				currentIndicatorView = findViewById(R.id.iv_v4_altevia_apply_step_indicator_1);
				break;
		}
		currentIndicatorView.setVisibility(View.VISIBLE);

		// Clickability is restored each time; the enabled states below decide which steps can
		// actually be picked.
		btnStepOne.setClickable(true);
		btnStepTwo.setClickable(true);
		btnStepThree.setClickable(true);

		// For example, status 16 enables only the first button, 15 or 17 the first two, and 18 or
		// any other value all three.
		switch (userInfo.getCurApplyStatus()) {
			case 15:
			case 17:
				btnStepOne.setEnabled(true);
				btnStepTwo.setEnabled(true);
				btnStepThree.setEnabled(false);
				break;
			case 16:
				btnStepOne.setEnabled(true);
				btnStepTwo.setEnabled(false);
				btnStepThree.setEnabled(false);
				break;
			case 18:
				btnStepOne.setEnabled(true);
				btnStepTwo.setEnabled(true);
				btnStepThree.setEnabled(true);
				break;
			default:
				btnStepOne.setEnabled(true);
				btnStepTwo.setEnabled(true);
				btnStepThree.setEnabled(true);
				break;
		}
	}

	/**
	 * Switches without the status checks of switchToStep; the confirm dialogs use it once the user
	 * has agreed.
	 */
	public void goToStep(int step) {
		currentStep = step;
		showStepFragment();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (currentFragment != null) {
			// Forwarded so the visible step fragment gets results for activities started through
			// this activity.
			currentFragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	@OnClick({ R.id.btn_v4_altevia_apply_step_indicator_1,
			R.id.btn_v4_altevia_apply_step_indicator_2,
			R.id.btn_v4_altevia_apply_step_indicator_3 })
	public void onClickIndicator(View view) {
		// Stays at stepBasicInfo if the clicked id matches none of the three buttons.
		int step = stepBasicInfo;
		int previousStep = currentStep;
		switch (view.getId()) {
			case R.id.btn_v4_altevia_apply_step_indicator_1:
				step = stepBasicInfo;
				break;
			case R.id.btn_v4_altevia_apply_step_indicator_2:
				step = stepPhoneVerify;
				break;
			case R.id.btn_v4_altevia_apply_step_indicator_3:
				step = stepCreditVerify;
				break;
		}

		switchToStep(step);
	}

	/**
	 * Picking the current step does nothing. Entry rules by status: with 16, basic info is allowed
	 * (16 >= 16) but phone verify is not (16 < 17); with 15, basic info and phone verify are
	 * allowed but credit verify is not; with 18, all three are allowed.
	 */
	private void switchToStep(final int step) {
		if (currentStep != step) {
			boolean allowToStep = false;
			final boolean needConfirm;
			int curApplyStatus = userInfo.getCurApplyStatus();
			switch (step) {
				case stepBasicInfo:
					allowToStep = curApplyStatus >= 16 || curApplyStatus == 15;
					break;
				case stepPhoneVerify:
					allowToStep = curApplyStatus >= 17 || curApplyStatus == 15;
					break;
				case stepCreditVerify:
					allowToStep = curApplyStatus >= 18;
					break;
				default:
					TooltipUtils.showToast(V4AlteviaApplyStepBaseFragmentActivity.this, "征信流程步骤有误,请检查代码!" +
							curApplyStatus);
					break;
			}

			if (allowToStep) {
				// Leaving credit verify always asks first; leaving phone verify for basic info
				// asks only while the status is at most 17; other moves switch at once.
				if (currentStep == stepCreditVerify) {
					needConfirm = true;
				}
				else {
					needConfirm = currentStep == stepPhoneVerify && step == stepBasicInfo &&
							curApplyStatus <= 17;
				}
				if (needConfirm) {
					TooltipUtils.showDialog(V4AlteviaApplyStepBaseFragmentActivity.this,
							getString(R.string.dialog_info_title_hint),
							"返回之前步骤，当前步骤内的信息将不会保存",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int itemId) {
									goToStep(step);
								}
							}, null, getString(R.string.dialog_btn_ok), getString(R.string.dialog_btn_cancel),
							true, true);
				}
				else {
					goToStep(step);
				}
			}
		}
	}

	/**
	 * Public trigger to reload the status from the server and move to the step it maps to.
	 */
	public void refreshApplyStatus() {
		fetchApplyInfo();
	}

	private void navigateByApplyStatus() {
		// Step stays 0 when the status maps to no step; control then passes to
		// launchOtherActivityByOrderStatus and this activity closes.
		int step = 0;
		switch (userInfo.getCurApplyStatus()) {
			case 15:
			case 17:
				step = stepPhoneVerify;
				break;
			case 16:
				step = stepBasicInfo;
				break;
			case 18:
				step = stepCreditVerify;
				break;
			default:
				break;
		}

		if (step > 0) {
			goToStep(step);
		}
		else {
			userInfo.launchOtherActivityByOrderStatus(this, null);
			finish();
		}

	}

	/**
	 * Does nothing when the user is not logged in. The status request runs first and the
	 * order-detail request second; navigation happens only after the second succeeds, and an error
	 * from either request only shows a toast.
	 */
	private void fetchApplyInfo() {
		if (UserInfoEntity.INSTANCE.isUserLoginOk()) {
			String url = HttpUtil.getFullUrl(String.format("/apply/getCustomerApplyInfo/%s",
					userInfo.getUserAccountId()));
			httpUtil.getJson(url + UserInfoEntity.INSTANCE.getAppendTokenQ(), new RequestListener() {
				@Override
				public void onSuccess(String jsonStr) {
					String dataString = JsonUtils.getString(jsonStr, "data");
					String applyStatus = JsonUtils.getString(dataString, "applyStatus");
					// Stored before the second request so that navigateByApplyStatus reads the new
					// status.
					userInfo.setCurApplyStatus(applyStatus);

					String entityUrl = String.format("/apply/getApplyInfoByCustomerId/%s",
							userInfo.getUserAccountId());
					httpUtil.getJson(HttpUtil.getFullUrl(entityUrl) + UserInfoEntity.INSTANCE.getAppendTokenQ(),
							new RequestListener() {
								@Override
								public void onSuccess(String jsonStr) {
									if (UserInfoEntity.valideResSuccess(jsonStr)) {
										String entityStr = JsonUtils.getString(jsonStr, "data");
										V4OrderDetailEntity entity = JsonUtils.fromJson(entityStr, V4OrderDetailEntity.class);
										userInfo.setCurV4OrderDetailEntity(entity);
									}
									else {
										// A response that is not a success clears the cached
										// detail, so no detail from an earlier request remains.
										userInfo.setCurV4OrderDetailEntity(null);
									}

									navigateByApplyStatus();
								}

								@Override
								public void onError(String errMsg) {
									TooltipUtils.showToast(V4AlteviaApplyStepBaseFragmentActivity.this, errMsg);
								}
							});
				}

				@Override
				public void onError(String errMsg) {
					TooltipUtils.showToast(V4AlteviaApplyStepBaseFragmentActivity.this, errMsg);
				}
			});
		}
	}
}
