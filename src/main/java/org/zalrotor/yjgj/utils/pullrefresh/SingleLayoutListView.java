/*
 * Adds a pull-to-refresh header and a load-more footer to a ListView. onTouchEvent tracks a pull
 * from the top by growing the header's top padding from minus its height, and a release past its
 * full height calls onRefresh. A load starts from a footer tap or, with auto-load and through the
 * scroll listener set in init, on reaching the end; both check the same conditions and set
 * mIsLoading first. Until onRefreshComplete the header ignores pulls, and until onLoadMoreComplete
 * no further load starts. The first load is posted from setOnLoadListener and onAttachedToWindow,
 * and mInitDone lets it run at most once.
 */
package org.zalrotor.yjgj.utils.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.zalrotor.yjgj.R;

/**
 * ListView with pull-down refresh (header) and load-more (footer).
 * <ul>
 * <li>Once a load listener is set and the view is attached, the view itself calls
 * onLoadMore(this, true) one time for the first load (posted, so the caller finishes its setup
 * first).</li>
 * <li>Pulling the header down past its height and releasing calls onRefresh; onRefreshComplete
 * hides it again.</li>
 * <li>While load-more is allowed the footer shows; reaching the end of the list (auto-load-more)
 * or tapping the footer calls onLoadMore(this, false) until onLoadMoreComplete. Without
 * auto-load-more, reaching the end calls onUpSlideLoadMore instead.</li>
 * </ul>
 */
public class SingleLayoutListView extends ListView {
    /** 手指移动距离与头部下拉距离之比 */
    private static final int RATIO = 3;

    /**
     * DONE hides the header, the two pull states follow the finger, and REFRESHING holds it open.
     */
    private static final int DONE = 0;
    private static final int PULL_TO_REFRESH = 1;
    private static final int RELEASE_TO_REFRESH = 2;
    private static final int REFRESHING = 3;

    private View mHeadView;
    private ImageView mArrowImageView;
    private ProgressBar mHeadProgressBar;
    private TextView mTipsTextView;
    private TextView mLastUpdatedTextView;
    /**
     * Natural height from init; a top padding of minus this hides the header fully.
     */
    private int mHeadHeight;
    private int mHeadState = DONE;

    private View mFootView;
    /**
     * Inner part of the footer; updateFoot hides this while the footer view itself stays in the
     * list.
     */
    private View mFootContent;
    private ProgressBar mFootProgressBar;
    private TextView mFootTextView;

    /**
     * Both start false, so pulling and loading more stay off, and the footer content hidden, until
     * enabled.
     */
    private boolean mCanRefresh;
    private boolean mCanLoadMore;
    private boolean mAutoLoadMore;
    /** 正在加载更多 */
    private boolean mIsLoading;
    /** 首次加载已经发出 */
    private boolean mInitDone;
    /**
     * Whether this gesture is tracking a pull; mStartY is where tracking began.
     */
    private boolean mRecording;
    private float mStartY;
    /**
     * Previous at-end result, so only arriving at the end acts.
     */
    private boolean mWasAtEnd;

    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadListener;

    public SingleLayoutListView(Context context) {
        super(context);
        init(context);
    }

    public SingleLayoutListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOverScrollMode(OVER_SCROLL_NEVER);
        LayoutInflater inflater = LayoutInflater.from(context);

        mHeadView = inflater.inflate(R.layout.pull_to_refresh_head, this, false);
        mArrowImageView = (ImageView) mHeadView.findViewById(R.id.head_arrowImageView);
        mHeadProgressBar = (ProgressBar) mHeadView.findViewById(R.id.head_progressBar);
        mTipsTextView = (TextView) mHeadView.findViewById(R.id.head_tipsTextView);
        mLastUpdatedTextView = (TextView) mHeadView.findViewById(R.id.head_lastUpdatedTextView);
        // Measured before layout so DONE can hide the header from the start.
        mHeadView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mHeadHeight = mHeadView.getMeasuredHeight();
        setHeadState(DONE);
        addHeaderView(mHeadView, null, false);

