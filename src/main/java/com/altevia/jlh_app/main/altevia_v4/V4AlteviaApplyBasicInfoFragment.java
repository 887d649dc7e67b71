/*
 * Collects an applicant's basic profile (education, marital status, two monthly salaries,
 * industry, profession, social-insurance status and work city) and posts it to the apply service.
 * initViews adds text watchers, fills the form from the cached order detail or from defaults,
 * builds four option pickers and binds the radio group. Every watcher copies text into the private
 * name, code and salary fields and re-evaluates the next-step button. Next step leads through city
 * and summary dialogs, validateInput maps the shown names back to codes, and submitBaseInfo posts
 * the fields, copies them into the shared order detail on success and asks the host activity to
 * refresh.
 */
package com.altevia.jlh_app.main.altevia_v4;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.altevia.jlh_app.R;
import com.altevia.jlh_app.base.BaseFragment;
import com.altevia.jlh_app.collectstats.CollectStatsEventFactory;
import com.altevia.jlh_app.entities.BusinessLobbyInfo;
import com.altevia.jlh_app.entities.CityInfoEntity;
import com.altevia.jlh_app.entities.UserInfoEntity;
import com.altevia.jlh_app.entities.V4OrderDetailEntity;
import com.altevia.jlh_app.main.altevia.AlteviaApplyAllocateBusinessLobbyChooseActivity;
import com.altevia.jlh_app.utils.CommonDataUtils;
import com.altevia.jlh_app.utils.CommonUtils;
import com.altevia.jlh_app.utils.HttpUtil;
import com.altevia.jlh_app.utils.InputTools;
import com.altevia.jlh_app.utils.JsonUtils;
import com.altevia.jlh_app.utils.TooltipUtils;
import com.altevia.jlh_app.utils.net.RequestListener;
import com.altevia.jlh_app.view.ChildClickableLinearLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class V4AlteviaApplyBasicInfoFragment extends BaseFragment {

    /**
     * Request code passed when launching the city chooser; onActivityResult acts only on this
     * code.
     */
    public static final int REQUEST_CODE_CHOOSE_CITY = 8888;//请求选择城市
    public static final int REQUEST_CODE_SECONDARY = 9999;

    /**
     * These fields are set by the generated ViewBinder inside onCreateView and set to null by
     * ButterKnife.unbind, so they can only be used between those two calls.
     */
    @Bind(R.id.et_v4_altevia_apply_basic_info_edu)
    EditText editEducation;

    @Bind(R.id.et_v4_altevia_apply_basic_info_marital_status)
    EditText editMaritalStatus;

    @Bind(R.id.et_v4_altevia_apply_basic_info_cur_salary_daka)
    EditText editDakaSalary;

    @Bind(R.id.et_v4_altevia_apply_basic_info_cur_salary_xianjin)
    EditText editCashSalary;

    @Bind(R.id.et_v4_altevia_apply_basic_info_industry_type)
    EditText editIndustryType;

    @Bind(R.id.et_v4_altevia_apply_basic_info_profession_type)
    EditText editProfessionType;

    @Bind(R.id.btn_v4_altevia_apply_basic_info_next_step)
    Button btnNextStep;

    @Bind(R.id.et_v4_altevia_apply_basic_info_work_city)
    EditText editWorkCity;

    @Bind(R.id.ll_v4_altevia_apply_basic_info_work_city)
    RelativeLayout layoutWorkCity;

    @Bind(R.id.ccll_v4_altevia_apply_basic_info)
    ChildClickableLinearLayout childClickableLayout;

    @Bind(R.id.rb_v4_altevia_apply_basic_info_radioButton1)
    RadioButton radioPaid;

    @Bind(R.id.rb_v4_altevia_apply_basic_info_radioButton2)
    RadioButton radioUnpaid;

    @Bind(R.id.rg_v4_altevia_apply_basic_info_radiogroup)
    RadioGroup radioGroupPaySocial;

    @Bind(R.id.rb_v4_altevia_apply_basic_info_radioButton3)
    RadioButton radioNotSure;

    /**
     * 学历名称
     */
    private String educationName;
    /**
     * 学历代码
     */
    private String educationCode;

    /**
     * 婚姻名称
     */
    private String maritalName;
    /**
     * 婚姻代码
     */
    private String maritalCode;

    /**
     * 单位
     */
    private String industryCode;

    /**
     * 职位
     */
    private String professionName;
    /**
     * Filled either from the order through getProfessionNameByCode or by the profession watcher
     * through getProfessionCodeByName, and it keeps its last value when no name matches.
     */
    private String professionCode;

    /**
     * 打卡工资
     */
    private String dakaSalary;
    /**
     * 现金工资
     */
    private String cashSalary;
    /**
     * 工作城市
     */
    private CityInfoEntity cityInfo = new CityInfoEntity();
    /**
     * 是否缴纳社保 {0:否;1:是}
     */
    private int paySocial = 2;

    /**
     * Shared singleton. Its current order detail decides whether the form is prefilled and
     * receives the submitted values after a successful post, and its apply status decides whether
     * the form starts locked.
     */
    private UserInfoEntity userInfo = UserInfoEntity.INSTANCE;

    private BusinessLobbyInfo businessLobbyInfo = null;

    //学历弹窗
    private OptionsPickerView educationPicker = null;
    //婚姻弹窗
    private OptionsPickerView maritalPicker = null;

    //单位类型弹窗
    private OptionsPickerView industryPicker = null;
    //职位类型弹窗
    private OptionsPickerView professionPicker = null;

    /**
     * These keys build the request body, and onSuccess reads the values back out of the same map
     * with them. The boxed types put in (Integer for both salaries and paySocial, String for the
     * rest) must therefore match the casts used there.
     */
    private static final String KEY_MARRIAGE_CODE = "marriageCode";
    private static final String KEY_PAY_SOCIAL = "paySocial";
    private static final String KEY_EDUCATION_CODE = "educationCode";
    private static final String KEY_LIVE_CITY_NAME = "liveCityName";
    private static final String KEY_CITY_CODE = "cityCode";
    private static final String KEY_PROFESSION_CODE = "professionCode";
    private static final String KEY_INDUSTRY_CODE = "industryCode";
    private static final String KEY_MONTH_CASH_SALARY = "monthCashSalary";
    private static final String KEY_MONTH_CARD_SALARY = "monthCardSalary";

    /**
     * The inflated root is kept across view recreations. When it is reused, it is first detached
     * from its old parent, because a view can have only one parent. bind and initViews run on
     * every call, which is why addTextWatchers and each picker setup guard against running twice
     * on the same views.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.v4_altevia_apply_basic_info_activity, container, false);
        } else {
            removeFromParent(rootView);
        }
        ButterKnife.bind(this, rootView);
        initViews();
        return rootView;
    }

    /**
     * 是否缴纳社保
     */
    private void bindPaySocialListener() {
        // Maps the checked button to paySocial: the first button gives 1, the second gives 0, and
        // any other id (the not-sure button) gives 2. A value of 2 keeps next step disabled,
        // because updateNextButton accepts only 0 or 1.
        radioGroupPaySocial.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.rb_v4_altevia_apply_basic_info_radioButton1:
                        paySocial = 1;
                        break;

                    case R.id.rb_v4_altevia_apply_basic_info_radioButton2:
                        paySocial = 0;
                        break;

                    default:
                        paySocial = 2;
                        break;
                }
                updateNextButton();
            }
        });
    }

    /**
     * The bound view fields are released after super.onDestroy().
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        focusAndShowInput(editDakaSalary);
        focusAndShowInput(editCashSalary);
    }

    @Override
    public boolean onBackPressed() {
        // Returns false without delegating to super when any picker that has been created reports
        // isShowing() as true.
        if ((educationPicker != null && educationPicker.isShowing()) || (maritalPicker != null && maritalPicker.isShowing()) ||
                (industryPicker != null && industryPicker.isShowing()) || (professionPicker != null && professionPicker.isShowing())) {
            return false;
        }
        return super.onBackPressed();
    }

    /**
     * Order matters here. Watchers are added before the fill, so the fill's setText calls update
     * the private fields and the button through them. On first creation the radio listener is
     * bound after the fill, so setChecked during the fill does not fire it.
     */
    private void initViews() {
        initHeader();
        addTextWatchers();
        // With no cached order detail the form starts empty, with only the pickers built and the
        // not-sure radio checked.
        if (userInfo.getCurV4OrderDetailEntity() == null) {
            fillDefaults();
        } else {
            fillFromOrder();
        }
        bindPaySocialListener();
    }

    private void initHeader() {
    }

    /**
     * 从订单中填充数据
     */
    private void fillFromOrder() {
        // Codes from the order are turned into display names. Each setText fires the matching
        // watcher, which recomputes the code from the name and refreshes the button.
        V4OrderDetailEntity orderDetailEntity = userInfo.getCurV4OrderDetailEntity();

        educationCode = orderDetailEntity.getEducationCode();
        editEducation.setText(getEducationNameByCode(educationCode));

        maritalCode = orderDetailEntity.getMarriageCode();
        editMaritalStatus.setText(getMaritalNameByCode(maritalCode));

        //单位类型
        industryCode = orderDetailEntity.getIndustryCode();
        // Industry is kept as display text in industryCode rather than looked up as a code, so the
        // order's value is shown as it is.
        editIndustryType.setText(industryCode);

        //职位类型
        professionCode = orderDetailEntity.getProfessionCode();
        editProfessionType.setText(getProfessionNameByCode(professionCode));

        //打卡工资
        dakaSalary = String.valueOf(orderDetailEntity.getMonthCardSalary());
        editDakaSalary.setText(dakaSalary);

        //现金工资
        cashSalary = String.valueOf(orderDetailEntity.getMonthCashSalary());
        editCashSalary.setText(cashSalary);

        // Values other than 0 and 1 from the order are normalised to 2 and shown as not sure.
        paySocial = orderDetailEntity.getIsPayFundSocial();
        switch (paySocial) {
            case 0:
                radioUnpaid.setChecked(true);
                break;
            case 1:
                radioPaid.setChecked(true);
                break;
            default:
                radioNotSure.setChecked(true);
                paySocial = 2;
                break;
        }

        // The city name reaches cityInfo both through the field's watcher and directly. The city
        // code comes only from the order here or from the chooser later, because the watcher
        // updates only the name.
        String cityNameTem = orderDetailEntity.getLiveCityName();
        editWorkCity.setText(cityNameTem);
        cityInfo.setCityCode(orderDetailEntity.getLiveCity());
        cityInfo.setCityName(orderDetailEntity.getLiveCityName());

        // Called after every field is filled, so the lock decision and its updateNextButton call
        // see the final values.
        lockCityIfNotEditable();
        setupEducationPicker();//设置学历选择项
        setupMaritalPicker(); //设置婚姻状态
        setupIndustryPicker();//设置单位性质
        setupProfessionPicker();//设置职位类型
    }

    /**
     * 填充默认值
     */
    private void fillDefaults() {
        setupEducationPicker();//设置学历选择项
        setupMaritalPicker(); //设置婚姻状态
        setupIndustryPicker(); //设置单位
        setupProfessionPicker();//设置职位类型

        // paySocial is set directly because, on first creation, the radio listener is not yet
        // bound when this runs.
        radioNotSure.setChecked(true);
        paySocial = 2;
    }

    /**
     * 增加文字输入监听
     */
    private void addTextWatchers() {

        // The tag on the education field records that the watchers were already added. Because the
        // root view is reused across onCreateView calls, each recreation would otherwise stack
        // another watcher on every field.
        if (editEducation.getTag(R.id.et_v4_altevia_apply_basic_info_edu) != null) {
            return;
        }
        editEducation.setTag(R.id.et_v4_altevia_apply_basic_info_edu, Boolean.TRUE);
        // Each watcher carries its field's id, so one MTextWatcher class can route text to the
        // right private field.
        editEducation.addTextChangedListener(new MTextWatcher(R.id.et_v4_altevia_apply_basic_info_edu));
        editMaritalStatus.addTextChangedListener(new MTextWatcher(R.id.et_v4_altevia_apply_basic_info_marital_status));
        editDakaSalary.addTextChangedListener(new MTextWatcher(R.id.et_v4_altevia_apply_basic_info_cur_salary_daka));
        editCashSalary.addTextChangedListener(new MTextWatcher(R.id.et_v4_altevia_apply_basic_info_cur_salary_xianjin));
        editIndustryType.addTextChangedListener(new MTextWatcher(R.id.et_v4_altevia_apply_basic_info_industry_type));
        editProfessionType.addTextChangedListener(new MTextWatcher(R.id.et_v4_altevia_apply_basic_info_profession_type));
        editWorkCity.addTextChangedListener(new MTextWatcher(R.id.et_v4_altevia_apply_basic_info_work_city));
    }

    /**
     * The bound view fields are released after super.onDestroyView().
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * Enables next step only when education, marital status, city, both salaries, profession and
     * industry are non-empty and paySocial is 0 or 1. It checks the name fields, while
     * validateInput later checks the codes. It runs after every watcher update, radio change and
     * lock check, so any new input must also trigger it.
     */
    private void updateNextButton() {
        if (!CommonUtils.isEmpty(educationName) &&
                !CommonUtils.isEmpty(maritalName) &&
                !CommonUtils.isEmpty(cityInfo.getCityName()) &&
                !CommonUtils.isEmpty(dakaSalary) &&
                !CommonUtils.isEmpty(cashSalary) &&
                !CommonUtils.isEmpty(professionName) &&
                (paySocial == 0 || paySocial == 1)
                && !CommonUtils.isEmpty(industryCode)
                ) {
            btnNextStep.setEnabled(true);
        } else {
            btnNextStep.setEnabled(false);
        }
    }

    /**
     * 如果不可编辑，就锁定城市
     */
    private void lockCityIfNotEditable() {
        // Any apply status other than 16 locks the form. The city field is disabled, children of
        // the wrapping layout stop taking clicks, the layout is dimmed and the button shows the
        // change label. A next-step tap then unlocks the form instead of submitting.
        if (16 != userInfo.getCurApplyStatus()) {
            editWorkCity.setEnabled(false);
            // cityInfo's name is refreshed from the field, so the summary and the request use what
            // is shown.
            cityInfo.setCityName(editWorkCity.getText().toString());

            childClickableLayout.setChildClickable(false);
            childClickableLayout.setBackgroundResource(R.color.color_black_10000000);
            btnNextStep.setText(R.string.dialog_btn_change);
        }

        updateNextButton();
    }

    /**
     * 提交前校验
     *
     * @return 是否通过校验
     */
    private boolean validateInput() {
        // Checks run in a fixed order and only the first failure is reported. Its message replaces
        // the builder's content, and for education, marital status and the salary range, focus
        // also moves to that field.
        boolean result = true;
        StringBuilder sb = new StringBuilder();

        if (TextUtils.isEmpty(educationCode)) {
            result = false;
            sb.setLength(0);
            sb.append(getString(R.string.input_check_edu_no_empty));
            editEducation.requestFocus();
        } else if (TextUtils.isEmpty(maritalCode)) {
            result = false;
            sb.setLength(0);
            sb.append(getString(R.string.input_check_marriage_no_empty));
            editMaritalStatus.requestFocus();
        } else if (CommonUtils.isEmpty(dakaSalary)) {
            result = false;
            sb.setLength(0);
            sb.append(getString(R.string.input_check_salary_no_empty));
        } else if (CommonUtils.isEmpty(cashSalary)) {
            result = false;
            sb.setLength(0);
            sb.append(getString(R.string.input_check_salary_no_empty));
        } else if (Integer.parseInt(dakaSalary) + Integer.parseInt(cashSalary) <= 0 ||
                (Integer.parseInt(dakaSalary) + Integer.parseInt(cashSalary) > 100000)) {
            result = false;
            sb.setLength(0);
            sb.append(getString(R.string.input_check_salary_length_limit));

            editDakaSalary.requestFocus();
        } else if (TextUtils.isEmpty(editIndustryType.getText().toString())) {
            result = false;
            sb.setLength(0);
            sb.append(getString(R.string.input_check_industry_type_no_empty));
        } else if (TextUtils.isEmpty(editProfessionType.getText().toString())) {
            result = false;
            sb.setLength(0);
            sb.append(getString(R.string.input_check_profession_type_no_empty));
        }

        // Whether or not the checks passed, the codes are recomputed from the displayed names
        // afterwards. Each lookup leaves the previous code in place when no name matches.
        String educationTem = editEducation.getText().toString().trim();
        String marrigeTem = editMaritalStatus.getText().toString().trim();
        String industryTem = editProfessionType.getText().toString().trim();
        educationCode = getEducationCodeByName(educationTem);
        maritalCode = getMaritalCodeByName(marrigeTem);
        professionCode = getProfessionCodeByName(industryTem);

        // Only a failed check shows a toast; success stays silent, so the caller goes straight on
        // to the next dialog.
        if (!result) {
            TooltipUtils.showToast(activity, sb.toString());
        }

        return result;
    }

    /**
     * 提交基本信息
     */
    private void submitBaseInfo() {

        // Both salaries are put in as Integer parsed from the stored text, so this needs
        // validateInput to have accepted both fields first.
        final Map<String, Object> params = new HashMap<>();

        params.put(KEY_EDUCATION_CODE, educationCode);
        params.put(KEY_MARRIAGE_CODE, maritalCode);
        params.put(KEY_MONTH_CARD_SALARY, Integer.parseInt(dakaSalary));
        params.put(KEY_MONTH_CASH_SALARY, Integer.parseInt(cashSalary));
        params.put(KEY_INDUSTRY_CODE, industryCode);
        params.put(KEY_PROFESSION_CODE, professionCode);
        params.put(KEY_PAY_SOCIAL, paySocial);
        params.put(KEY_CITY_CODE, cityInfo.getCityCode());
        params.put(KEY_LIVE_CITY_NAME, cityInfo.getCityName());
        params.put("customerId", userInfo.getUserAccountId());

        httpUtil.postJson(HttpUtil.getFullUrl("/apply/UpdateCustomerBaseInfo") + UserInfoEntity.INSTANCE.getAppendTokenQ(),
                params, new RequestListener() {
                    @Override
                    public void onSuccess(String response) {
                        // code is read before the success check because the failure path passes it
                        // on to launchOtherActivityByErrorStatus.
                        String code = JsonUtils.getString(response, "code");
                        if (UserInfoEntity.valideResSuccess(response)) {
                            V4OrderDetailEntity orderDetailEntity = userInfo.getCurV4OrderDetailEntity();
                            // With no cached order detail, a new one is created and registered on
                            // the singleton. Later screens and a re-created form then read the
                            // submitted values from it.
                            if (orderDetailEntity == null) {
                                orderDetailEntity = new V4OrderDetailEntity();
                                userInfo.setCurV4OrderDetailEntity(orderDetailEntity);
                            }
                            //填入缓存
                            orderDetailEntity.setCustomerId((String) params.get("customerId"));
                            orderDetailEntity.setEducationCode((String) params.get(KEY_EDUCATION_CODE));
                            orderDetailEntity.setMarriageCode((String) params.get(KEY_MARRIAGE_CODE));
                            orderDetailEntity.setMonthCardSalary((int) params.get(KEY_MONTH_CARD_SALARY));
                            orderDetailEntity.setMonthCashSalary((int) params.get(KEY_MONTH_CASH_SALARY));
                            orderDetailEntity.setIndustryCode((String) params.get(KEY_INDUSTRY_CODE));
                            orderDetailEntity.setProfessionCode((String) params.get(KEY_PROFESSION_CODE));
                            orderDetailEntity.setIsPayFundSocial((int) params.get(KEY_PAY_SOCIAL));
                            orderDetailEntity.setLiveCity((String) params.get(KEY_CITY_CODE));
                            orderDetailEntity.setLiveCityName((String) params.get(KEY_LIVE_CITY_NAME));

                            // cityInfo is re-synced from the cache so that it matches exactly what
                            // was just stored.
                            cityInfo.setCityName(orderDetailEntity.getLiveCityName());
                            cityInfo.setCityCode(orderDetailEntity.getLiveCity());

                            // Any paySocial above 0 records the paid event. The host activity must
                            // be a V4AlteviaApplyStepBaseFragmentActivity, whose
                            // refreshApplyStatus runs after the cache is updated.
                            CollectStatsEventFactory.recordEvent(activity, orderDetailEntity.getIsPayFundSocial() > 0 ? "is_pay_fundSocial" : "no_pay_fundSocial");

                            ((V4AlteviaApplyStepBaseFragmentActivity) activity).refreshApplyStatus();
                        } else {
                            //跳转至对应状态页面
                            userInfo.launchOtherActivityByErrorStatus(activity, code, JsonUtils.getString(response, "message"));
                        }
                    }

                    @Override
                    public void onError(String message) {
                        // An error only shows the message; the form and the button state stay as
                        // they were.
                        TooltipUtils.showToast(activity, message);
                    }
                });
    }

    @OnClick({R.id.btn_v4_altevia_apply_basic_info_next_step, R.id.et_v4_altevia_apply_basic_info_work_city})
    public void onClick2(View v) {
        // The next-step button has three paths. An editable city goes through the city
        // confirmation, which validates, before the info dialog. A locked city with an unlocked
        // form is validated and then goes to the info dialog. A locked form is only unlocked here, with the
        // city field still disabled, and needs another tap.
        switch (v.getId()) {
            case R.id.btn_v4_altevia_apply_basic_info_next_step:
                // The city field's enabled state, set only by lockCityIfNotEditable, separates the
                // first path from the other two.
                if (editWorkCity.isEnabled()) {
                    showConfirmCityDialog();
                } else {

                    if (childClickableLayout.getChildClickable()) {
                        if (validateInput()) {
                            showConfirmInfoDialog();
                        }
                    } else {
                        btnNextStep.setClickable(true);
                        if (!childClickableLayout.getChildClickable()) {
                            //取消编辑状态
                            layoutWorkCity.setBackgroundResource(R.color.color_black_10000000);
                            childClickableLayout.setChildClickable(true);
                            childClickableLayout.setBackgroundResource(R.color.color_transparent);
                            btnNextStep.setText(R.string.altevia_apply_basic_info_next_step);
                        }

                    }
                }

                break;

            case R.id.et_v4_altevia_apply_basic_info_work_city:
                // Tapping the city field first moves focus to its parent, then asks for
                // confirmation before the chooser opens.
                focusAndShowInput(editWorkCity);
                showCityPicker();
                break;
        }
    }

    /**
     * 确认工作城市OK之后 确认个人信息
     */
    private void showConfirmCityDialog() {
        // The message includes cityInfo's current name. The positive button continues to
        // validation and the summary. The negative button unlocks a locked form and records the
        // back event.
        TooltipUtils.showDialog(activity,
                "",
                getString(R.string.title_tips_confirm_city_details, cityInfo.getCityName()),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (validateInput()) {
                            showConfirmInfoDialog();
                        }
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //取消编辑状态
                        btnNextStep.setClickable(true);
                        if (!childClickableLayout.getChildClickable()) {
                            CollectStatsEventFactory.recordEvent(activity, "back_basic_info");
                            layoutWorkCity.setBackgroundResource(R.color.color_black_10000000);
                            childClickableLayout.setChildClickable(true);
                            childClickableLayout.setBackgroundResource(R.color.color_transparent);
                            btnNextStep.setText(R.string.altevia_apply_basic_info_next_step);
                        }
                    }
                },
                getString(R.string.dialog_btn_ok),
                getString(R.string.dialog_btn_change));
    }

    /**
     * 选择城市
     */
    private void showCityPicker() {
        // Only a positive button is provided. The chooser's result comes back through
        // onActivityResult under REQUEST_CODE_CHOOSE_CITY.
        TooltipUtils.showDialog(activity,
                "",
                getString(R.string.title_tips_confirm_city),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        CommonUtils.launchActivityForResult(activity, null, null,
                                AlteviaApplyAllocateBusinessLobbyChooseActivity.class,
                                REQUEST_CODE_CHOOSE_CITY);//启动选择城市

                    }
                },
                null,
                getString(R.string.dialog_btn_ok),
                null);
    }

    /**
     * second 确认页面
     */
    private void showConfirmInfoDialog() {
        // The button is made non-clickable while the summary is open, and both dialog buttons make
        // it clickable again, so a second tap cannot open a second summary.
        btnNextStep.setClickable(false);
        View view = View.inflate(activity, R.layout.v4_alert_dialog_show_basic_info, null);
        TextView tvEducation = (TextView) view.findViewById(R
                .id.tv_alert_dialog_msg_show_baseinfo_education_type);
        TextView tvMarriage = (TextView) view.findViewById(R.id.tv_alert_dialog_msg_show_baseinfo_marriage_type);
        TextView tvDakaSalary = (TextView) view.findViewById(R
                .id.tv_alert_dialog_msg_show_baseinfo_salary_daka);
        TextView tvCashSalary = (TextView) view.findViewById(R
                .id.tv_alert_dialog_msg_show_baseinfo_salary_xianjin);
        TextView tvIndustryType = (TextView) view.findViewById(R
                .id.tv_alert_dialog_msg_show_baseinfo_industry_type);
        TextView tvProfessionType = (TextView) view.findViewById(R
                .id.tv_alert_dialog_msg_show_baseinfo_profession_type);
        TextView tvSb = (TextView) view.findViewById(R.id.tv_alert_dialog_msg_show_baseinfo_pay_status);
        TextView tvWorkCity = (TextView) view.findViewById(R.id.tv_alert_dialog_msg_show_baseinfo_work_city);

        tvEducation.setText(editEducation.getText().toString());
        tvMarriage.setText(editMaritalStatus.getText().toString());
        final String dakaText = editDakaSalary.getText().toString();
        // Salaries under 1000 are drawn in the blue colour and others in black; for example, 800
        // is blue and 1000 is black. The text is parsed again here, which relies on validateInput
        // having accepted both fields.
        tvDakaSalary.setTextColor(Integer.parseInt(dakaText) < 1000 ?
                getResources().getColor(R.color.color_blue_0D88FF) :
                getResources().getColor(R.color.color_black_000000));
        tvDakaSalary.setText(String.format("%s元", dakaText));
        final String cashText = editCashSalary.getText().toString();
        tvCashSalary.setTextColor(Integer.parseInt(cashText) < 1000 ?
                getResources().getColor(R.color.color_blue_0D88FF) :
                getResources().getColor(R.color.color_black_000000));
        tvCashSalary.setText(String.format("%s元", cashText));
        tvIndustryType.setText(editIndustryType.getText().toString());
        tvProfessionType.setText(editProfessionType.getText().toString());
        // When paySocial is 2, the label keeps whatever text the layout gives it.
        if (paySocial == 1) {
            tvSb.setText("已缴");
        } else if (paySocial == 0) {
            tvSb.setText("未缴");
        }
        tvWorkCity.setText(editWorkCity.getText().toString());

        // Confirm submits only while the form is unlocked. Change unlocks a locked form and leaves
        // the entered values in place.
        TooltipUtils.showCustomViewDialog(activity
                , getString(R.string.title_tips_confirm_basic_info), null
                , 0, view, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        btnNextStep.setClickable(true);
                        //提交
                        if (childClickableLayout.getChildClickable()) {
                            submitBaseInfo();
                        }
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        btnNextStep.setClickable(true);
                        //取消编辑状态
                        if (!childClickableLayout.getChildClickable()) {
                            layoutWorkCity.setBackgroundResource(R.color.color_black_10000000);
                            childClickableLayout.setChildClickable(true);
                            childClickableLayout.setBackgroundResource(R.color.color_transparent);
                            btnNextStep.setText(R.string.altevia_apply_basic_info_next_step);
                        }
                    }
                }, getString(R.string.dialog_btn_ok),
                getString(R.string.dialog_btn_change),
                false, false);
    }

    /**
     * 初始化学历弹窗
     */
    private void setupEducationPicker() {
        // The null check keeps one picker per fragment. Repeated initViews runs on a reused view
        // therefore neither create a second picker nor replace the field's click listener.
        if (educationPicker != null) return;
        educationPicker = new OptionsPickerView<>(activity);
        //选项1
        ArrayList<String> educationNames = new ArrayList<String>(
                Arrays.asList(CommonDataUtils.getDictionaryItems(activity
                        , R.array.type_education_level)));
        // The picker rows come from the education name array, and the selection index is read back
        // against the same array. getEducationCodeByName relies on that name array and its
        // parallel code array staying in the same order.
        educationPicker.setPicker(educationNames);
        educationPicker.setTitle(getString(R.string.title_tips_please_select_education));
        educationPicker.setCyclic(false);
        // Row 0 is only the starting selection; each open handler overrides it with the row that
        // matches the current text.
        educationPicker.setSelectOptions(0);

        //设置监听
        educationPicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2
                    , int option3) {
                //返回的分别是三个级别的选中位置
                String educationName = CommonDataUtils.getDictionaryItems(activity
                        , R.array.type_education_level)[options1];
                editEducation.setText(educationName);
            }

        });
        // Outside taps do not close the picker, so it closes only through its own buttons, and
        // those run the dismiss listener.
        educationPicker.setCancelable(false);

        // Re-enables the four picker fields that the open handler disabled. Together these
        // handlers mean only one picker can be open at a time.
        educationPicker.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
                editEducation.setClickable(true);
                editMaritalStatus.setClickable(true);
                editIndustryType.setClickable(true);
                editProfessionType.setClickable(true);
            }
        });

        //选择学历的弹窗
        editEducation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editEducation.setClickable(false);
                editMaritalStatus.setClickable(false);
                editIndustryType.setClickable(false);
                editProfessionType.setClickable(false);

                focusAndShowInput(editEducation);

                // The current text is matched against the names to preselect its row. Empty or
                // unknown text falls back to row 0; text equal to the third entry selects index 2.
                int index = 0;
                String temp = editEducation.getText().toString().trim();
                if (!CommonUtils.isEmpty(temp)) {
                    String[] codes = CommonDataUtils
                            .getDictionaryItems(activity, R.array.type_education_level);
                    for (int i = 0; i < codes.length; i++) {
                        if (codes[i].equals(temp)) {
                            index = i;
                            break;
                        }
                    }

                }
                educationPicker.setSelectOptions(index);
                educationPicker.show();
            }
        });
    }


    /**
     * 初始化婚姻弹窗
     */
    private void setupMaritalPicker() {
        // Same structure as the education picker, over the marital-status name array; the chosen
        // name feeds the marital watcher, which sets maritalName and maritalCode.
        if (maritalPicker != null) return;
        maritalPicker = new OptionsPickerView<>(activity);
        ArrayList<String> maritalName = new ArrayList<String>(
                Arrays.asList(CommonDataUtils.getDictionaryItems(activity
                        , R.array.type_marital_status)));
        maritalPicker.setPicker(maritalName);
        maritalPicker.setTitle(getString(R.string.title_tips_please_select_marriage));
        maritalPicker.setCyclic(false);
        maritalPicker.setSelectOptions(0);

        //设置监听
        maritalPicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2
                    , int option3) {
                //返回的分别是三个级别的选中位置
                String marriageName = CommonDataUtils.getDictionaryItems(activity
                        , R.array.type_marital_status)[options1];

                editMaritalStatus.setText(marriageName);
            }
        });
        maritalPicker.setCancelable(false);

        maritalPicker.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
                editEducation.setClickable(true);
                editMaritalStatus.setClickable(true);
                editIndustryType.setClickable(true);
                editProfessionType.setClickable(true);
            }
        });


        //选择婚姻的弹窗
        editMaritalStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editEducation.setClickable(false);
                editMaritalStatus.setClickable(false);
                editIndustryType.setClickable(false);
                editProfessionType.setClickable(false);

                focusAndShowInput(editMaritalStatus);
                int index = 0;
                String temp = editMaritalStatus.getText().toString().trim();
                if (!CommonUtils.isEmpty(temp)) {
                    String[] codes = CommonDataUtils
                            .getDictionaryItems(activity, R.array.type_marital_status);
                    for (int i = 0; i < codes.length; i++) {
                        if (codes[i].equals(temp)) {
                            index = i;
                            break;
                        }
                    }

                }

                maritalPicker.setSelectOptions(index);
                maritalPicker.show();
            }
        });
    }

    /**
     * 单位性质
     */
    private void setupIndustryPicker() {
        // Same structure for industry. The watcher stores the chosen name itself in industryCode,
        // since no industry code array is consulted.
        if (industryPicker != null) return;
        industryPicker = new OptionsPickerView<>(activity);

        //单位
        ArrayList<String> onceInduCode = new ArrayList<String>(
                Arrays.asList(CommonDataUtils.getDictionaryItems(activity
                        , R.array.type_industry_type_for_basic_info)));

        industryPicker.setPicker(onceInduCode);
        industryPicker.setTitle(getString(R.string.title_tips_please_select_profession));
        industryPicker.setCyclic(false);
        industryPicker.setSelectOptions(0);


        //设置监听
        industryPicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2
                    , int option3) {
                //返回的分别是三个级别的选中位置
                String cName = CommonDataUtils.getDictionaryItems(activity
                        , R.array.type_industry_type_for_basic_info)[options1];
                editIndustryType.setText(cName);
            }
        });
        industryPicker.setCancelable(false);

        industryPicker.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
                editEducation.setClickable(true);
                editMaritalStatus.setClickable(true);
                editIndustryType.setClickable(true);
                editProfessionType.setClickable(true);
            }
        });


        //选择单位的弹窗
        editIndustryType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editEducation.setClickable(false);
                editMaritalStatus.setClickable(false);
                editIndustryType.setClickable(false);
                editProfessionType.setClickable(false);
                focusAndShowInput(editIndustryType);
                int index = 0;
                String temp = editIndustryType.getText().toString().trim();
                if (!CommonUtils.isEmpty(temp)) {
                    String[] codes = CommonDataUtils
                            .getDictionaryItems(activity
                                    , R.array.type_industry_type_for_basic_info);
                    for (int i = 0; i < codes.length; i++) {
                        if (codes[i].equals(temp)) {
                            index = i;
                            break;
                        }
                    }
                }
                industryPicker.setSelectOptions(index);
                industryPicker.show();
            }
        });
    }

    /**
     * 设置职位类型
     */
    private void setupProfessionPicker() {
        // Same structure over the customer-type array. The chosen name becomes professionName and,
        // through getProfessionCodeByName, professionCode.
        if (professionPicker != null) return;
        professionPicker = new OptionsPickerView<>(activity);
        ArrayList<String> customerName = new ArrayList<String>(
                Arrays.asList(CommonDataUtils.getDictionaryItems(activity
                        , R.array.type_customer_type)));
        professionPicker.setPicker(customerName);
        professionPicker.setTitle(getString(R.string.title_tips_please_select_indrstry));
        professionPicker.setCyclic(false);
        professionPicker.setSelectOptions(0);

        //设置监听
        professionPicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2
                    , int option3) {
                //返回的分别是三个级别的选中位置
                String cName = CommonDataUtils.getDictionaryItems(activity
                        , R.array.type_customer_type)[options1];

                editProfessionType.setText(cName);
            }
        });
        professionPicker.setCancelable(false);

        professionPicker.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
                editEducation.setClickable(true);
                editMaritalStatus.setClickable(true);
                editIndustryType.setClickable(true);
                editProfessionType.setClickable(true);
            }
        });

        //选择职位的弹窗
        editProfessionType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editEducation.setClickable(false);
                editMaritalStatus.setClickable(false);
                editIndustryType.setClickable(false);
                editProfessionType.setClickable(false);

                focusAndShowInput(editProfessionType);

                int index = 0;
                String temp = editProfessionType.getText().toString().trim();
                if (!CommonUtils.isEmpty(temp)) {
                    String[] codes = CommonDataUtils
                            .getDictionaryItems(activity, R.array.type_customer_type);
                    for (int i = 0; i < codes.length; i++) {
                        if (codes[i].equals(temp)) {
                            index = i;
                            break;
                        }
                    }

                }
                professionPicker.setSelectOptions(index);
                professionPicker.show();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked, so any non-null intent counts as a chosen city. The city
        // entity is read from the serializable extra and copied into cityInfo; setText then fires
        // the city watcher, which writes the same name again and refreshes the button.
        switch (requestCode) {
            case REQUEST_CODE_CHOOSE_CITY:
                if (data != null) {
                    //显示文本内容
                    focusAndShowInput(editWorkCity);
                    CityInfoEntity temp = (CityInfoEntity) data.getSerializableExtra("tag_altevia_apply_allocate_business_lobby_choose_name");
                    cityInfo.setCityCode(temp.getCityCode());
                    cityInfo.setCityName(temp.getCityName());
                    editWorkCity.setText(temp.getCityName());
                }
                break;
        }
    }

    /**
     * The code and name arrays are parallel: the code's index in the code array picks the name at
     * the same index. The result is also stored in educationName. When no code matches, including
     * for a null code, the previous educationName is returned unchanged.
     */
    private String getEducationNameByCode(String code) {
        String[] codes = CommonDataUtils.getDictionaryItems(activity, R.array.type_education_level_code);
        for (int i = 0; i < codes.length; i++) {
            if (codes[i].equals(code)) {
                educationName = CommonDataUtils.getDictionaryItems(activity, R.array.type_education_level)[i];
                break;
            }
        }
        return educationName;
    }

    /**
     * Reverse lookup by name. On no match, the existing educationCode is kept and returned, so
     * clearing the field leaves the last code in place.
     */
    private String getEducationCodeByName(String name) {
        String[] names = CommonDataUtils.getDictionaryItems(activity, R.array.type_education_level);
        for (int i = 0; i < names.length; i++) {
            if (names[i].equals(name)) {
                educationCode = CommonDataUtils.getDictionaryItems(activity, R.array.type_education_level_code)[i];
                break;
            }
        }
        return educationCode;
    }

    /**
     * Same parallel-array lookup over the marital arrays; it also stores into maritalName and
     * keeps the previous value on no match.
     */
    private String getMaritalNameByCode(String code) {
        String[] codes = CommonDataUtils.getDictionaryItems(activity, R.array.type_marital_status_code);
        for (int i = 0; i < codes.length; i++) {
            if (codes[i].equals(code)) {
                maritalName = CommonDataUtils.getDictionaryItems(activity, R.array.type_marital_status)[i];
                break;
            }
        }
        return maritalName;
    }

    /**
     * Reverse marital lookup; on no match it returns the existing maritalCode.
     */
    private String getMaritalCodeByName(String name) {
        String[] names = CommonDataUtils.getDictionaryItems(activity, R.array.type_marital_status);
        for (int i = 0; i < names.length; i++) {
            if (names[i].equals(name)) {
                maritalCode = CommonDataUtils.getDictionaryItems(activity, R.array.type_marital_status_code)[i];
                break;
            }
        }
        return maritalCode;
    }

    /**
     * Same lookup over the customer-type arrays; it also sets professionName and keeps the
     * previous value on no match.
     */
    private String getProfessionNameByCode(String code) {
        String[] codes = CommonDataUtils.getDictionaryItems(activity, R.array.type_customer_type_code);
        for (int i = 0; i < codes.length; i++) {
            if (codes[i].equals(code)) {
                professionName = CommonDataUtils.getDictionaryItems(activity, R.array.type_customer_type)[i];
                break;
            }
        }
        return professionName;
    }

    /**
     * Reverse customer-type lookup; on no match it returns the existing professionCode.
     */
    private String getProfessionCodeByName(String name) {
        String[] names = CommonDataUtils.getDictionaryItems(activity, R.array.type_customer_type);
        for (int i = 0; i < names.length; i++) {
            if (names[i].equals(name)) {
                professionCode = CommonDataUtils.getDictionaryItems(activity, R.array.type_customer_type_code)[i];
                break;
            }
        }
        return professionCode;
    }

    /**
     * Focus goes to the field's parent rather than the field itself, then InputTools is asked to
     * show the soft keyboard for the field. A null field is ignored.
     */
    private void focusAndShowInput(EditText editOperate) {
        if (editOperate != null) {
            ((View) editOperate.getParent()).requestFocus();
            InputTools.showSoftInput(editOperate);
        }
    }

    /**
     * One watcher per field. afterTextChanged routes by the stored id and always ends with
     * updateNextButton, and a setText call made inside it re-enters afterTextChanged on the
     * watcher of the field it changes.
     */
    class MTextWatcher implements TextWatcher {

        private int viewId;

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
            switch (viewId) {

                case R.id.et_v4_altevia_apply_basic_info_edu:
                    educationName = s.toString();
                    educationCode = getEducationCodeByName(educationName);
                    break;

                case R.id.et_v4_altevia_apply_basic_info_marital_status:
                    maritalName = s.toString();
                    maritalCode = getMaritalCodeByName(maritalName);
                    break;

                case R.id.et_v4_altevia_apply_basic_info_cur_salary_daka:
                    dakaSalary = s.toString().trim();

                    //0不能单下输入
                    if (!CommonUtils.isEmpty(dakaSalary)) {
                        // A leading zero followed by more digits is replaced by a single "0". For
                        // example, "05" is rewritten to "0", which re-enters this watcher and is
                        // accepted as a plain zero.
                        if (dakaSalary.startsWith("0") && dakaSalary.length() > 1) {
                            editDakaSalary.setText("0");
                        } else {
                            int typedSalary = Integer.parseInt(dakaSalary);
                            int otherSalary = 0;
                            if (!CommonUtils.isEmpty(cashSalary)) {
                                otherSalary = Integer.parseInt(cashSalary);
                            }
                            // The two salaries are capped together at 100000. For example, with
                            // cash at 10000, typing 95000 gives 105000, so the field is rewritten
                            // to 90000, the cursor moves to the end and a toast explains the
                            // limit. The re-entered watcher then sees exactly 100000 and stops.
                            if (typedSalary + otherSalary > 100000) {
                                dakaSalary = String.valueOf(100000 - otherSalary);
                                editDakaSalary.setText(dakaSalary);
                                editDakaSalary.setSelection(editDakaSalary.length());
                                TooltipUtils.showToast(activity, getString(R.string.toast_cur_salary_limit));
                            }
                            // A filled card salary fills an empty cash salary with "0", which
                            // fires the cash watcher. That watcher sees a non-empty card salary
                            // and does not write back.
                            if (CommonUtils.isEmpty(cashSalary)) {
                                editCashSalary.setText("0");
                            }
                        }
                    } else {
                        // Clearing the card salary also clears a cash salary that is exactly "0",
                        // undoing the auto-fill above; a non-zero cash salary is kept.
                        if (!CommonUtils.isEmpty(cashSalary) &&
                                "0".equals(cashSalary)) {
                            editCashSalary.setText("");
                        }
                    }
                    break;
                case R.id.et_v4_altevia_apply_basic_info_cur_salary_xianjin:
                    // Mirror of the card-salary branch, with the roles of the two fields swapped.
                    cashSalary = s.toString().trim();
                    //0不能单下输入
                    if (!CommonUtils.isEmpty(cashSalary)) {
                        if (cashSalary.startsWith("0") && cashSalary.length() > 1) {
                            editCashSalary.setText("0");
                        } else {

                            int typedSalary = Integer.parseInt(cashSalary);
                            int otherSalary = 0;
                            if (!CommonUtils.isEmpty(dakaSalary)) {
                                otherSalary = Integer.parseInt(dakaSalary);
                            }
                            if (typedSalary + otherSalary > 100000) {
                                cashSalary = String.valueOf(100000 - otherSalary);
                                editCashSalary.setText(cashSalary);
                                editCashSalary.setSelection(editCashSalary.length());

                                TooltipUtils.showToast(activity, getString(R.string.toast_cur_salary_limit));

                            }
                            if (CommonUtils.isEmpty(dakaSalary)) {
                                editDakaSalary.setText("0");
                            }
                        }
                    } else {
                        if (!CommonUtils.isEmpty(dakaSalary) &&
                                "0".equals(dakaSalary)) {
                            editDakaSalary.setText("");
                        }
                    }
                    break;
                case R.id.et_v4_altevia_apply_basic_info_industry_type:
                    // The industry text is stored directly, with no code lookup.
                    industryCode = s.toString();
                    break;
                case R.id.et_v4_altevia_apply_basic_info_profession_type:
                    professionName = s.toString();
                    professionCode = getProfessionCodeByName(professionName);
                    break;

                case R.id.et_v4_altevia_apply_basic_info_work_city:
                    // Typing updates only the city name. cityInfo's code changes only through the
                    // chooser result or the order fill.
                    cityInfo.setCityName(s.toString());
                    break;
            }
            updateNextButton();
        }
    }


}
