// Stand-in for the loadingviewfinal library's LoadMoreStyle factory (not served by any registry).
package cn.finalteam.loadingviewfinal.loadingview.style;

import android.content.Context;

public final class LoadMoreStyle {
    private LoadMoreStyle() {
    }

    public static AVLoadMoreView getAVLoadMoreViewFactory(Context context) {
        return new AVLoadMoreView(context);
    }
}
