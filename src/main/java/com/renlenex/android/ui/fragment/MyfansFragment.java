/*
 * Shows a paged list from the presenter's myFans with pull-to-refresh and load-more. onCreateView
 * finds the views, and initType builds the list and a FocusNumPresent. onResume starts a refresh,
 * onRefresh and loadMore request a page, and myFansdata appends or replaces rows in a
 * MyfansAdapter depending on isLoadMore. It reuses the layout and presenter type of
 * FocusNumFragment.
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
import com.renlenex.android.adapter.MyfansAdapter;
import com.renlenex.android.base.BaseFragment;
import com.renlenex.android.bean.Myfans;
import com.renlenex.android.bean.Mymediano;
import com.renlenex.android.ui.basepresent.BaseFocusNumPresent;
import com.renlenex.android.ui.baseview.BaseFocusNumInfoView;
import com.renlenex.android.ui.present.FocusNumPresent;
import com.renlenex.android.utils.SharedPreferencesUtil;
import com.renlenex.android.utils.WeiboDialogUtils;
import com.renlenex.android.widget.RecyclerItemDecoration;

import org.json.JSONException;
import org.json.JSONObject;

public class MyfansFragment extends BaseFragment implements BaseFocusNumInfoView,
        SwipeRefreshLayout.OnRefreshListener, OnLoadMoreListener{

    SwipeRefreshLayoutFinal srlf;
    RecyclerViewFinal recyclerView;
    LinearLayout emptyView;
    BaseFocusNumPresent baseFocusNumPresent;
    MyfansAdapter adapter;
    SharedPreferencesUtil sharedPreferencesUtil;
    private Dialog loadingDialog;
    /**
     * Set by loadMore and cleared by onRefresh before each request, so myFansdata knows whether to
     * append the page or replace the list.
     */
    boolean isLoadMore;
    /**
     * Next page to request. It resets to 1 on refresh, grows by one per successful response, and
     * stays put after a failed one.
     */
    int page = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_focusnum, container, false);
        sharedPreferencesUtil = new SharedPreferencesUtil(getActivity());
        initView(view);
        // initView runs first because initType uses the views it finds.
        initType(null);
        return view;
    }

    private void initView(View view) {
        srlf = view.findViewById(R.id.srlf);
        recyclerView = view.findViewById(R.id.recyclerView);
        emptyView = view.findViewById(R.id.emptyView);
    }


    @Override
    public void showLoaddingDialog() {
        // Only the latest dialog is kept, and hideLoaddingDialog closes that one.
        loadingDialog = WeiboDialogUtils.createLoadingDialog(getActivity(), getResources().getString(
                R.string.loading));
        loadingDialog.show();
    }

    @Override
    public void hideLoaddingDialog() {
        WeiboDialogUtils.closeDialog(loadingDialog);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs the refresh whose listener initType set, so the list reloads from page 1 each time
        // the screen returns.
        srlf.autoRefresh();
    }

    @Override
    public void initType(String type) {
        // The type argument is not used. The presenter is bound to this fragment as its view.
        baseFocusNumPresent = new FocusNumPresent();
        baseFocusNumPresent.bindHybridView(this);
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
        adapter = new MyfansAdapter(getActivity());
    }

    @Override
    public void myFansdata(Myfans myfans) {
        // A response that arrives after the view is gone is dropped.
        if (recyclerView == null) {
            return;
        }
        if (myfans.getCode() == 0){
            // page is still the page just received. With exactly 20 records, page 1 gives 20 > 20,
            // false, so load-more stays on and one more request is made. Page 2 then gives 40 > 20
            // and turns it off.
            if (page*20>Integer.valueOf(myfans.getTotalRecord())){
                recyclerView.setHasLoadMore(false);
            }else{
                recyclerView.setHasLoadMore(true);
            }
            page++;
            if (isLoadMore){
                adapter.addList(myfans.getList());
                recyclerView.onLoadMoreComplete();
            } else {
                // Only a refresh switches between the empty view and the list. A load-more page is
                // appended as it is.
                if (myfans.getList()==null||myfans.getList().isEmpty()|| myfans.getList().size()==0) {
                    emptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }else{
                    emptyView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    adapter.setList(myfans.getList());
                }
            }
            if (null != srlf) {
                this.srlf.onRefreshComplete();
            }
            // A first load or a refresh attaches the adapter again. A load-more keeps it, so the
            // list stays where it was.
            if (!isLoadMore) {
                // Reattaching on refresh puts the replaced rows on screen from the top.
                recyclerView.setAdapter(adapter);
            }
        }else {
            // A non-zero code shows the server message and stops only the running indicator. page
            // is not advanced.
            Toast.makeText(getContext(), myfans.getMsg(), Toast.LENGTH_LONG).show();
            if (isLoadMore){
                recyclerView.onLoadMoreComplete();
            } else {
                srlf.onRefreshComplete();
            }
        }
    }

    @Override
    public void myMediaNodata(Mymediano mymediano) {

    }

    @Override
    public void subscribeMediaNodata(String response) {
        JSONObject jsonRootBean;
        try {
            jsonRootBean = new JSONObject(response);
            // Only code 0 gives a message. Text that is not JSON is printed and dropped.
            if (jsonRootBean.getInt("code") == 0) {
                Toast.makeText(getActivity(), R.string.parse, Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadMore() {
        isLoadMore = true;
        // Requests the page value the last successful response left.
        baseFocusNumPresent.myFans(page,sharedPreferencesUtil.getSP("token"));
    }

    @Override
    public void onRefresh() {
        isLoadMore = false;
        // Starting again at 1 makes the response replace the list.
        page = 1 ;
        baseFocusNumPresent.myFans(page,sharedPreferencesUtil.getSP("token"));
    }
}
