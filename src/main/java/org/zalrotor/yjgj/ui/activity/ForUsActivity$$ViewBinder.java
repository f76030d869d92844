/*
 * Looks up the about screen's four text views by id and assigns each to its field. Every lookup is
 * required, so a missing view fails with that field's name in the message. unbind sets all four
 * fields back to null.
 */
package org.zalrotor.yjgj.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import org.zalrotor.yjgj.R;

public class ForUsActivity$$ViewBinder<T extends ForUsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_version, "field 'tvVersion'");
    target.tvVersion = finder.castView(view, R.id.tv_version, "field 'tvVersion'");
    view = finder.findRequiredView(source, R.id.text_title1, "field 'textTitle1'");
    target.textTitle1 = finder.castView(view, R.id.text_title1, "field 'textTitle1'");
    view = finder.findRequiredView(source, R.id.text1, "field 'text1'");
    target.text1 = finder.castView(view, R.id.text1, "field 'text1'");
    view = finder.findRequiredView(source, R.id.text2, "field 'text2'");
    target.text2 = finder.castView(view, R.id.text2, "field 'text2'");
  }

  /**
   * Dropping the references lets the views be released after the activity is done with them.
   */
  @Override public void unbind(T target) {
    target.tvVersion = null;
    target.textTitle1 = null;
    target.text1 = null;
    target.text2 = null;
  }
}
