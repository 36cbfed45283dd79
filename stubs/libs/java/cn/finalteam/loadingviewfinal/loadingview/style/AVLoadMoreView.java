// Stand-in for the loadingviewfinal library's AVLoadMoreView (not served by any registry).
// It only stores the style the app sets; the stand-in list shows no load-more footer.
package cn.finalteam.loadingviewfinal.loadingview.style;

import android.content.Context;

public class AVLoadMoreView {
    private final Context context;
    private int indicatorColor;
    private int indicatorId;

    public AVLoadMoreView(Context context) {
        this.context = context;
    }

    public void setIndicatorColor(int color) {
        this.indicatorColor = color;
    }

    public void setIndicatorId(int id) {
        this.indicatorId = id;
    }

    public Context getContext() {
        return context;
    }

    public int getIndicatorColor() {
        return indicatorColor;
    }

    public int getIndicatorId() {
        return indicatorId;
    }
}
