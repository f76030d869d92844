/*
 * Stand-in for the XRefreshView library (com.andview.refreshview.XRefreshView): a small working
 * pull-to-refresh replacement written from the app's callers, because the library is not served by
 * any Maven registry. The header is built in code (a stand-in cannot use the app's R).
 */
package com.andview.refreshview;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;

/**
 * Pull-to-refresh container for one list child (a RecyclerView, or a view holding one). Pulling down
 * at the top of the list past the header height and releasing refreshes; at the end of the list more
 * is loaded automatically (auto load more), by pulling up (and releasing, when release-to-load is on)
 * or by tapping the footer, until the load is complete.
 */
public class XRefreshView extends LinearLayout {

    static final String HEADER_NORMAL = "下拉刷新";
    static final String HEADER_READY = "松开刷新";
    static final String HEADER_REFRESHING = "正在刷新…";
    static final String HEADER_DONE = "刷新完成";
    static final String FOOTER_NORMAL = "上拉加载更多";
    static final String FOOTER_CLICK = "点击加载更多";
    static final String FOOTER_READY = "松开加载更多";
    static final String FOOTER_LOADING = "加载中…";
    static final String FOOTER_COMPLETE = "没有更多了";

    /** 手指移动距离与头部/列表移动距离之比 */
    private static final float DAMPING = 0.5f;
    private static final int DRAG_NONE = 0;
    private static final int DRAG_DOWN = 1;
    private static final int DRAG_UP = 2;

    private final int touchSlop;
    /** 下拉超过这个高度松开即刷新 */
    private final int headerThreshold;
    /** 上拉超过这个距离即加载更多 */
    private final int footerThreshold;

    private TextView headerView;
    private View contentView;
    private RecyclerView recyclerView;
    private View listenedFooter;
    private XRefreshViewListener listener;

    private int pinnedTime = 0;
    private boolean moveForHorizontal = false;
    private boolean pullLoadEnable = false;
    private boolean autoLoadMore = true;
    private boolean releaseToLoadMore = false;
    private boolean recyclerViewPullUp = true;
    private boolean pullUpWhenLoadCompleted = false;

    private boolean refreshing = false;
    private boolean loadingMore = false;
    private boolean loadComplete = false;

    private float downX, downY, dragStartY, lastY;
    private boolean horizontalGesture = false;
    private boolean swallowGesture = false;
    private int dragMode = DRAG_NONE;
    private int offset = 0;
    private float direction = 0;

    private final Runnable collapseHeader = new Runnable() {
        @Override
        public void run() {
            if (!refreshing && dragMode != DRAG_DOWN) {
                // The header snaps shut in a single step, whereas the library scrolls it back with
                // an animation.
                setHeaderHeight(0);
                headerView.setText(HEADER_NORMAL);
            }
        }
    };

