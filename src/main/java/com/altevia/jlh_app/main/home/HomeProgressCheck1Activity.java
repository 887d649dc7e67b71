/*
 * Shows the first progress-check screen, whose return button and "got it" label both send the user
 * to the navigation's current tab instead of just closing it. On creation it starts the app-wide
 * crawler-state polling. It reacts to apply-status changes through the listener it overrides from
 * BaseActivity.
 */
package com.altevia.jlh_app.main.home;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.altevia.jlh_app.R;
import com.altevia.jlh_app.base.BaseActivity;
import com.altevia.jlh_app.entities.UserInfoEntity;
import com.altevia.jlh_app.global.App;
import com.altevia.jlh_app.main.navigation.NavigationActivity;
import com.altevia.jlh_app.view.TitleBarBuilder;

public class HomeProgressCheck1Activity extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_progress_check1);
		
		initAll();
	}

	private void initAll() {
		initTitleBar();
		initViews();
		initAppState();
	}

	private void initTitleBar() {
		new TitleBarBuilder(this, R.id.tb_progresscheck_activity_titlebar)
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

	private void initViews() {
		TextView gotTv = (TextView) findViewById(R.id.progress1_got);
		gotTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
	}
	
	@Override
	public void onBackPressed() {
		NavigationActivity.launchCurrentTab(this);
	}
	
	@Override
	public void onApplyStatusChangeListener() {
		super.onApplyStatusChangeListener();
		
		// A temporary status of 40 finishes the screen, but the check below still runs afterwards,
		// so a status other than 2 or 34 also launches the current tab.
		switch (UserInfoEntity.INSTANCE.getCurApplyStatusTemp()) {
		case 40:
			finish();
			break;
		}
		
		// Statuses 2 and 34 keep the user on this screen; any other status sends them to the
		// navigation's current tab.
		switch (UserInfoEntity.INSTANCE.getCurApplyStatus()) {
		case 2:
		case 34:
			
			break;
		default:
			NavigationActivity.launchCurrentTab(this);
			break;
		}
		
	}
}
