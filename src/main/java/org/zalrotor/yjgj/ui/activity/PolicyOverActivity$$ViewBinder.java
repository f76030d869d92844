/*
 * Binds eleven views of the policy detail layout to the activity's fields, and releases them
 * again. For each field, bind calls findRequiredView to fetch the view by id from source, which
 * fails with the quoted field description when the id is absent, then calls castView to convert it
 * to the field's declared type. ButterKnife.bind(this) in the activity's onCreate drives this
 * after setContentView, so every id must exist in that layout by then. unbind sets the same fields
 * back to null, so the activity no longer holds the view tree, and any later read of a field
 * yields null.
 */
package org.zalrotor.yjgj.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import org.zalrotor.yjgj.R;

public class PolicyOverActivity$$ViewBinder<T extends org.zalrotor.yjgj.ui.activity.PolicyOverActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The string argument labels the error raised when the id is missing from source, and names
    // the field being filled.
    view = finder.findRequiredView(source, R.id.iv_policy_icon, "field 'ivPolicyIcon'");
    target.ivPolicyIcon = finder.castView(view, R.id.iv_policy_icon, "field 'ivPolicyIcon'");
    view = finder.findRequiredView(source, R.id.iv_policy_state, "field 'ivPolicyState'");
    target.ivPolicyState = finder.castView(view, R.id.iv_policy_state, "field 'ivPolicyState'");
    view = finder.findRequiredView(source, R.id.tv_policy_title, "field 'tvPolicyTitle'");
    target.tvPolicyTitle = finder.castView(view, R.id.tv_policy_title, "field 'tvPolicyTitle'");
    view = finder.findRequiredView(source, R.id.tv_policy_id, "field 'tvPolicyId'");
    target.tvPolicyId = finder.castView(view, R.id.tv_policy_id, "field 'tvPolicyId'");
    view = finder.findRequiredView(source, R.id.security_start_time, "field 'securityStartTime'");
    target.securityStartTime = finder.castView(view, R.id.security_start_time, "field 'securityStartTime'");
    view = finder.findRequiredView(source, R.id.security_end_time, "field 'securityEndTime'");
    target.securityEndTime = finder.castView(view, R.id.security_end_time, "field 'securityEndTime'");
    view = finder.findRequiredView(source, R.id.compensate_times, "field 'compensateTimes'");
    target.compensateTimes = finder.castView(view, R.id.compensate_times, "field 'compensateTimes'");
    view = finder.findRequiredView(source, R.id.pay_amount, "field 'payAmount'");
    target.payAmount = finder.castView(view, R.id.pay_amount, "field 'payAmount'");
    view = finder.findRequiredView(source, R.id.service_hot, "field 'serviceHot'");
    target.serviceHot = finder.castView(view, R.id.service_hot, "field 'serviceHot'");
    view = finder.findRequiredView(source, R.id.tv_read, "field 'tvRead'");
    target.tvRead = finder.castView(view, R.id.tv_read, "field 'tvRead'");
    view = finder.findRequiredView(source, R.id.service_phone, "field 'servicePhone'");
    target.servicePhone = finder.castView(view, R.id.service_phone, "field 'servicePhone'");
  }

  /**
   * Clears exactly the fields bind filled, in the same order. After this, code must not touch
   * them.
   */
  @Override public void unbind(T target) {
    target.ivPolicyIcon = null;
    target.ivPolicyState = null;
    target.tvPolicyTitle = null;
    target.tvPolicyId = null;
    target.securityStartTime = null;
    target.securityEndTime = null;
    target.compensateTimes = null;
    target.payAmount = null;
    target.serviceHot = null;
    target.tvRead = null;
    target.servicePhone = null;
  }
}
