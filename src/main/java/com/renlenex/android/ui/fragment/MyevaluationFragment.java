/*
 * Lists the user's own evaluations in a pull-to-refresh list that also loads more pages.
 * onCreateView finds the views, then initType binds a MyevaluationPresent, asks for page 1 and
 * sets up the list. onRefresh and loadMore send further requests, and Myevaluationdata handles
 * each Commentmy reply, with page and isLoadMore shared between them to pick the next page and to
 * decide whether a reply appends or replaces.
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
import com.renlenex.android.adapter.MyevaluationAdapter;
import com.renlenex.android.base.BaseFragment;
import com.renlenex.android.bean.Commentmy;
import com.renlenex.android.ui.basepresent.BaseMyevaluationPresent;
import com.renlenex.android.ui.baseview.BaseMyevaluationInfoView;
import com.renlenex.android.ui.present.MyevaluationPresent;
import com.renlenex.android.utils.ConstantUtil;
import com.renlenex.android.utils.SharedPreferencesUtil;
import com.renlenex.android.utils.WeiboDialogUtils;
import com.renlenex.android.widget.RecyclerItemDecoration;

public class MyevaluationFragment extends BaseFragment implements BaseMyevaluationInfoView,
        SwipeRefreshLayout.OnRefreshListener,
        OnLoadMoreListener {
    RecyclerViewFinal recyclerView;
    LinearLayout emptyView;
    SwipeRefreshLayoutFinal srlf;
    MyevaluationAdapter adapter;
    SharedPreferencesUtil sharedPreferencesUtil;
    BaseMyevaluationPresent baseMyevaluationPresent;
    /**
     * Next page to request: 1 after a refresh, one higher after each successful reply.
     */
    int page = 1;
    /**
     * False for the first load and each refresh, true after loadMore.
     */
    boolean isLoadMore;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View views = inflater.inflate(R.layout.activity_myevaluation, container, false);
        sharedPreferencesUtil = new SharedPreferencesUtil(getActivity());
        // initView runs first because initType uses srlf, recyclerView and emptyView.
        initView(views);
        initType(null);
        return views;
    }

    private void initView(View view) {
        srlf = (SwipeRefreshLayoutFinal) view.findViewById(R.id.srlf);
        recyclerView = (RecyclerViewFinal) view.findViewById(R.id.recyclerView);
        emptyView = (LinearLayout) view.findViewById(R.id.emptyView);
    }

    private Dialog loadingDialog;

    @Override
    public void showLoaddingDialog() {
        loadingDialog = WeiboDialogUtils.createLoadingDialog(getActivity(), getResources().getString(R.string.loading));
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
    public void initType(String s) {
        baseMyevaluationPresent = new MyevaluationPresent();
        baseMyevaluationPresent.bindHybridView(this);
        // The first request is sent before the list is set up; it carries page 1 and isLoadMore is
        // false, so its reply replaces the list.
        baseMyevaluationPresent.Myevaluation(page,sharedPreferencesUtil.getSP("token"));
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
        AVLoadMoreView avLoadMoreView = LoadMoreStyle.getAVLoadMoreViewFactory(getContext());
        avLoadMoreView.setIndicatorColor(getResources().getColor(R.color.background));
        avLoadMoreView.setIndicatorId(0);
        recyclerView.setLoadMoreView(avLoadMoreView);
        recyclerView.setEmptyView(emptyView);
        recyclerView.addItemDecoration(new RecyclerItemDecoration());
        srlf.setOnRefreshListener(this);
        recyclerView.setOnLoadMoreListener(this);
        // Set on the list only when a reply that is not a load-more arrives.
        adapter = new MyevaluationAdapter(getActivity());
    }

    @Override
    public void Myevaluationdata(Commentmy commentmy) {
        // A reply that arrives before the list view exists is dropped.
        if (null==recyclerView){
            return;
        }
        if (commentmy.getCode()==0){
            // If pages fetched times LISTNUMBER is more than totalRecord, load-more turns off:
            // with LISTNUMBER 10 and 15 records, page 1 gives 10 and more remain, page 2 gives 20
            // and loading stops.
            if (page * ConstantUtil.LISTNUMBER > Integer.valueOf(commentmy.getTotalRecord())) {
                recyclerView.setHasLoadMore(false);
            } else {
                recyclerView.setHasLoadMore(true);
            }
            // Raised only on success, so after an error the same page is asked for again.
            page++;
            if (isLoadMore){
                adapter.addList(commentmy.getList());
                recyclerView.onLoadMoreComplete();
            }else {
                // A null or empty list on a first load or refresh shows the empty view and leaves
                // the adapter's old list in place.
                if (commentmy.getList()!=null&&!commentmy.getList().isEmpty() && commentmy.getList().size()!=0){
                    emptyView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    adapter.setList(commentmy.getList());
                }else {
                    emptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }
            if (srlf != null) {
                srlf.onRefreshComplete();
            }
            if (!isLoadMore) {
                // Skipped for load-more replies, so the rows just appended keep their scroll
                // position.
                recyclerView.setAdapter(adapter);
            }
        }else {
            // Shows the server's msg and stops only the spinner of the request in flight.
            Toast.makeText(getContext(),commentmy.getMsg(), Toast.LENGTH_LONG).show();
            if (isLoadMore) {
                recyclerView.onLoadMoreComplete();
            } else {
                srlf.onRefreshComplete();
            }
        }
    }

    @Override
    public void loadMore() {
        isLoadMore=true;
        // Asks for the page the last successful reply already advanced to.
        baseMyevaluationPresent.Myevaluation(page,sharedPreferencesUtil.getSP("token"));
    }

    @Override
    public void onRefresh() {
        isLoadMore=false;
        // Starting again from page 1 makes the reply replace the whole list.
        page=1;
        baseMyevaluationPresent.Myevaluation(page,sharedPreferencesUtil.getSP("token"));
    }
}
