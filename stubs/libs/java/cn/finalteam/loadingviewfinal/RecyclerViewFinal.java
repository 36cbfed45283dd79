// Stand-in for the loadingviewfinal library's RecyclerViewFinal (not served by any registry),
// built on androidx RecyclerView: load-more at the end of the list, and an optional empty view.
package cn.finalteam.loadingviewfinal;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.ScrollView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import cn.finalteam.loadingviewfinal.loadingview.style.AVLoadMoreView;

/**
 * Calls {@link OnLoadMoreListener#loadMore()} once the last item of the list is on screen after
 * its own scroll or layout, or after a scroll of the ScrollView (or NestedScrollView) it sits in,
 * while more is allowed ({@link #setHasLoadMore(boolean)}). It then waits for
 * {@link #onLoadMoreComplete()} before it can fire again.
 */
public class RecyclerViewFinal extends RecyclerView {
    private OnLoadMoreListener loadMoreListener;
    private boolean hasLoadMore;
    private boolean loadingMore;
    private View emptyView;
    private AVLoadMoreView loadMoreView;
    private Adapter<?> observedAdapter;

    private final AdapterDataObserver emptyObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyView();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyView();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyView();
        }
    };

    // A list laid out in full inside a ScrollView does not scroll itself: the ScrollView's
    // scrolling is watched instead.
    private View scrollingAncestor;
    private final View.OnScrollChangeListener ancestorScrollListener = new View.OnScrollChangeListener() {
        @Override
        public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            checkLoadMore();
        }
    };

    public RecyclerViewFinal(Context context) {
        super(context);
    }

    public RecyclerViewFinal(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewFinal(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    /** Whether reaching the end of the list asks for more. */
    public void setHasLoadMore(boolean hasLoadMore) {
        this.hasLoadMore = hasLoadMore;
    }

    /** Ends the current load-more, so the next time the end is reached asks again. */
    public void onLoadMoreComplete() {
        loadingMore = false;
    }

    /** Stored only: this stand-in shows no load-more footer. */
    public void setLoadMoreView(AVLoadMoreView view) {
        this.loadMoreView = view;
    }

    /**
     * The view shown while the adapter holds no items. It is hidden again when items come, unless
     * the list itself is hidden (then the app has chosen to show the empty view).
     */
    public void setEmptyView(View view) {
        this.emptyView = view;
        updateEmptyView();
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        if (observedAdapter != null) {
            observedAdapter.unregisterAdapterDataObserver(emptyObserver);
            observedAdapter = null;
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(emptyObserver);
            observedAdapter = adapter;
        }
        updateEmptyView();
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        checkLoadMore();
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) {
            checkLoadMore();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        for (ViewParent p = getParent(); p instanceof View; p = p.getParent()) {
            if (p instanceof ScrollView || p instanceof NestedScrollView) {
                scrollingAncestor = (View) p;
                scrollingAncestor.setOnScrollChangeListener(ancestorScrollListener);
                break;
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (scrollingAncestor != null) {
            scrollingAncestor.setOnScrollChangeListener(null);
            scrollingAncestor = null;
        }
        super.onDetachedFromWindow();
    }

    private void checkLoadMore() {
        if (!hasLoadMore || loadingMore || loadMoreListener == null || !isShown()) {
            return;
        }
        if (isLastItemOnScreen()) {
            loadingMore = true;
            loadMoreListener.loadMore();
        }
    }

    private boolean isLastItemOnScreen() {
        Adapter<?> adapter = getAdapter();
        LayoutManager layoutManager = getLayoutManager();
        if (adapter == null || layoutManager == null || adapter.getItemCount() == 0) {
            return false;
        }
        View last = layoutManager.findViewByPosition(adapter.getItemCount() - 1);
        return last != null && last.getGlobalVisibleRect(new Rect());
    }

    private void updateEmptyView() {
        if (emptyView == null) {
            return;
        }
        Adapter<?> adapter = getAdapter();
        if (adapter == null) {
            return;
        }
        if (adapter.getItemCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else if (getVisibility() == View.VISIBLE) {
            emptyView.setVisibility(View.GONE);
        }
    }
}