    public XRefreshView(Context context, AttributeSet attrs) {
        // The attrs are passed only to LinearLayout, so any of the library's own XRefreshView XML
        // attributes set in the layout are ignored here, whereas the library reads them in its
        // constructor.
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerThreshold = dp(60);
        footerThreshold = dp(50);
        headerView = new TextView(context);
        headerView.setGravity(Gravity.CENTER);
        headerView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        headerView.setTextColor(Color.GRAY);
        headerView.setText(HEADER_NORMAL);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        contentView = getChildAt(0);
        addView(headerView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        recyclerView = findRecyclerView(contentView);
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView rv, int dx, int dy) {
                    updateFooter();
                    // 自动加载更多：列表滑到最后一项
                    if (autoLoadMore && canLoadMore() && atListEnd()) {
                        startLoadMore();
                    }
                }
            });
        }
    }

    private static RecyclerView findRecyclerView(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findRecyclerView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** 设置刷新完成以后，headerview 固定的时间（毫秒） */
    public void setPinnedTime(int pinnedTime) {
        this.pinnedTime = pinnedTime;
    }

    /** 横向滑动时交给子 View 处理，不触发下拉/上拉 */
    public void setMoveForHorizontal(boolean moveForHorizontal) {
        this.moveForHorizontal = moveForHorizontal;
    }

    public void setPullLoadEnable(boolean enable) {
        this.pullLoadEnable = enable;
        updateFooter();
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
        updateFooter();
    }

    /** true：上拉超过距离后松开才加载；false：上拉超过距离即加载 */
    public void enableReleaseToLoadMore(boolean enable) {
        this.releaseToLoadMore = enable;
        updateFooter();
    }

    /** 上拉时列表跟随手指上移 */
    public void enableRecyclerViewPullUp(boolean enable) {
        this.recyclerViewPullUp = enable;
    }

    /** 全部加载完成后仍可上拉（不再加载） */
    public void enablePullUpWhenLoadCompleted(boolean enable) {
        this.pullUpWhenLoadCompleted = enable;
    }

    public void setXRefreshViewListener(XRefreshViewListener listener) {
        this.listener = listener;
    }

    /** true 表示全部数据已加载，不再加载更多 */
    public void setLoadComplete(boolean complete) {
        this.loadComplete = complete;
        if (complete) {
            loadingMore = false;
        }
        updateFooter();
    }

    public void stopRefresh() {
        if (!refreshing) {
            return;
        }
        refreshing = false;
        headerView.setText(HEADER_DONE);
        removeCallbacks(collapseHeader);
        postDelayed(collapseHeader, pinnedTime);
    }

    public void stopLoadMore() {
        loadingMore = false;
        updateFooter();
    }

    private boolean canLoadMore() {
        return listener != null && pullLoadEnable && !loadComplete && !loadingMore && !refreshing;
    }

    private boolean listHasItems() {
        return recyclerView != null && recyclerView.getAdapter() != null
                && recyclerView.getAdapter().getItemCount() > 0;
    }

    private boolean atListEnd() {
        return listHasItems() && !recyclerView.canScrollVertically(1);
    }

    private View scrollTarget() {
        return recyclerView != null ? recyclerView : contentView;
    }

    private boolean canPullDown() {
        return !refreshing && scrollTarget() != null && !scrollTarget().canScrollVertically(-1);
    }

    private boolean canPullUp() {
        return pullLoadEnable && !refreshing && !loadingMore && atListEnd()
                && (!loadComplete || pullUpWhenLoadCompleted);
    }

    private void startLoadMore() {
        loadingMore = true;
        updateFooter();
        listener.onLoadMore(false);
    }

    private void startRefresh() {
        refreshing = true;
        removeCallbacks(collapseHeader);
        setHeaderHeight(headerThreshold);
        headerView.setText(HEADER_REFRESHING);
        if (listener != null) {
            listener.onRefresh();
        }
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = headerView.getLayoutParams();
        if (lp != null && lp.height != height) {
            lp.height = height;
            headerView.setLayoutParams(lp);
        }
    }

    /** 按当前状态设置加载更多布局的文字与点击 */
    private void updateFooter() {
        if (recyclerView == null || !(recyclerView.getAdapter() instanceof BaseRecyclerAdapter)) {
            return;
        }
        View footer = ((BaseRecyclerAdapter<?>) recyclerView.getAdapter()).getCustomLoadMoreView();
        if (footer == null) {
            return;
        }
        if (footer != listenedFooter) {
            listenedFooter = footer;
            footer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (canLoadMore()) {
                        startLoadMore();
                    }
                }
            });
        }
        footer.setVisibility(pullLoadEnable ? VISIBLE : GONE);
        if (!(footer instanceof XRefreshViewFooter)) {
            return;
        }
        String hint;
        if (loadComplete) {
            hint = FOOTER_COMPLETE;
        } else if (loadingMore) {
            hint = FOOTER_LOADING;
        } else if (dragMode == DRAG_UP && offset >= footerThreshold && releaseToLoadMore) {
            hint = FOOTER_READY;
        } else if (autoLoadMore || releaseToLoadMore) {
            hint = FOOTER_NORMAL;
        } else {
            hint = FOOTER_CLICK;
        }
        ((XRefreshViewFooter) footer).setHint(hint);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                lastY = downY;
                dragMode = DRAG_NONE;
                horizontalGesture = false;
                swallowGesture = false;
                super.dispatchTouchEvent(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (swallowGesture) {
                    return true;
                }
                if (dragMode == DRAG_NONE && !horizontalGesture) {
                    float dx = ev.getX() - downX;
                    float dy = ev.getY() - downY;
                    if (moveForHorizontal && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                        horizontalGesture = true;
                    } else if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx)) {
                        if (dy > 0 && canPullDown()) {
                            dragMode = DRAG_DOWN;
                        } else if (dy < 0 && canPullUp()) {
                            dragMode = DRAG_UP;
                        }
                        if (dragMode != DRAG_NONE) {
                            dragStartY = ev.getY();
                            lastY = dragStartY;
                            offset = 0;
                            // 子 View 不再处理这次手势
                            MotionEvent cancel = MotionEvent.obtain(ev);
                            cancel.setAction(MotionEvent.ACTION_CANCEL);
                            super.dispatchTouchEvent(cancel);
                            cancel.recycle();
                        }
                    }
                }
                if (dragMode != DRAG_NONE) {
                    onDrag(ev.getY());
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swallowGesture) {
                    swallowGesture = false;
                    return true;
                }
                if (dragMode != DRAG_NONE) {
                    onDragEnd();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void onDrag(float y) {
        if (y != lastY) {
            direction = y > lastY ? 1 : -1;
        }
        lastY = y;
        if (dragMode == DRAG_DOWN) {
            offset = (int) Math.max(0, (y - dragStartY) * DAMPING);
            setHeaderHeight(offset);
            headerView.setText(offset >= headerThreshold ? HEADER_READY : HEADER_NORMAL);
            if (listener != null) {
                listener.onHeaderMove(offset / (double) headerThreshold, offset);
            }
        } else {
            offset = (int) Math.max(0, (dragStartY - y) * DAMPING);
            if (recyclerViewPullUp) {
                contentView.setTranslationY(-offset);
            }
            if (!releaseToLoadMore && offset >= footerThreshold && canLoadMore()) {
                // 不需要松开：拉到位即加载，本次手势余下部分不再处理
                contentView.setTranslationY(0);
                dragMode = DRAG_NONE;
                offset = 0;
                swallowGesture = true;
                startLoadMore();
                return;
            }
            updateFooter();
        }
    }

    private void onDragEnd() {
        int mode = dragMode;
        int endOffset = offset;
        dragMode = DRAG_NONE;
        offset = 0;
        if (listener != null) {
            listener.onRelease(direction);
        }
        if (mode == DRAG_DOWN) {
            if (endOffset >= headerThreshold) {
                startRefresh();
            } else {
                // A pull that stops short of headerThreshold also closes the header at once, where
                // the library animates it back.
                setHeaderHeight(0);
                headerView.setText(HEADER_NORMAL);
            }
        } else {
            contentView.setTranslationY(0);
            if (releaseToLoadMore && endOffset >= footerThreshold && canLoadMore()) {
                startLoadMore();
            } else {
                updateFooter();
            }
        }
    }

    /**
     * 刷新与加载更多的回调
     */
    public interface XRefreshViewListener {

        void onRefresh();

        /**
         * @param isSilence 是否静默加载（这里总是 false）
         */
        void onLoadMore(boolean isSilence);

        /**
         * 松开手指时调用；direction 大于 0 表示最后是向下移动
         */
        void onRelease(float direction);

        /**
         * @param headerMovePercent 下拉距离与刷新所需距离之比
         * @param offsetY 下拉距离（像素）
         */
        void onHeaderMove(double headerMovePercent, int offsetY);
    }
}
