/*
 * Lists the user's messages in a pull-to-refresh list that loads further pages on scroll. onCreate
 * sets the title and finds the views, then initType creates a MynewsPresent, binds this activity
 * to it and wires the list, so the views must exist first. Each resume triggers a refresh.
 * onRefresh and loadMore set page and isLoadMore before calling message with the stored token, and
 * messagedata reads them to replace or append the list. page advances only after a successful
 * response.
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
import com.renlenex.android.adapter.MynewsAdapter;
import com.renlenex.android.base.BaseActivity;
import com.renlenex.android.bean.Message;
import com.renlenex.android.ui.basepresent.BaseMynewsPresent;
import com.renlenex.android.ui.baseview.BaseMynewsInfoView;
import com.renlenex.android.ui.present.MynewsPresent;
import com.renlenex.android.utils.ConstantUtil;
import com.renlenex.android.utils.SharedPreferencesUtil;
import com.renlenex.android.utils.WeiboDialogUtils;
import com.renlenex.android.widget.RecyclerItemDecoration;

public class MynewsActivity extends BaseActivity implements BaseMynewsInfoView, SwipeRefreshLayout.OnRefreshListener, OnLoadMoreListener {
    SwipeRefreshLayoutFinal srlf;
    RecyclerViewFinal recyclerView;
    LinearLayout emptyView;
    /**
     * True for a pending load-more request and false for a refresh; it is set before each request
     * and read in messagedata.
     */
    boolean isLoadMore;
    private Dialog loadingDialog;
    int page = 1;
    BaseMynewsPresent baseMynewsPresent;
    SharedPreferencesUtil sharedPreferencesUtil;
    MynewsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_mynews);
        setNavbarTitle(getResources().getString(R.string.mine11));
        sharedPreferencesUtil = new SharedPreferencesUtil(this);
        setStatusBarMode(this, true);
        // initView must run before initType, which wires srlf, recyclerView and emptyView.
        initView();
        initType(null);
    }

    /***控件初始化***/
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
        loadingDialog = WeiboDialogUtils.createLoadingDialog(MynewsActivity.this, getResources().getString(R.string.loading));
        loadingDialog.show();
    }

    @Override
    public void hideLoaddingDialog() {
        WeiboDialogUtils.closeDialog(loadingDialog);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on every resume through the listener set in initType, so the list reloads from
        // page 1 whenever the screen returns.
        srlf.autoRefresh();
    }

    /***网络请求***/
    @Override
    public void initType(String type) {
        baseMynewsPresent = new MynewsPresent();
        baseMynewsPresent.bindHybridView(this);
        LinearLayoutManager manager = new LinearLayoutManager(MynewsActivity.this);
        recyclerView.setLayoutManager(manager);
        AVLoadMoreView avLoadMoreView = LoadMoreStyle.getAVLoadMoreViewFactory(this);
        avLoadMoreView.setIndicatorColor(getResources().getColor(R.color.background));
        avLoadMoreView.setIndicatorId(0);
        recyclerView.setLoadMoreView(avLoadMoreView);
        recyclerView.setEmptyView(emptyView);
        recyclerView.addItemDecoration(new RecyclerItemDecoration());
        srlf.setOnRefreshListener(this);
        recyclerView.setOnLoadMoreListener(this);
        // The adapter starts empty and is attached to the list only after a refresh response.
        adapter = new MynewsAdapter(this);
    }

    @Override
    public void messagedata(Message messageBean) {
        if (recyclerView == null) {
            return;
        }
        if (messageBean.getCode() == 0) {
            // Turns load-more off once page times LISTNUMBER exceeds totalRecord. For example,
            // with LISTNUMBER 20 and 50 records, page 2 gives 40 and load-more stays on, while
            // page 3 gives 60 and turns it off.
            if (page * ConstantUtil.LISTNUMBER > Integer.valueOf(messageBean.getTotalRecord())) {
                recyclerView.setHasLoadMore(false);
            } else {
                recyclerView.setHasLoadMore(true);
            }
            page++;
            if (isLoadMore) {
                adapter.addList(messageBean.getList());
                recyclerView.onLoadMoreComplete();
            } else {
                // Only a refresh can show the empty view; an empty load-more page is appended as
                // it is.
                if (messageBean.getList() == null || messageBean.getList().isEmpty() || messageBean.getList().size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    adapter.setList(messageBean.getList());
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
            // On a non-zero code the server message is shown, the matching indicator stops and
            // page is left unchanged, so the next load-more asks for the same page.
            Toast.makeText(this, messageBean.getMsg(), Toast.LENGTH_LONG).show();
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
        // Asks for page, which already points past the last loaded page.
        baseMynewsPresent.message(page, sharedPreferencesUtil.getSP("token"));
    }

    @Override
    public void onRefresh() {
        isLoadMore = false;
        // Restarting at page 1 makes messagedata replace the list instead of appending to it.
        page = 1;
        baseMynewsPresent.message(page, sharedPreferencesUtil.getSP("token"));
    }
}
