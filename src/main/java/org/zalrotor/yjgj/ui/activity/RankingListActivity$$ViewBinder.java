/*
 * Binds the view with id list_ranking to listRanking, failing if the layout lacks it, and clears
 * that field again in unbind.
 */
package org.zalrotor.yjgj.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import org.zalrotor.yjgj.R;

public class RankingListActivity$$ViewBinder<T extends org.zalrotor.yjgj.ui.activity.RankingListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_ranking, "field 'listRanking'");
    target.listRanking = finder.castView(view, R.id.list_ranking, "field 'listRanking'");
  }

  @Override public void unbind(T target) {
    target.listRanking = null;
  }
}
