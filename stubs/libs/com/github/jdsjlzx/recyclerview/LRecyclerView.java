// Stand-in for LRecyclerView 1.x (com.github.jdsjlzx): a RecyclerView with pull-to-refresh at the top
// and load-more at the end.
package com.github.jdsjlzx.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;

public class LRecyclerView extends RecyclerView {
    private static final int PULL_DP = 60;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean pullRefreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private boolean noMore;
    private boolean refreshing;
    private boolean loadingMore;
    private View refreshHeader;
    private float downY;

    public LRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    /** The header is drawn over the top of the list while a refresh runs. */
    public void setRefreshHeader(View header) {
        refreshHeader = header;
    }

    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
        loadingMore = false;
    }

    /** Ends the refresh or load-more in progress; pageSize is the size of the page just loaded. */
    public void refreshComplete(int pageSize) {
        refreshing = false;
        loadingMore = false;
        getOverlay().remove(refreshHeader);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downY = canScrollVertically(-1) ? -1 : e.getY();
        } else if (action == MotionEvent.ACTION_UP && downY >= 0 && pullRefreshEnabled && !refreshing
                && e.getY() - downY > PULL_DP * getResources().getDisplayMetrics().density) {
            startRefresh();
        }
        return super.dispatchTouchEvent(e);
    }

    private void startRefresh() {
        refreshing = true;
        refreshHeader.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        refreshHeader.layout(0, 0, getWidth(), refreshHeader.getMeasuredHeight());
        getOverlay().add(refreshHeader);
        refreshListener.onRefresh();
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (dy > 0 && !canScrollVertically(1) && loadMoreEnabled && !noMore && !loadingMore && !refreshing) {
            loadingMore = true;
            loadMoreListener.onLoadMore();
        }
    }
}
