/*
 * Wires the intro screen's banner and finish button for ButterKnife. bind looks up both views in
 * the source tree, stores them on the target activity and routes finish clicks to onFinishClick.
 * unbind clears both fields so the activity no longer holds the views.
 */
package com.altevia.jlh_app.main.launch;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.altevia.jlh_app.R;

public class LaunchIntroduceActivity$$ViewBinder<T extends com.altevia.jlh_app.main.launch.LaunchIntroduceActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the field and method in the message that findRequiredView reports when
    // the id is absent.
    view = finder.findRequiredView(source, R.id.cb_launch_introduce_activity_banner, "field 'mConvenientBanner'");
    target.banner = finder.castView(view, R.id.cb_launch_introduce_activity_banner, "field 'mConvenientBanner'");
    view = finder.findRequiredView(source, R.id.btn_launch_introduce_activity_finish, "field 'btnLaunchIntroduceActivityFinish' and method 'OnBtnClick'");
    target.finishButton = finder.castView(view, R.id.btn_launch_introduce_activity_finish, "field 'btnLaunchIntroduceActivityFinish'");
    // The debouncing listener ignores a rapid second tap, so one tap cannot start navigation
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFinishClick(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.banner = null;
    target.finishButton = null;
  }
}
