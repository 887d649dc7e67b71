/*
 * Shows and settles a user's repayment bills in one of two modes, overdue bills or early payment,
 * and a toggle's checked state holds the mode. The mode comes from the launch intent first. Each
 * mode change goes through setOverdueMode, which hides the content panels and starts the matching
 * network request. The response callback hands the parsed data to showBills, which decides the
 * visibility of the list, its empty hint, the detail panel and the confirm bar. Confirming opens a
 * dialog and then sends the overdue or early-payment settlement request, returning to the home tab
 * on success.
 */
package com.altevia.jlh_app.main.bill;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.altevia.jlh_app.R;
import com.altevia.jlh_app.adapter.ListUserActivelyPaybackBillAdapter;
import com.altevia.jlh_app.base.BaseActivity;
import com.altevia.jlh_app.collectstats.CollectStatsEventFactory;
import com.altevia.jlh_app.entities.BillEarlyPaymentDetailEntity;
import com.altevia.jlh_app.entities.BillOverdueDetailsEntity;
import com.altevia.jlh_app.entities.UserInfoEntity;
import com.altevia.jlh_app.main.navigation.NavigationActivity;
import com.altevia.jlh_app.utils.CommonUtils;
import com.altevia.jlh_app.utils.HttpUtil;
import com.altevia.jlh_app.utils.JsonUtils;
import com.altevia.jlh_app.utils.TooltipUtils;
import com.altevia.jlh_app.utils.net.RequestListener;
import com.altevia.jlh_app.view.ListEmptyInfoView;
import com.altevia.jlh_app.view.TitleBarBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.WeakHashMap;

/** 用户自主还款账单页 */
public class UserActivelyPaybackBillActivity extends BaseActivity
{
	/** intent携带key-模式(逾期,提前还款) */
	public static final String TAG_INTENT_KEY = "s_tag_intent";
	/** intent携带模式-逾期(默认) */
	public static final int MODE_OVERDUE = 1;
	/** intent携带模式-提前还款 */
	public static final int MODE_PAYMENT = 2;
	/**
	 * Checked means overdue mode. Every request callback and the confirm dialog read this toggle
	 * to learn the current mode.
	 */
	@Bind(R.id.toggle_user_actively_payback_bill_status) ToggleButton toggleStatus;
	@Bind(R.id.lv_bill_details_listview) ListView billDetailsListView;
	/**
	 * Bar that holds the total due and the confirm button. It is shown only when there is
	 * something to pay.
	 */
	@Bind(R.id.fl_user_actively_payback_bill_confirm) FrameLayout confirmLayout;
	@Bind(R.id.tv_user_actively_payback_money) TextView moneyText;

	@Bind(R.id.tv_user_actively_payback_early_duecapitialamt) TextView dueCapitalAmtText;//本金
	@Bind(R.id.tv_user_actively_payback_early_addinterest) TextView addInterestText;
	@Bind(R.id.tv_user_actively_payback_early_addservicefee) TextView addServiceFeeText;
	@Bind(R.id.tv_user_actively_payback_early_addguaranteefee) TextView addGuaranteeFeeText;
	@Bind(R.id.tv_user_actively_payback_early_clearhandfee) TextView clearHandFeeText;
	@Bind(R.id.tv_user_actively_payback_early_amt) TextView amtText;//可提前还款金额

	/**
	 * Detail panel used only in early-payment mode. Overdue mode always hides it.
	 */
	@Bind(R.id.sv_user_actively_payback_early_root) ScrollView rootScrollView;

