/*
 * Shows a paged list from the presenter's myMediaNo with pull-to-refresh and load-more, and turns
 * FocusNum calls into subscribe or unsubscribe requests. onCreateView hands this fragment to
 * FocusNumUtils, then initType builds the list and a FocusNumPresent. onResume starts a refresh.
 * onRefresh and loadMore both ask for a page, and myMediaNodata appends or replaces rows depending
 * on isLoadMore. Subscribe answers are read in subscribeMediaNodata.
 */
package com.renlenex.android.ui.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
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
import com.renlenex.android.adapter.FocusNumAdapter;
import com.renlenex.android.base.BaseFragment;
import com.renlenex.android.bean.Myfans;
import com.renlenex.android.bean.Mymediano;
import com.renlenex.android.ui.basepresent.BaseFocusNumPresent;
import com.renlenex.android.ui.baseview.BaseFocusNumInfoView;
import com.renlenex.android.ui.interfaces.FocusNum;
import com.renlenex.android.ui.interfaces.FocusNumUtils;
import com.renlenex.android.ui.present.FocusNumPresent;
import com.renlenex.android.utils.SharedPreferencesUtil;
import com.renlenex.android.utils.WeiboDialogUtils;
import com.renlenex.android.widget.RecyclerItemDecoration;

import org.json.JSONException;
import org.json.JSONObject;

public class FocusNumFragment extends BaseFragment implements FocusNum, BaseFocusNumInfoView,
        SwipeRefreshLayout.OnRefreshListener, OnLoadMoreListener {

    SwipeRefreshLayoutFinal srlf;
    RecyclerViewFinal recyclerView;
    LinearLayout emptyView;
    BaseFocusNumPresent baseFocusNumPresent;
    FocusNumAdapter adapter;
    SharedPreferencesUtil sharedPreferencesUtil;
    private Dialog loadingDialog;
    /**
     * Set by loadMore and cleared by onRefresh before each request, so myMediaNodata knows whether
     * the page it receives is appended or replaces the list.
     */
    boolean isLoadMore;
    /**
     * Next page to request, starting at 1. onRefresh resets it and each successful response adds
     * one, while a failed one leaves it, so a retry asks for the same page.
     */
    int page = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_focusnum, container, false);
        sharedPreferencesUtil = new SharedPreferencesUtil(getActivity());
        // Hands this fragment to FocusNumUtils as its FocusNum, the interface whose FocusNum
        // method sends subscribe and unsubscribe requests.
        FocusNumUtils.setFocusNum(this);
        // initView must run first, since initType uses the list, empty view and refresh layout
        // that initView finds.
        initView(view);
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
        // Each call builds a new dialog and keeps only the latest in loadingDialog, which is the
        // one hideLoaddingDialog closes.
        loadingDialog = WeiboDialogUtils.createLoadingDialog(getActivity(), getResources().getString(
                R.string.loading));
        loadingDialog.show();
    }

    @Override
    public void hideLoaddingDialog() {
        WeiboDialogUtils.closeDialog(loadingDialog);
    }

    @Override
    public void myFansdata(Myfans myfans) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs the refresh whose listener initType set, so each return to this screen reloads from
        // page 1.
        srlf.autoRefresh();
    }

    @Override
    public void initType(String type) {
        // The type argument is not used. The presenter is created here and bound to this fragment
        // as its view.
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
        adapter = new FocusNumAdapter(getActivity());
    }

    @Override
    public void myMediaNodata(Mymediano mymediano) {
        // A response that arrives after the view is gone is dropped.
        if (recyclerView == null) {
            return;
        }
        if (mymediano.getCode() == 0){
            // page is still the number of the page just received, so this asks whether the pages
            // so far, counted at 20 records each, cover all records. With 35 records, page 1 gives
            // 20 > 35, false, so load-more stays on. Page 2 gives 40 > 35, so it turns off.
            if (page*20>Integer.valueOf(mymediano.getTotalRecord())){
                recyclerView.setHasLoadMore(false);
            }else{
                recyclerView.setHasLoadMore(true);
            }
            page++;
            if (isLoadMore){
                adapter.addList(mymediano.getList());
                recyclerView.onLoadMoreComplete();
            } else {
                // Only a refresh decides between the empty view and the list. An empty load-more
                // page just appends nothing.
                if (mymediano.getList()==null||mymediano.getList().isEmpty()|| mymediano.getList().size()==0) {
                    emptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }else{
                    emptyView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    adapter.setList(mymediano.getList());
                }
            }
            if (null != srlf) {
                this.srlf.onRefreshComplete();
            }
            // The adapter is attached here, by a first load or a refresh, and not in initType.
            // A load-more keeps it, so the list stays where it was.
            if (!isLoadMore) {
                recyclerView.setAdapter(adapter);
            }
        }else {
            // On a non-zero code the server message is shown, and only the indicator that started
            // the request is stopped. The list and page stay as they were.
            Toast.makeText(getContext(), mymediano.getMsg(), Toast.LENGTH_LONG).show();
            if (isLoadMore){
                recyclerView.onLoadMoreComplete();
            } else {
                srlf.onRefreshComplete();
            }
        }
    }

    @Override
    public void subscribeMediaNodata(String response) {
        JSONObject jsonRootBean;
        try {
            jsonRootBean = new JSONObject(response);
            // Only code 0 shows a message. Other codes give no feedback, and text that is not JSON
            // is only printed.
            if (jsonRootBean.getInt("code") == 0) {
                Toast.makeText(getActivity(), R.string.parse, Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void FocusNum(String mediaNo, boolean isChecked) {
        Log.e("id=====",mediaNo+isChecked);
        // true subscribes and false unsubscribes the given number. Both send the token stored
        // under "token".
        if (isChecked){
            baseFocusNumPresent.subscribeMediaNo(mediaNo,sharedPreferencesUtil.getSP("token"));
        }else{
            baseFocusNumPresent.unSubscribeMediaNo(mediaNo,sharedPreferencesUtil.getSP("token"));
        }
    }

    @Override
    public void loadMore() {
        isLoadMore = true;
        // Sends the current page value, which the last successful response already moved past the
        // pages on screen.
        baseFocusNumPresent.myMediaNo(page,sharedPreferencesUtil.getSP("token"));
    }

    @Override
    public void onRefresh() {
        isLoadMore = false;
        // page goes back to 1, so the response replaces the list and the last-page check starts
        // over.
        page = 1 ;
        baseFocusNumPresent.myMediaNo(page,sharedPreferencesUtil.getSP("token"));
    }
}
