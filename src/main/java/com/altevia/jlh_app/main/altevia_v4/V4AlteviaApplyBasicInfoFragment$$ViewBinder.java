/*
 * Connects the fragment's annotated view fields to an inflated layout for ButterKnife. bind looks
 * up each required view by resource id in the source, casts it to the field's type and stores it
 * on the target. The next-step button and the work-city field also get a debouncing click listener
 * that forwards to the target's onClick2. unbind sets every field that bind filled back to null,
 * so the target must not use those views after it runs.
 */
package com.altevia.jlh_app.main.altevia_v4;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.altevia.jlh_app.R;

/**
 * Generic over the fragment type, so an instance of a subclass can be bound with the same lookups.
 */
public class V4AlteviaApplyBasicInfoFragment$$ViewBinder<T extends V4AlteviaApplyBasicInfoFragment>
        implements ButterKnife.ViewBinder<T> {

    /**
     * Each findRequiredView call throws with the quoted description when the id is absent from the
     * layout, so every one of these views must exist in the inflated layout. castView likewise
     * fails when the found view does not match the field's type.
     */
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        target.editEducation = finder.castView(finder.findRequiredView(source, 
                R.id.et_v4_altevia_apply_basic_info_edu, "field 'etV4AlteviaApplyBasicInfoEdu'"), 
                R.id.et_v4_altevia_apply_basic_info_edu, "field 'etV4AlteviaApplyBasicInfoEdu'");
        target.editMaritalStatus = finder.castView(finder.findRequiredView(source, 
                R.id.et_v4_altevia_apply_basic_info_marital_status, "field 'etV4AlteviaApplyBasicInfoMaritalStatus'"), 
                R.id.et_v4_altevia_apply_basic_info_marital_status, "field 'etV4AlteviaApplyBasicInfoMaritalStatus'");
        target.editDakaSalary = finder.castView(finder.findRequiredView(source, 
                R.id.et_v4_altevia_apply_basic_info_cur_salary_daka, "field 'etV4AlteviaApplyBasicInfoCurSalaryDaka'"), 
                R.id.et_v4_altevia_apply_basic_info_cur_salary_daka, "field 'etV4AlteviaApplyBasicInfoCurSalaryDaka'");
        target.editCashSalary = finder.castView(finder.findRequiredView(source, 
                R.id.et_v4_altevia_apply_basic_info_cur_salary_xianjin, "field 'etV4AlteviaApplyBasicInfoCurSalaryXianjin'"), 
                R.id.et_v4_altevia_apply_basic_info_cur_salary_xianjin, "field 'etV4AlteviaApplyBasicInfoCurSalaryXianjin'");
        target.editIndustryType = finder.castView(finder.findRequiredView(source, 
                R.id.et_v4_altevia_apply_basic_info_industry_type, "field 'etEtV4AlteviaApplyBasicInfoIndustryType'"), 
                R.id.et_v4_altevia_apply_basic_info_industry_type, "field 'etEtV4AlteviaApplyBasicInfoIndustryType'");
        target.editProfessionType = finder.castView(finder.findRequiredView(source, 
                R.id.et_v4_altevia_apply_basic_info_profession_type, "field 'etEtV4AlteviaApplyBasicInfoProfessionType'"), 
                R.id.et_v4_altevia_apply_basic_info_profession_type, "field 'etEtV4AlteviaApplyBasicInfoProfessionType'");
        // One local is reused for the two views that need both a field and a click listener,
        // because the listener is attached to the found view after it has been cast into the
        // field.
        View view;
        view = finder.findRequiredView(source, 
                R.id.btn_v4_altevia_apply_basic_info_next_step, 
                                "field 'btnV4AlteviaApplyBasicInfoNextStep' and method 'onClick'");
        target.btnNextStep = finder.castView(view, 
                R.id.btn_v4_altevia_apply_basic_info_next_step, "field 'btnV4AlteviaApplyBasicInfoNextStep'");
        // DebouncingOnClickListener ignores further clicks until a posted re-enable runs on the
        // main thread, so a quick double tap reaches onClick2 only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                View v) {
                target.onClick2(v);
            }
        });
        view = finder.findRequiredView(source, 
                R.id.et_v4_altevia_apply_basic_info_work_city, 
                                "field 'etV4AlteviaApplyBasicInfoWorkCity' and method 'onClick'");
        target.editWorkCity = finder.castView(view, 
                R.id.et_v4_altevia_apply_basic_info_work_city, "field 'etV4AlteviaApplyBasicInfoWorkCity'");
        // The work-city field shares onClick2 with the button, and onClick2 tells the two apart by
        // view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                View v) {
                target.onClick2(v);
            }
        });
        target.layoutWorkCity = finder.castView(finder.findRequiredView(source, 
                R.id.ll_v4_altevia_apply_basic_info_work_city, "field 'llV4AlteviaApplyBasicInfoWorkCity'"), 
                R.id.ll_v4_altevia_apply_basic_info_work_city, "field 'llV4AlteviaApplyBasicInfoWorkCity'");
        target.childClickableLayout = finder.castView(finder.findRequiredView(source, 
                R.id.ccll_v4_altevia_apply_basic_info, "field 'ccllV4AlteviaApplyBasicInfo'"), 
                R.id.ccll_v4_altevia_apply_basic_info, "field 'ccllV4AlteviaApplyBasicInfo'");
        target.radioPaid = finder.castView(finder.findRequiredView(source, 
                R.id.rb_v4_altevia_apply_basic_info_radioButton1, "field 'rbV4AlteviaApplyBasicInfoRadioButton1'"), 
                R.id.rb_v4_altevia_apply_basic_info_radioButton1, "field 'rbV4AlteviaApplyBasicInfoRadioButton1'");
        target.radioUnpaid = finder.castView(finder.findRequiredView(source, 
                R.id.rb_v4_altevia_apply_basic_info_radioButton2, "field 'rbV4AlteviaApplyBasicInfoRadioButton2'"), 
                R.id.rb_v4_altevia_apply_basic_info_radioButton2, "field 'rbV4AlteviaApplyBasicInfoRadioButton2'");
        target.radioGroupPaySocial = finder.castView(finder.findRequiredView(source, 
                R.id.rg_v4_altevia_apply_basic_info_radiogroup, "field 'rgV4AlteviaApplyBasicInfoRadiogroup'"), 
                R.id.rg_v4_altevia_apply_basic_info_radiogroup, "field 'rgV4AlteviaApplyBasicInfoRadiogroup'");
        target.radioNotSure = finder.castView(finder.findRequiredView(source, 
                R.id.rb_v4_altevia_apply_basic_info_radioButton3, "field 'rbV4AlteviaApplyBasicInfoRadioButton3'"), 
                R.id.rb_v4_altevia_apply_basic_info_radioButton3, "field 'rbV4AlteviaApplyBasicInfoRadioButton3'");
    }

    /**
     * Clears the same fourteen fields that bind set; the click listeners attached in bind stay on
     * the views.
     */
    @Override
    public void unbind(T target) {
        target.editEducation = null;
        target.editMaritalStatus = null;
        target.editDakaSalary = null;
        target.editCashSalary = null;
        target.editIndustryType = null;
        target.editProfessionType = null;
        target.btnNextStep = null;
        target.editWorkCity = null;
        target.layoutWorkCity = null;
        target.childClickableLayout = null;
        target.radioPaid = null;
        target.radioUnpaid = null;
        target.radioGroupPaySocial = null;
        target.radioNotSure = null;
    }
}
