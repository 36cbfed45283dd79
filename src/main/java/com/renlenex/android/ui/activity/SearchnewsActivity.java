/*
 * Shows paged search results for the "key" extra. initType sends the first request for page 1,
 * then sets up the list, its load-more footer, the empty view, swipe refresh and the adapter. Each
 * response arrives in Searchdata. Pull-to-refresh resets to page 1 and replaces the list, while
 * load-more asks for the current page and appends. page and isLoadMore are shared between the
 * request methods and the callback: page is the next page to ask for and moves on only after a
 * successful response.
 */
package com.renlenex.android.ui.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.finalteam.loadingviewfinal.OnLoadMoreListener;
import cn.finalteam.loadingviewfinal.RecyclerViewFinal;
import cn.finalteam.loadingviewfinal.SwipeRefreshLayoutFinal;
import cn.finalteam.loadingviewfinal.loadingview.style.AVLoadMoreView;
import cn.finalteam.loadingviewfinal.loadingview.style.LoadMoreStyle;

import com.renlenex.android.R;
import com.renlenex.android.adapter.SearchnewAdapter;
import com.renlenex.android.base.BaseActivity;
import com.renlenex.android.bean.Search;
import com.renlenex.android.ui.basepresent.BaseSearchPresent;
import com.renlenex.android.ui.baseview.BaseSearchInfoView;
import com.renlenex.android.ui.present.SearchPresent;
import com.renlenex.android.utils.ConstantUtil;
import com.renlenex.android.utils.SharedPreferencesUtil;
import com.renlenex.android.utils.WeiboDialogUtils;
import com.renlenex.android.widget.RecyclerItemDecoration;

public class SearchnewsActivity extends BaseActivity implements BaseSearchInfoView, SwipeRefreshLayout.OnRefreshListener, OnLoadMoreListener {

    RecyclerViewFinal recyclerView;
    SwipeRefreshLayoutFinal srlf;
    LinearLayout emptyView;
    SearchnewAdapter adapter;
    private Dialog loadingDialog;
    BaseSearchPresent baseSearchPresent;
    /**
     * Next page number to request; starts at 1 and is reset to 1 by a refresh.
     */
    int page = 1;
    SharedPreferencesUtil sharedPreferencesUtil;
    /**
     * False for the first load and for refreshes, true after loadMore; Searchdata reads it to
     * choose append or replace.
     */
    boolean isLoadMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_searchnews);
        setNavbarTitle(getResources().getString(R.string.mine14));
        sharedPreferencesUtil = new SharedPreferencesUtil(this);
        setStatusBarMode(this, true);
        initView();
        initType(null);
    }


    private void initView() {
        srlf = (SwipeRefreshLayoutFinal) findViewById(R.id.srlf);
        recyclerView = (RecyclerViewFinal) findViewById(R.id.recyclerView);
        emptyView = (LinearLayout) findViewById(R.id.emptyView);
    }

    @Override
    protected boolean initIsOpenKeyboardEvent() {
        return false;
    }

    @Override
    public void showLoaddingDialog() {
        loadingDialog = WeiboDialogUtils.createLoadingDialog(this, getResources().getString(R.string.loading));
        loadingDialog.show();
    }

    @Override
    public void hideLoaddingDialog() {
        WeiboDialogUtils.closeDialog(loadingDialog);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void initType(String type) {
        baseSearchPresent = new SearchPresent();
        baseSearchPresent.bindHybridView(this);
        baseSearchPresent.Search(getIntent().getStringExtra("key"), page, sharedPreferencesUtil.getSP("token"));
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        AVLoadMoreView avLoadMoreView = LoadMoreStyle.getAVLoadMoreViewFactory(this);
        avLoadMoreView.setIndicatorColor(getResources().getColor(R.color.background));
        avLoadMoreView.setIndicatorId(0);
        recyclerView.setLoadMoreView(avLoadMoreView);
        recyclerView.setEmptyView(emptyView);
        recyclerView.addItemDecoration(new RecyclerItemDecoration());
        srlf.setOnRefreshListener(this);
        recyclerView.setOnLoadMoreListener(this);
        adapter = new SearchnewAdapter(this);
    }

    @Override
    public void Searchdata(Search search) {
        if (recyclerView == null) {
            return;
        }
        if (search.getCode() == 0) {
            // Turns load-more off once the pages fetched cover the total. Example: if LISTNUMBER
            // were 10 with 25 records, page 2 gives 20 and more stays on, while page 3 gives 30 >
            // 25 and it turns off. A non-numeric total makes Integer.valueOf throw
            // NumberFormatException.
            if (page * ConstantUtil.LISTNUMBER > Integer.valueOf(search.getTotalRecord())) {
                recyclerView.setHasLoadMore(false);
            } else {
                recyclerView.setHasLoadMore(true);
            }
            // Advanced after every successful response, so the next loadMore asks for the
            // following page.
            page++;
            if (isLoadMore) {
                adapter.addList(search.getList());
                recyclerView.onLoadMoreComplete();
            } else {
                // The empty view is only chosen on a first load or refresh; an empty load-more
                // page just appends nothing and leaves the current rows visible.
                if (search.getList() == null || search.getList().isEmpty() || search.getList().size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    adapter.setList(search.getList());
                }
            }
            if (srlf != null) {
                srlf.onRefreshComplete();
            }
            // A load-more keeps the attached adapter, so the list stays where it was.
            if (!isLoadMore) {
                recyclerView.setAdapter(adapter);
            }
        } else {
            // On a non-zero code the message is shown and whichever indicator is running is
            // stopped; page is not advanced, so the next attempt asks for the same page.
            Toast.makeText(this,search.getMsg(),Toast.LENGTH_LONG).show();
            if (isLoadMore) {
                recyclerView.onLoadMoreComplete();
            } else {
                srlf.onRefreshComplete();
            }
        }
    }

    @Override
    public void loadMore() {
        isLoadMore = true;
        // Uses page as Searchdata last left it, which already points past the pages shown.
        baseSearchPresent.Search(getIntent().getStringExtra("key"), page, sharedPreferencesUtil.getSP("token"));

    }

    @Override
    public void onRefresh() {
        isLoadMore = false;
        // Resets to page 1 before the request so the response replaces the list instead of
        // appending.
        page = 1;
        baseSearchPresent.Search(getIntent().getStringExtra("key"), page, sharedPreferencesUtil.getSP("token"));
    }
}
