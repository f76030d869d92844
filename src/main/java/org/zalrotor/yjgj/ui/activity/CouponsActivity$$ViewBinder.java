/*
 * Binds CouponsActivity's couponsList and tvNotUse fields to the coupons_list and tv_not_use
 * views, fails through findRequiredView if either view is missing, and sets both fields back to
 * null on unbind.
 */
package org.zalrotor.yjgj.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import org.zalrotor.yjgj.R;
import org.zalrotor.yjgj.utils.pullrefresh.SingleLayoutListView;

public class CouponsActivity$$ViewBinder<T extends CouponsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.coupons_list, "field 'couponsList'");
    target.couponsList = finder.castView(view, R.id.coupons_list, "field 'couponsList'");
    view = finder.findRequiredView(source, R.id.tv_not_use, "field 'tvNotUse'");
    target.tvNotUse = finder.castView(view, R.id.tv_not_use, "field 'tvNotUse'");
  }

  @Override public void unbind(T target) {
    target.couponsList = null;
    target.tvNotUse = null;
  }
}
