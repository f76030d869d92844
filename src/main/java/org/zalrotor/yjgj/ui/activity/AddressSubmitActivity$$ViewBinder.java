/*
 * Connects the four text views of the address confirmation screen to the activity's fields. bind
 * finds each view by id in the given source and casts it to the field type, and unbind clears the
 * same fields.
 */
package org.zalrotor.yjgj.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import org.zalrotor.yjgj.R;

public class AddressSubmitActivity$$ViewBinder<T extends org.zalrotor.yjgj.ui.activity.AddressSubmitActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so if the layout lacks any of these ids, binding fails with
   * the quoted field name in the error instead of leaving the field null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_guangjia_address, "field 'tvGuangjiaAddress'");
    target.tvGuangjiaAddress = finder.castView(view, R.id.tv_guangjia_address, "field 'tvGuangjiaAddress'");
    view = finder.findRequiredView(source, R.id.tv_guanjia_name, "field 'tvGuanjiaName'");
    target.tvGuanjiaName = finder.castView(view, R.id.tv_guanjia_name, "field 'tvGuanjiaName'");
    view = finder.findRequiredView(source, R.id.tv_guanjia_num, "field 'tvGuanjiaNum'");
    target.tvGuanjiaNum = finder.castView(view, R.id.tv_guanjia_num, "field 'tvGuanjiaNum'");
    view = finder.findRequiredView(source, R.id.tv_guanjia_phone, "field 'tvGuanjiaPhone'");
    target.tvGuanjiaPhone = finder.castView(view, R.id.tv_guanjia_phone, "field 'tvGuanjiaPhone'");
  }

  @Override public void unbind(T target) {
    target.tvGuangjiaAddress = null;
    target.tvGuanjiaName = null;
    target.tvGuanjiaNum = null;
    target.tvGuanjiaPhone = null;
  }
}
