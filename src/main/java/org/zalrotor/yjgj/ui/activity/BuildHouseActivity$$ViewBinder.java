/*
 * Fills BuildHouseActivity's annotated view fields with ButterKnife. bind looks up each required
 * view by id in source, casts it to the field's declared type and assigns it. unbind nulls the
 * same eight fields so the activity no longer holds those views.
 */
package org.zalrotor.yjgj.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import org.zalrotor.yjgj.R;

public class BuildHouseActivity$$ViewBinder<T extends BuildHouseActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView stops binding with an error naming the quoted field when the id is missing
    // from the layout.
    view = finder.findRequiredView(source, R.id.et_name, "field 'etName'");
    target.etName = finder.castView(view, R.id.et_name, "field 'etName'");
    view = finder.findRequiredView(source, R.id.et_chicken_type, "field 'etChickenType'");
    // castView uses the field's declared type, so etChickenType and etInDate receive TextView even
    // though other "et" fields are EditText.
    target.etChickenType = finder.castView(view, R.id.et_chicken_type, "field 'etChickenType'");
    view = finder.findRequiredView(source, R.id.et_start_count, "field 'etStartCount'");
    target.etStartCount = finder.castView(view, R.id.et_start_count, "field 'etStartCount'");
    view = finder.findRequiredView(source, R.id.et_in_date, "field 'etInDate'");
    target.etInDate = finder.castView(view, R.id.et_in_date, "field 'etInDate'");
    view = finder.findRequiredView(source, R.id.et_in_age, "field 'etInAge'");
    target.etInAge = finder.castView(view, R.id.et_in_age, "field 'etInAge'");
    view = finder.findRequiredView(source, R.id.et_food_type, "field 'etFoodType'");
    target.etFoodType = finder.castView(view, R.id.et_food_type, "field 'etFoodType'");
    view = finder.findRequiredView(source, R.id.et_food_price, "field 'etFoodPrice'");
    target.etFoodPrice = finder.castView(view, R.id.et_food_price, "field 'etFoodPrice'");
    view = finder.findRequiredView(source, R.id.allrl, "field 'allrl'");
    target.allrl = finder.castView(view, R.id.allrl, "field 'allrl'");
  }

  /**
   * Must clear exactly the fields that bind set; a field added to bind but not here would keep its
   * view reference.
   */
  @Override public void unbind(T target) {
    target.etName = null;
    target.etChickenType = null;
    target.etStartCount = null;
    target.etInDate = null;
    target.etInAge = null;
    target.etFoodType = null;
    target.etFoodPrice = null;
    target.allrl = null;
  }
}
