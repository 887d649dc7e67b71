/*
 * Binds the coupon screen's three views into MyCouponActivity's fields when ButterKnife binds the
 * activity, and clears them on unbind. findRequiredView locates each id in the source hierarchy,
 * and castView converts the found view to the field's declared type.
 */
package com.altevia.jlh_app.main.mine;

import android.view.View;

import com.altevia.jlh_app.R;

public class MyCouponActivity$$ViewBinder<T extends com.altevia.jlh_app.main.mine.MyCouponActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override
  public void bind(butterknife.ButterKnife.Finder finder, final T target, Object source) {
    // The quoted field description appears in the error ButterKnife raises if the id is missing or
    // the view has the wrong type.
    target.couponWebView = finder.castView((View) finder.findRequiredView(source, R.id.wb_coupon_activity_webview, "field 'wbCouponActivityWebview'"), R.id.wb_coupon_activity_webview, "field 'wbCouponActivityWebview'");
    target.noCouponLayout = finder.castView((View) finder.findRequiredView(source, R.id.rl_coupon_activity_webview_no_coupon, "field 'rlCouponActivityWebviewNoCoupon'"), R.id.rl_coupon_activity_webview_no_coupon, "field 'rlCouponActivityWebviewNoCoupon'");
    target.errorLayout = finder.castView((View) finder.findRequiredView(source, R.id.rl_coupon_activity_webview_error, "field 'rlCouponActivityWebviewError'"), R.id.rl_coupon_activity_webview_error, "field 'rlCouponActivityWebviewError'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields after unbind stops the activity from holding on to its views.
    target.couponWebView = null;
    target.noCouponLayout = null;
    target.errorLayout = null;
  }
}
