/*
 * Shows a progress-check screen with a status image, status and detail texts, four item texts and
 * a confirm button, all injected by Butter Knife. Setup runs in order: bind views, build the title
 * bar, start the app-wide crawler-state polling, then fill content. Back navigation and
 * apply-status reactions match HomeProgressCheck1Activity: status 40 closes the screen, and
 * statuses other than 2 or 34 go to the navigation's current tab.
 */
package com.altevia.jlh_app.main.home;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.altevia.jlh_app.R;
import com.altevia.jlh_app.base.BaseActivity;
import com.altevia.jlh_app.entities.UserInfoEntity;
import com.altevia.jlh_app.global.App;
import com.altevia.jlh_app.main.navigation.NavigationActivity;
import com.altevia.jlh_app.view.TitleBarBuilder;

public class HomeProgressCheck1FixActivity extends BaseActivity {

    /**
     * Fields are package-private because the generated binder assigns them directly.
     */
    @Bind(R.id.tv_home_progress_check1_fix_right_flower)
    TextView flowerText;
    @Bind(R.id.tv_home_progress_check1_fix_right_mobile)
    TextView mobileText;
    @Bind(R.id.tv_home_progress_check1_fix_right_zhima)
    TextView zhimaText;
    @Bind(R.id.tv_home_progress_check1_fix_right_credit)
    TextView creditText;
    @Bind(R.id.iv_home_progress_check1_fix_image)
    ImageView statusImage;
    @Bind(R.id.tv_home_progress_check1_fix_status)
    TextView statusText;
    @Bind(R.id.tv_home_progress_check1_fix_details)
    TextView detailsText;
    @Bind(R.id.btn_home_progress_check1_fix_know)
    Button knowButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_progress_check1_fix);
        // Binding must follow setContentView so the generated binder can find the ids; it throws
        // if any required view is missing from the layout.
        ButterKnife.bind(this);

        initAll();
    }

    private void initAll() {
        setupTitleBar();
        initAppState();
        setupContent();
    }

    private void setupTitleBar() {
        new TitleBarBuilder(this, R.id.tb_progresscheck_fix_activity_titlebar)
                .setLeftText(R.string.btn_nav_bar_return)
                .setLeftTextColor(R.color.color_blue_0D88FF)
                .setLeftClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        onBackPressed();
                    }
                }).setLeftVisible(true).setTitle("进度查看");
    }

    private void initAppState() {
        App.getInstance().pollCrawlerState();
    }

    private void setupContent() {

    }

    @Override
    public void onBackPressed() {
        // Back leads to the navigation's current tab, the same target as the confirm button.
        NavigationActivity.launchCurrentTab(this);
    }

    @Override
    public void onApplyStatusChangeListener() {
        super.onApplyStatusChangeListener();

        // Status 40 finishes the screen, yet the check below still runs and can launch the current
        // tab too.
        switch (UserInfoEntity.INSTANCE.getCurApplyStatusTemp()) {
            case 40:
                finish();
                break;
        }

        switch (UserInfoEntity.INSTANCE.getCurApplyStatus()) {
            case 2:
            case 34:

                break;
            default:
                NavigationActivity.launchCurrentTab(this);
                break;
        }

    }

    /**
     * One handler serves five ids; only the confirm button acts, and the row clicks fall to the
     * default branch and do nothing.
     */
    @OnClick({R.id.ll_home_progress_check1_fix_flower,
            R.id.ll_home_progress_check1_fix_mobile,
            R.id.ll_home_progress_check1_fix_zhima,
            R.id.ll_home_progress_check1_fix_credit,
            R.id.btn_home_progress_check1_fix_know})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_home_progress_check1_fix_know:
                onBackPressed();
                break;
            default:
                break;
        }
    }
}
