// Stand-in for the loadingviewfinal library's load-more callback (not served by any registry).
package cn.finalteam.loadingviewfinal;

/** Called by {@link RecyclerViewFinal} when its list has been scrolled to the end while more is allowed. */
public interface OnLoadMoreListener {
    void loadMore();
}