	/** 空页面提示 */
	private ListEmptyInfoView emptyView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_actively_payback_bill_activity);
		// Must run after setContentView so the bound ids resolve in the inflated layout.
		ButterKnife.bind(this);

		initPage();

	}

	/** 初始化页面 */
	private void initPage()
	{
		// readIntentMode sets the mode and so also starts the first data request.
		readIntentMode();
		initTitleBar();
	}

	// 初始化ui的部分相关内容 begin

	// 初始化标题栏
	private void initTitleBar()
	{
		new TitleBarBuilder(this).setLeftText(R.string.btn_nav_bar_return).setLeftTextColor(R.color.color_blue_0D88FF).setDefaultLeftClick()
				.setTitle("自主还款");
	}

	/** 读intent内容 */
	private void readIntentMode()
	{
		Intent intent = getIntent();
		// A missing intent or missing extra falls back to overdue. Any other value, for example 2
		// or 7, selects early payment.
		setOverdueMode(intent == null || intent.getIntExtra(TAG_INTENT_KEY, MODE_OVERDUE) == MODE_OVERDUE);
	}

	/** 显示列表内容 */
	@SuppressWarnings("unchecked")
	private void showBills(ArrayList<?> billOverdueList, BillEarlyPaymentDetailEntity billEarlyDetail)
	{
		// Clears the previous mode's rows first, so stale data is never visible while the new
		// state is built.
		billDetailsListView.setAdapter(null);
		billDetailsListView.setVisibility(View.GONE);

		// Created once and then reused. Later calls only change its message.
		if(emptyView == null)
		{emptyView = ListEmptyInfoView.create(this, billDetailsListView).setImage(R.mipmap.img_empty_state_1);}
		if(toggleStatus.isChecked())
		{// 逾期
			rootScrollView.setVisibility(View.GONE);
			// 显示列表
			if(billOverdueList == null || billOverdueList.size() == 0)
			{// 空
				// An empty list hides the confirm bar, so nothing can be paid.
				confirmLayout.setVisibility(View.GONE);
				billDetailsListView.setVisibility(View.VISIBLE);
			}
			else
			{// 有数据
				confirmLayout.setVisibility(View.VISIBLE);// 显示确认栏
				// 计算总待支付金额
				double total = 0;
				// Sums getDueSumamt over all overdue entries to get the total to pay.
				for(int i = 0; i < billOverdueList.size(); i ++)
				{
					BillOverdueDetailsEntity temp = (BillOverdueDetailsEntity)billOverdueList.get(i);
					total += temp.getDueSumamt();
				}
				// Example: dues of 100.5 and 20 give a total of 120.5, which is formatted as
				// "待支付120.50元".
				String money = String.format(Locale.SIMPLIFIED_CHINESE, "%s%.2f%s", "待支付", total, "元");
				SpannableStringBuilder ssb = new SpannableStringBuilder(money);
				// The span runs from index 3, after the three leading characters, to length − 1,
				// before the trailing one. Only the amount, such as "120.50", turns red.
				ssb.setSpan(new ForegroundColorSpan(this.getResources().getColor(
						R.color.color_red_cd5123)), 3, money.length() - 1,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				moneyText.setText(ssb);
			}
			// The adapter is set even for a null or empty list, so the empty view can show its
			// hint.
			billDetailsListView.setAdapter(new ListUserActivelyPaybackBillAdapter(this,
					billOverdueList));
			emptyView.setMessage("恭喜您，没有逾期账单，请继续保持！");
			billDetailsListView.setVisibility(View.VISIBLE);// 空时提示
		}
		else
		{// 提前还款
			// 啥都不传 显示空内容
			billDetailsListView.setAdapter(new ListUserActivelyPaybackBillAdapter(this, null));
			emptyView.setMessage("暂无未到期账单，快去提现吧！");

			// Null covers both the no-bill case and a bill that does not allow early payment,
			// because loadEarlyPayment passes null for both.
			if(billEarlyDetail == null)
			{// 不可进行提前还款 包含无账单情况
				billDetailsListView.setVisibility(View.VISIBLE);

				rootScrollView.setVisibility(View.GONE);
				confirmLayout.setVisibility(View.GONE);
			}
			else
			{// 可还情况
				// Unlike overdue mode, the amount is inserted exactly as returned, without
				// two-decimal formatting. The same span indexes color it.
				String money = "待支付" + billEarlyDetail.getAmt() + "元";
				SpannableStringBuilder ssb = new SpannableStringBuilder(money);
				ssb.setSpan(new ForegroundColorSpan(this.getResources().getColor(
						R.color.color_red_cd5123)), 3, money.length() - 1,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				moneyText.setText(ssb);
				// 刷新数值
				addGuaranteeFeeText.setText(billEarlyDetail.getAddGuaranteeFee());
				addInterestText.setText(billEarlyDetail.getAddinterest());
				addServiceFeeText.setText(billEarlyDetail.getAddServiceFee());
				clearHandFeeText.setText(billEarlyDetail.getClearHandFee());
				dueCapitalAmtText.setText(billEarlyDetail.getDueCapitalAmt());
				amtText.setText(billEarlyDetail.getAmt());

				confirmLayout.setVisibility(View.VISIBLE);
				rootScrollView.setVisibility(View.VISIBLE);
			}

		}
	}

	// 初始化ui的部分相关内容 end

	// =============================================
	// 数据请求 begin
	/** 加载逾期账单 */
	private void loadOverdueBills()
	{
		// Overdue bills are looked up by the current application's customer bill id. Without one,
		// the empty state is shown and no request is sent.
		String customerBillId = UserInfoEntity.INSTANCE.getCurApplyCustomerBillId();
		if(CommonUtils.isEmpty(customerBillId))
		{
			CommonUtils.log(getClass(), "暂无customerBillId,请检查用户状态!");
			showBills(null, null);
		}
		else
		{
			mHttpUtil.getJson(HttpUtil.getFullUrl(String.format("/draw/overdueBill/%s",
					customerBillId))
					+ UserInfoEntity.INSTANCE.getAppendTokenQ(), new RequestListener()
			{
				@Override
				public void onSuccess(String data)
				{
					// Drops the response if the user switched to early payment while it was in
					// flight, so it cannot overwrite the other mode's view.
					if(!toggleStatus.isChecked())
					{
						return;
					}
					// An unsuccessful response or empty data shows the empty state, not an error
					// message.
					if(UserInfoEntity.valideResSuccess(data))
					{
						String newStr = JsonUtils.getString(data, "data");

						if(CommonUtils.isEmpty(newStr))
						{
							showBills(null, null);
						}
						else
						{
							// 解析list
							ArrayList<BillOverdueDetailsEntity> billOverdueList = (ArrayList<BillOverdueDetailsEntity>)JsonUtils
									.fromJsonList(newStr, BillOverdueDetailsEntity.class);
							showBills(billOverdueList, null);
						}
					}
					else
					{
						showBills(null, null);
					}

				}

				@Override
				public void onError(String error)
				{
					TooltipUtils.showToast(UserActivelyPaybackBillActivity.this, error);
				}
			});
		}

	}

	/** 加载提前还款 */
	private void loadEarlyPayment()
	{
		// The map is sent empty, so the request carries only the token appended to the URL.
		WeakHashMap<String, Object> paramsMap = new WeakHashMap<String, Object>();

		mHttpUtil.postJson(HttpUtil.getFullUrl("/draw/advCloan")
				+ UserInfoEntity.INSTANCE.getAppendTokenQ(), paramsMap, new RequestListener()
		{
			@Override
			public void onSuccess(String data)
			{
				// Mirrors the overdue check: the result is ignored if the toggle was switched back
				// to overdue meanwhile.
				if(toggleStatus.isChecked())
				{
					return;
				}
				if(UserInfoEntity.valideResSuccess(data))
				{
					String jsonData = JsonUtils.getString(data, "data");
					// The entries sit nested under data, then CloanInfo.
					String jsonCloanInfo = JsonUtils.getString(jsonData, "CloanInfo");

					if(CommonUtils.isEmpty(jsonCloanInfo))
					{
						showBills(null, null);
					}
					else
					{
						List<BillEarlyPaymentDetailEntity> billEarlyList = JsonUtils.fromJsonList(
								jsonCloanInfo, BillEarlyPaymentDetailEntity.class);
						// Only the first entry is used, and only when it allows early payment.
						// Otherwise the empty state appears.
						if(billEarlyList != null && billEarlyList.size() > 0
								&& billEarlyList.get(0).isIsAllowAdv())
						{
							showBills(null, billEarlyList.get(0));
						}
						else
						{
							showBills(null, null);
						}
					}
				}
				else
				{
					showBills(null, null);
				}

			}

			@Override
			public void onError(String error)
			{
				TooltipUtils.showToast(UserActivelyPaybackBillActivity.this, error);
			}
		});
	}

	// 数据请求 end
	// =============================================

	/** 逾期还款确认 */
	private void payOverdueBill()
	{
		// Settlement is keyed by the user account id, while loading overdue bills uses the
		// customer bill id.
		String url = String.format("/draw/payOverDateBill/%s",
				UserInfoEntity.INSTANCE.getUserAccountId());
		mHttpUtil.getJson(HttpUtil.getFullUrl(url) + UserInfoEntity.INSTANCE.getAppendTokenQ(), new RequestListener()
		{
			@Override
			public void onSuccess(String data)
			{
				// On success the event is recorded and the user is sent to the home tab. On
				// failure the server's message is shown and the user stays here.
				if(UserInfoEntity.valideResSuccess(data))
				{
					CollectStatsEventFactory.recordEvent(UserActivelyPaybackBillActivity.this, "pay_overDate_bill");
					NavigationActivity.launchTab(UserActivelyPaybackBillActivity.this, R.id.ll_navigation_bottom_tab_home);
				}
				else
				{
					TooltipUtils.showToast(UserActivelyPaybackBillActivity.this, JsonUtils.getString(data, "message"));
				}
			}

			@Override
			public void onError(String error)
			{
				TooltipUtils.showToast(UserActivelyPaybackBillActivity.this, error);
			}
		});
	}

	/** 提前还款确认 */
	private void confirmEarlyPayment()
	{
		// Same flow as payOverdueBill, but against the early-payment confirm endpoint and with its
		// own stats event.
		String url = String.format("/draw/confirmAdvCloan/%s",
				UserInfoEntity.INSTANCE.getUserAccountId());
		mHttpUtil.getJson(HttpUtil.getFullUrl(url) + UserInfoEntity.INSTANCE.getAppendTokenQ(), new RequestListener()
		{
			@Override
			public void onSuccess(String data)
			{
				if(UserInfoEntity.valideResSuccess(data))
				{
					CollectStatsEventFactory.recordEvent(UserActivelyPaybackBillActivity.this, "confirm_advClean");
					NavigationActivity.launchTab(UserActivelyPaybackBillActivity.this, R.id.ll_navigation_bottom_tab_home);
				}
				else
				{
					TooltipUtils.showToast(UserActivelyPaybackBillActivity.this, JsonUtils.getString(data, "message"));
				}
			}

			@Override
			public void onError(String error)
			{
				TooltipUtils.showToast(UserActivelyPaybackBillActivity.this, error);
			}
		});
	}

	/** 切换模式 */
	private void setOverdueMode(boolean status)
	{
		// Keeps the toggle in step whether the mode came from the intent or from a switch view.
		toggleStatus.setChecked(status);
		// The panels are hidden before the request starts. When a result is handled, showBills
		// sets their visibility again. On a request error they stay hidden and only a toast
		// appears.
		// 默认隐藏中间内容
		confirmLayout.setVisibility(View.GONE);
		billDetailsListView.setVisibility(View.GONE);
		rootScrollView.setVisibility(View.GONE);
		// A fresh request is sent on every call, even when the mode did not change.
		if(status)
			loadOverdueBills();
		else
			loadEarlyPayment();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Clears the bound view fields once the activity is destroyed.
		ButterKnife.unbind(this);
	}

	// click事件
	@OnClick({ R.id.view_user_actively_payback_bill_overdue,
			R.id.view_user_actively_payback_bill_payment, R.id.tv_user_actively_payback_money_confirm
	})
	public void onClick(View view)
	{
		// One handler serves all three bound views and picks the action by id.
		switch(view.getId())
		{
			case R.id.view_user_actively_payback_bill_overdue:// 逾期开关
				setOverdueMode(true);
				break;
			case R.id.view_user_actively_payback_bill_payment:// 提前还款开关
				setOverdueMode(false);
				break;
			case R.id.tv_user_actively_payback_money_confirm:// 确认
				// Nothing is sent until the user confirms. Cancel passes no listener, so it only
				// closes the dialog.
				TooltipUtils.showDialog(this, null, "请确认还款银行卡中有足够余额",
						new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// The mode is read when OK is tapped, not when the dialog opened.
						if(toggleStatus.isChecked())
						{
							payOverdueBill();
						}
						else
						{
							confirmEarlyPayment();
						}
					}
				}, null, getString(R.string.dialog_btn_ok), getString(R.string.dialog_btn_cancel),
						false, false);
				break;
			default:
				break;
		}
	}
}
