/*
 * Stand-in for the XRefreshView library (com.andview.refreshview.recyclerview.BaseRecyclerAdapter):
 * a small working replacement written from the app's callers, because the library is not served by
 * any Maven registry.
 */
package com.andview.refreshview.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * A RecyclerView adapter whose items come from the subclass and which shows the custom load-more
 * view as the last item while there are items.
 */
public abstract class BaseRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** 加载更多布局的 viewType */
    private static final int TYPE_FOOTER = -4;

    private View customLoadMoreView;

    /** 用加载更多布局创建 ViewHolder */
    public abstract VH getViewHolder(View view);

    public abstract VH onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem);

    public abstract void onBindViewHolder(VH holder, int position, boolean isItem);

    /** 数据条目数，不含加载更多布局 */
    public abstract int getAdapterItemCount();

    /**
     * 设置加载更多布局，显示在列表最后
     */
    public void setCustomLoadMoreView(View footerView) {
        this.customLoadMoreView = footerView;
        notifyDataSetChanged();
    }

    public View getCustomLoadMoreView() {
        return customLoadMoreView;
    }

    private boolean isFooter(int position) {
        return customLoadMoreView != null && position == getAdapterItemCount() && position > 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            if (customLoadMoreView.getLayoutParams() == null) {
                customLoadMoreView.setLayoutParams(new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return getViewHolder(customLoadMoreView);
        }
        return onCreateViewHolder(parent, viewType, true);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isFooter(position)) {
            return;
        }
        onBindViewHolder((VH) holder, position, true);
    }

    @Override
    public int getItemCount() {
        int count = getAdapterItemCount();
        // 没有数据时不显示加载更多布局
        return customLoadMoreView != null && count > 0 ? count + 1 : count;
    }

    @Override
    public int getItemViewType(int position) {
        return isFooter(position) ? TYPE_FOOTER : 0;
    }
}
