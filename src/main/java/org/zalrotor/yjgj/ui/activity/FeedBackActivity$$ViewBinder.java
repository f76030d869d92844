/*
 * Binds the feedback activity's text field from R.id.et_feed_back, failing with the field name in
 * the message if the view is missing, and clears the field on unbind.
 */
package org.zalrotor.yjgj.ui.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import org.zalrotor.yjgj.R;

public class FeedBackActivity$$ViewBinder<T extends FeedBackActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_feed_back, "field 'etFeedBack'");
    target.etFeedBack = finder.castView(view, R.id.et_feed_back, "field 'etFeedBack'");
  }

  @Override public void unbind(T target) {
    target.etFeedBack = null;
  }
}
