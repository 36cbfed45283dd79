/*
 * Shows a paged list fetched with the token saved in SharedPreferences, using pull-to-refresh and
 * load-more. onCreateView finds the views, then initType creates the presenter, the layout
 * manager, the load-more footer and the listeners. onRefresh and loadMore both ask the presenter
 * for a page, and the presenter replies through newsmydata. The fields page and isLoadMore carry
 * state from a request to its reply: newsmydata reads isLoadMore to choose between replacing the
 * list and appending to it, then advances page.
 */
package com.renlenex.android.ui.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.finalteam.loadingviewfinal.OnLoadMoreListener;
import cn.finalteam.loadingviewfinal.RecyclerViewFinal;
import cn.finalteam.loadingviewfinal.SwipeRefreshLayoutFinal;
import cn.finalteam.loadingviewfinal.loadingview.style.AVLoadMoreView;
import cn.finalteam.loadingviewfinal.loadingview.style.LoadMoreStyle;

import com.renlenex.android.R;
import com.renlenex.android.adapter.TopicNumAdapter;
import com.renlenex.android.base.BaseFragment;
import com.renlenex.android.bean.Newsmy;
import com.renlenex.android.ui.basepresent.BaseTopicNumPresent;
import com.renlenex.android.ui.baseview.BaseTopicNumInfoView;
import com.renlenex.android.ui.present.TopicNumPresent;
import com.renlenex.android.utils.ConstantUtil;
import com.renlenex.android.utils.SharedPreferencesUtil;
import com.renlenex.android.utils.WeiboDialogUtils;
import com.renlenex.android.widget.RecyclerItemDecoration;

/**
 * 我的主题
 */
public class TopicNumFragment extends BaseFragment implements BaseTopicNumInfoView, SwipeRefreshLayout.OnRefreshListener, OnLoadMoreListener {
    /**
     * Next 1-based page to request. onRefresh resets it to 1 and every successful reply increments
     * it.
     */
    int page = 1;
    RecyclerViewFinal recyclerView;
    TopicNumAdapter adapter;
    SwipeRefreshLayoutFinal srlf;
    BaseTopicNumPresent baseTopicNumPresent;
    SharedPreferencesUtil sharedPreferencesUtil;
    LinearLayout emptyView;
    /**
     * True while the pending request is a load-more. newsmydata reads it to decide between
     * appending and replacing.
     */
    boolean isLoadMore;
    private Dialog loadingDialog;

    @Nullable
    @Override
    public View onCreateView(
            LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.activity_focusnum, container, false);
        sharedPreferencesUtil = new SharedPreferencesUtil(getActivity());
        initView(view);
        // Must run after initView, because initType configures the recyclerView, srlf and
        // emptyView that initView looks up.
        initType(null);
        return view;
    }

    private void initView(View view) {
        srlf = (SwipeRefreshLayoutFinal) view.findViewById(R.id.srlf);

        recyclerView = (RecyclerViewFinal) view.findViewById(R.id.recyclerView);

        emptyView = (LinearLayout) view.findViewById(R.id.emptyView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // autoRefresh runs onRefresh, so every resume reloads from page 1.
        srlf.autoRefresh();
    }

    @Override
    public void initType(String sortType) {
        baseTopicNumPresent = new TopicNumPresent();
        baseTopicNumPresent.bindHybridView(this);
        LinearLayoutManager manager = new LinearLayoutManager(getContext()); //创建布局管理
        recyclerView.setLayoutManager(manager);
        AVLoadMoreView avLoadMoreView = LoadMoreStyle.getAVLoadMoreViewFactory(getContext());
        avLoadMoreView.setIndicatorColor(getResources().getColor(R.color.background));
        avLoadMoreView.setIndicatorId(0);
        recyclerView.setLoadMoreView(avLoadMoreView);
        recyclerView.setEmptyView(emptyView);
        recyclerView.addItemDecoration(new RecyclerItemDecoration());
        srlf.setOnRefreshListener(this);
        recyclerView.setOnLoadMoreListener(this);
        adapter = new TopicNumAdapter(getActivity());
    }

    @Override
    public void showLoaddingDialog() {
        // Keeps the newest dialog so that hideLoaddingDialog closes that one. Showing twice
        // replaces the reference to the earlier dialog.
        loadingDialog = WeiboDialogUtils.createLoadingDialog(getActivity(), getResources().getString(R.string.loading));
        loadingDialog.show();
    }

    @Override
    public void hideLoaddingDialog() {
        WeiboDialogUtils.closeDialog(loadingDialog);
    }

    /**
     * 新闻资讯
     */
    @Override
    public void newsmydata(Newsmy newsmy) {
        // Returns without doing anything if the views were never found.
        if (recyclerView == null) {
            return;
        }
        // A code of 0 is success. For example, if LISTNUMBER were 10 and totalRecord were 25, then
        // after page 3 the check is 30 > 25, so load-more is switched off. Integer.valueOf throws
        // if totalRecord is not numeric.
        if (newsmy.getCode() == 0) {
            //如果说到拉取的底线，取消滑动事件
            if (page * ConstantUtil.LISTNUMBER > Integer.valueOf(newsmy.getTotalRecord())) {
                recyclerView.setHasLoadMore(false);

            } else {
                recyclerView.setHasLoadMore(true);
            }
            // Incremented after a refresh reply as well, so the first loadMore after a refresh
            // asks for page 2.
            page++;
            if (isLoadMore) {
                adapter.addList(newsmy.getList());
                recyclerView.onLoadMoreComplete();
            } else {
                // Only a refresh reply can show the empty view. A load-more reply goes to addList
                // as it is.
                if (newsmy.getList() == null || newsmy.getList().isEmpty() || newsmy.getList().size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);

                } else {
                    emptyView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    adapter.setList(newsmy.getList());
                }
            }
            if (srlf != null) {
                srlf.onRefreshComplete();
            }

            // The adapter is attached by a first load or a refresh, not at setup. A load-more
            // keeps it, so the list stays where it was.
            if (!isLoadMore) {
                recyclerView.setAdapter(adapter);
            }
        } else {
            // On failure, the server message is shown and only the spinner that is running is
            // stopped. page is not advanced, so a retry asks for the same page.
            Toast.makeText(getActivity(), newsmy.getMsg(), Toast.LENGTH_LONG).show();
            if (isLoadMore) {
                recyclerView.onLoadMoreComplete();
            } else {
                srlf.onRefreshComplete();
            }
        }
    }


    @Override
    public void loadMore() {
        // Set before the request so newsmydata appends the reply instead of replacing the list.
        isLoadMore = true;
        baseTopicNumPresent.newsmy(page, sharedPreferencesUtil.getSP("token"));
    }

    @Override
    public void onRefresh() {
        isLoadMore = false;
        page = 1;
        baseTopicNumPresent.newsmy(page, sharedPreferencesUtil.getSP("token"));
    }
}
