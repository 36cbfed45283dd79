// Stand-in for the loadingviewfinal library's SwipeRefreshLayoutFinal (not served by any registry),
// built on androidx SwipeRefreshLayout.
package cn.finalteam.loadingviewfinal;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class SwipeRefreshLayoutFinal extends SwipeRefreshLayout {
    private OnRefreshListener refreshListener;

    public SwipeRefreshLayoutFinal(Context context) {
        super(context);
    }

    public SwipeRefreshLayoutFinal(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        super.setOnRefreshListener(listener);
        this.refreshListener = listener;
    }

    /** Shows the spinner and calls the refresh listener, as a pull would. */
    public void autoRefresh() {
        setRefreshing(true);
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    /** Hides the spinner. */
    public void onRefreshComplete() {
        setRefreshing(false);
    }
}
