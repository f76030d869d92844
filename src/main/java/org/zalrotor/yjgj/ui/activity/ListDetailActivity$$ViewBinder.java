/*
 * Binds the activity's view fields to views looked up by resource id, and clears them again. bind
 * walks the fields in declaration order. For each one it finds the required view in source, casts
 * it to the field's declared type and stores it on target. unbind sets the same 24 fields back to
 * null. ButterKnife.bind(this) in the activity's onCreate leads here, so every field below is
 * non-null once that call returns.
 */
package org.zalrotor.yjgj.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import org.zalrotor.yjgj.R;

/**
 * T is bounded by ListDetailActivity so bind can assign the activity's package-private fields
 * directly; that works only because this class sits in the same package.
 */
public class ListDetailActivity$$ViewBinder<T extends ListDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is the same two steps. findRequiredView fails with the quoted description (for
   * example "field 'henhouseName'") when the id is missing from source. castView then narrows the
   * View to the field's type, so a layout element of the wrong class also fails here. One failing
   * id stops the binding, and the fields after it stay unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The single local view is reused for every lookup; only the assignment to target keeps each
    // reference.
    view = finder.findRequiredView(source, R.id.henhouse_name, "field 'henhouseName'");
    target.henhouseName = finder.castView(view, R.id.henhouse_name, "field 'henhouseName'");
    view = finder.findRequiredView(source, R.id.sitao, "field 'sitao'");
    target.sitao = finder.castView(view, R.id.sitao, "field 'sitao'");
    view = finder.findRequiredView(source, R.id.ll_list, "field 'llList'");
    target.llList = finder.castView(view, R.id.ll_list, "field 'llList'");
    view = finder.findRequiredView(source, R.id.rl_average_weight, "field 'rlAverageWeight'");
    target.rlAverageWeight = finder.castView(view, R.id.rl_average_weight, "field 'rlAverageWeight'");
    view = finder.findRequiredView(source, R.id.rl_uniformity, "field 'rlUniformity'");
    target.rlUniformity = finder.castView(view, R.id.rl_uniformity, "field 'rlUniformity'");
    view = finder.findRequiredView(source, R.id.zonghaoliaoliang, "field 'zonghaoliaoliang'");
    target.zonghaoliaoliang = finder.castView(view, R.id.zonghaoliaoliang, "field 'zonghaoliaoliang'");
    view = finder.findRequiredView(source, R.id.chandanzhongliang, "field 'chandanzhongliang'");
    target.chandanzhongliang = finder.castView(view, R.id.chandanzhongliang, "field 'chandanzhongliang'");
    view = finder.findRequiredView(source, R.id.pingjundanzhong, "field 'pingjundanzhong'");
    target.pingjundanzhong = finder.castView(view, R.id.pingjundanzhong, "field 'pingjundanzhong'");
    view = finder.findRequiredView(source, R.id.jixindan, "field 'jixindan'");
    target.jixindan = finder.castView(view, R.id.jixindan, "field 'jixindan'");
    view = finder.findRequiredView(source, R.id.jinridanjia, "field 'jinridanjia'");
    target.jinridanjia = finder.castView(view, R.id.jinridanjia, "field 'jinridanjia'");
    view = finder.findRequiredView(source, R.id.pingjuntizhong, "field 'pingjuntizhong'");
    target.pingjuntizhong = finder.castView(view, R.id.pingjuntizhong, "field 'pingjuntizhong'");
    view = finder.findRequiredView(source, R.id.junyundu, "field 'junyundu'");
    target.junyundu = finder.castView(view, R.id.junyundu, "field 'junyundu'");
    view = finder.findRequiredView(source, R.id.wendu, "field 'wendu'");
    target.wendu = finder.castView(view, R.id.wendu, "field 'wendu'");
    view = finder.findRequiredView(source, R.id.daqiya, "field 'daqiya'");
    target.daqiya = finder.castView(view, R.id.daqiya, "field 'daqiya'");
    view = finder.findRequiredView(source, R.id.shidu, "field 'shidu'");
    target.shidu = finder.castView(view, R.id.shidu, "field 'shidu'");
    view = finder.findRequiredView(source, R.id.guangzhaoqiangdu, "field 'guangzhaoqiangdu'");
    target.guangzhaoqiangdu = finder.castView(view, R.id.guangzhaoqiangdu, "field 'guangzhaoqiangdu'");
    view = finder.findRequiredView(source, R.id.guangzhaoshichang, "field 'guangzhaoshichang'");
    target.guangzhaoshichang = finder.castView(view, R.id.guangzhaoshichang, "field 'guangzhaoshichang'");
    view = finder.findRequiredView(source, R.id.fengsu, "field 'fengsu'");
    target.fengsu = finder.castView(view, R.id.fengsu, "field 'fengsu'");
    view = finder.findRequiredView(source, R.id.varieties, "field 'varieties'");
    target.varieties = finder.castView(view, R.id.varieties, "field 'varieties'");
    view = finder.findRequiredView(source, R.id.num, "field 'num'");
    target.num = finder.castView(view, R.id.num, "field 'num'");
    view = finder.findRequiredView(source, R.id.age, "field 'age'");
    target.age = finder.castView(view, R.id.age, "field 'age'");
    // The ids tv_date, tv_day_age and tv_chicken_count map to fields named tvdate, tvdayage and
    // tvchickencount. Any rename must change the id, the field and the description string
    // together.
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tvdate'");
    target.tvdate = finder.castView(view, R.id.tv_date, "field 'tvdate'");
    view = finder.findRequiredView(source, R.id.tv_day_age, "field 'tvdayage'");
    target.tvdayage = finder.castView(view, R.id.tv_day_age, "field 'tvdayage'");
    view = finder.findRequiredView(source, R.id.tv_chicken_count, "field 'tvchickencount'");
    target.tvchickencount = finder.castView(view, R.id.tv_chicken_count, "field 'tvchickencount'");
  }

  /**
   * Nulls every reference that bind set, in the same order, so the activity no longer holds its
   * views. Code that reads these fields after unbind gets null.
   */
  @Override public void unbind(T target) {
    target.henhouseName = null;
    target.sitao = null;
    target.llList = null;
    target.rlAverageWeight = null;
    target.rlUniformity = null;
    target.zonghaoliaoliang = null;
    target.chandanzhongliang = null;
    target.pingjundanzhong = null;
    target.jixindan = null;
    target.jinridanjia = null;
    target.pingjuntizhong = null;
    target.junyundu = null;
    target.wendu = null;
    target.daqiya = null;
    target.shidu = null;
    target.guangzhaoqiangdu = null;
    target.guangzhaoshichang = null;
    target.fengsu = null;
    target.varieties = null;
    target.num = null;
    target.age = null;
    target.tvdate = null;
    target.tvdayage = null;
    target.tvchickencount = null;
  }
}