        mFootView = inflater.inflate(R.layout.pull_to_refresh_load_more, this, false);
        mFootProgressBar = (ProgressBar) mFootView.findViewById(R.id.pull_to_refresh_progress);
        mFootTextView = (TextView) mFootView.findViewById(R.id.load_more);
        mFootContent = (View) mFootTextView.getParent();
        mFootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same guards as onReachEnd, but a tap loads with or without auto-load.
                if (mCanLoadMore && !mIsLoading && mHeadState != REFRESHING && mLoadListener != null) {
                    loadMore();
                }
            }
        });
        addFooterView(mFootView, null, false);
        updateFoot();

        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // 只在有数据时判断是否到底，空列表不触发
                if (totalItemCount - getHeaderViewsCount() - getFooterViewsCount() <= 0) {
                    // Only header and footer are present, so there are no data rows, and mWasAtEnd
                    // keeps its value.
                    return;
                }
                // True once the last position, the footer, is shown: first 10, 8 visible and total
                // 18 gives 18 >= 18.
                boolean atEnd = firstVisibleItem + visibleItemCount >= totalItemCount;
                // Staying at the end triggers once; the list must leave it, or rows must be added,
                // before it triggers again.
                if (atEnd && !mWasAtEnd) {
                    onReachEnd();
                }
                mWasAtEnd = atEnd;
            }
        });
    }

    /** 首次加载 */
    private final Runnable mInitLoad = new Runnable() {
        @Override
        public void run() {
            if (!mInitDone && mLoadListener != null) {
                mInitDone = true;
                mLoadListener.onLoadMore(SingleLayoutListView.this, true);
            }
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mLoadListener != null && !mInitDone) {
            // Removing first keeps one copy queued; this re-queues a first load dropped on detach.
            removeCallbacks(mInitLoad);
            post(mInitLoad);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // mInitDone stays false, so the next attach queues the first load again.
        removeCallbacks(mInitLoad);
        super.onDetachedFromWindow();
    }

    private void onReachEnd() {
        if (!mCanLoadMore || mIsLoading || mHeadState == REFRESHING || mLoadListener == null) {
            return;
        }
        if (mAutoLoadMore) {
            loadMore();
        } else {
            // No load starts here; the caller only hears of the end, and the footer still offers a
            // tap.
            mLoadListener.onUpSlideLoadMore();
        }
    }

    private void loadMore() {
        // Set before the callback, so reach-end and taps during it are blocked, and a synchronous
        // onLoadMoreComplete still clears it.
        mIsLoading = true;
        updateFoot();
        mLoadListener.onLoadMore(this, false);
    }

    private void updateFoot() {
        if (!mCanLoadMore) {
            mFootContent.setVisibility(View.GONE);
            return;
        }
        mFootContent.setVisibility(View.VISIBLE);
        if (mIsLoading) {
            mFootProgressBar.setVisibility(View.VISIBLE);
            mFootTextView.setText(R.string.p2refresh_doing_end_refresh);
        } else {
            mFootProgressBar.setVisibility(View.GONE);
            mFootTextView.setText(mAutoLoadMore ? R.string.p2refresh_end_load_more
                    : R.string.p2refresh_end_click_load_more);
        }
    }

    private void setHeadState(int state) {
        mHeadState = state;
        switch (state) {
            case DONE:
                // Pull states leave padding to onTouchEvent; DONE and REFRESHING set it here.
                mHeadView.setPadding(0, -mHeadHeight, 0, 0);
                mHeadProgressBar.setVisibility(View.GONE);
                mArrowImageView.setVisibility(View.VISIBLE);
                mArrowImageView.setRotation(0);
                mTipsTextView.setText(R.string.p2refresh_pull_to_refresh);
                break;
            case PULL_TO_REFRESH:
                mArrowImageView.setRotation(0);
                mTipsTextView.setText(R.string.p2refresh_pull_to_refresh);
                break;
            case RELEASE_TO_REFRESH:
                // 箭头转向上
                mArrowImageView.setRotation(180);
                mTipsTextView.setText(R.string.p2refresh_release_refresh);
                break;
            case REFRESHING:
                mHeadView.setPadding(0, 0, 0, 0);
                mArrowImageView.setVisibility(View.GONE);
                mHeadProgressBar.setVisibility(View.VISIBLE);
                mTipsTextView.setText(R.string.p2refresh_doing_head_refresh);
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Pull tracking is skipped while refresh is off or running; the ListView always gets the
        // event too, so normal scrolling continues.
        if (mCanRefresh && mHeadState != REFRESHING) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // 列表在顶部时才开始记录下拉
                    mRecording = getFirstVisiblePosition() == 0;
                    mStartY = ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Reaching the top mid-gesture starts tracking here, so the header grows from
                    // nothing.
                    if (!mRecording && getFirstVisiblePosition() == 0) {
                        mRecording = true;
                        mStartY = ev.getY();
                    }
                    if (mRecording) {
                        // A third of the finger's distance. With a 150-pixel header, 300 pixels
                        // give dy 100, PULL_TO_REFRESH and padding -50; 480 give dy 160,
                        // RELEASE_TO_REFRESH and 10 pixels beyond full height.
                        int dy = (int) ((ev.getY() - mStartY) / RATIO);
                        if (dy <= 0) {
                            if (mHeadState != DONE) {
                                setHeadState(DONE);
                            }
                        } else {
                            setHeadState(dy >= mHeadHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH);
                            mHeadView.setPadding(0, dy - mHeadHeight, 0, 0);
                            // Keeps the list on its first row while the header grows.
                            setSelection(0);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Past the threshold the header stays open until onRefreshComplete; short of
                    // it the header hides.
                    if (mHeadState == RELEASE_TO_REFRESH) {
                        setHeadState(REFRESHING);
                        if (mRefreshListener != null) {
                            mRefreshListener.onRefresh(this);
                        }
                    } else if (mHeadState == PULL_TO_REFRESH) {
                        setHeadState(DONE);
                    }
                    mRecording = false;
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    /** 刷新结束：收起头部，记下更新时间 */
    public void onRefreshComplete() {
        // The stamp, month-day hour:minute, is updated on every call; the header closes only from
        // REFRESHING.
        mLastUpdatedTextView.setText(getContext().getString(R.string.p2refresh_refresh_lasttime)
                + new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date()));
        mLastUpdatedTextView.setVisibility(View.VISIBLE);
        if (mHeadState == REFRESHING) {
            setHeadState(DONE);
        }
    }

    /** 加载更多结束 */
    public void onLoadMoreComplete() {
        mIsLoading = false;
        updateFoot();
    }

    public void setCanRefresh(boolean canRefresh) {
        mCanRefresh = canRefresh;
        // A running refresh is left to finish through onRefreshComplete.
        if (!canRefresh && mHeadState != REFRESHING) {
            setHeadState(DONE);
        }
    }

    public void setCanLoadMore(boolean canLoadMore) {
        mCanLoadMore = canLoadMore;
        updateFoot();
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        mAutoLoadMore = autoLoadMore;
        updateFoot();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    /**
     * Also schedules the first load: onLoadMore(this, true) runs once, after the view is attached.
     */
    public void setOnLoadListener(OnLoadMoreListener listener) {
        mLoadListener = listener;
        // May run before attachment; onAttachedToWindow queues the first load again if it has not
        // run.
        if (!mInitDone) {
            removeCallbacks(mInitLoad);
            post(mInitLoad);
        }
    }

    public interface OnRefreshListener {
        void onRefresh(SingleLayoutListView listView);
    }

    public interface OnLoadMoreListener {
        /**
         * @param isInit true只在首次加载时
         */
        void onLoadMore(SingleLayoutListView listView, boolean isInit);

        /**
         * Reaching the end without auto-load calls this and starts no load; a footer tap still
         * calls onLoadMore.
         */
        void onUpSlideLoadMore();
    }
}
