/*
 * Lists the user's collection entries for one filter in a pull-to-refresh list that also loads
 * more pages. onCreateView reads the filter from the arguments, registers this fragment with
 * MycollectionUtils, finds the views, then initType binds a MycollectionPresent, asks for page 1
 * and sets up the list. onRefresh and loadMore send further requests, and Mycollectiondata handles
 * each reply; the two share page and isLoadMore to decide which page comes next and whether a
 * reply appends or replaces. Mycollection(topicId, isFollow) forwards to the presenter's parse,
 * whose reply successdata reports.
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
import com.renlenex.android.adapter.MycollectionAdapter;
import com.renlenex.android.base.BaseFragment;
import com.renlenex.android.ui.basepresent.BaseMycollectionPresent;
import com.renlenex.android.ui.baseview.BaseMycollectionInfoView;
import com.renlenex.android.ui.interfaces.Mycollection;
import com.renlenex.android.ui.interfaces.MycollectionUtils;
import com.renlenex.android.ui.present.MycollectionPresent;
import com.renlenex.android.utils.ConstantUtil;
import com.renlenex.android.utils.SharedPreferencesUtil;
import com.renlenex.android.utils.WeiboDialogUtils;
import com.renlenex.android.widget.RecyclerItemDecoration;

import org.json.JSONException;
import org.json.JSONObject;

public class MycollectionFragment extends BaseFragment implements BaseMycollectionInfoView,
        SwipeRefreshLayout.OnRefreshListener,
        OnLoadMoreListener,
        Mycollection {
    RecyclerViewFinal recyclerView;
    LinearLayout emptyView;
    SwipeRefreshLayoutFinal srlf;
    MycollectionAdapter adapter;
    SharedPreferencesUtil sharedPreferencesUtil;
    BaseMycollectionPresent baseMycollectionPresent;
    /**
     * Number of the next page to request: reset to 1 on refresh, raised by one after each
     * successful reply.
     */
    int page = 1;
    /**
     * False for the first load and each refresh, true after loadMore; it decides whether the next
     * reply appends or replaces the list.
     */
    boolean isLoadMore;
    String filter;
    /**
     * The /history/my filter is sent with every collection request this fragment makes.
     * It is kept in the arguments, so a fragment the system rebuilds keeps it.
     */
    public MycollectionFragment(String filter) {
        Bundle arguments = new Bundle();
        arguments.putString("filter", filter);
        setArguments(arguments);
    }

    /**
     * Fragments rebuilt by the system use this public no-argument constructor; the filter then
     * comes back from the saved arguments. A fragment made directly with it and given no arguments
     * has getArguments() null, and onCreateView throws when it reads the filter.
     */
    public MycollectionFragment() {
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated against the container without attaching, so the root's layout_ attributes apply
        // and the framework adds the view itself.
        View views = inflater.inflate(R.layout.activity_mycollection, container, false);
        sharedPreferencesUtil = new SharedPreferencesUtil(getActivity());
        filter = getArguments().getString("filter");
        // Registers this fragment as MycollectionUtils' Mycollection receiver, which reaches its
        // Mycollection(topicId, isFollow) method.
        MycollectionUtils.setMycollection(this);
        // initView must run first: initType uses recyclerView, emptyView and srlf.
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
        baseMycollectionPresent = new MycollectionPresent();
        baseMycollectionPresent.bindHybridView(this);
        // The first request goes out with page 1 and isLoadMore false, so its reply replaces the
        // list.
        baseMycollectionPresent.Mycollection(filter, page, sharedPreferencesUtil.getSP("token"));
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
        // The adapter is created here but only set on the list when a reply that is not a
        // load-more arrives.
        adapter = new MycollectionAdapter(getActivity());
    }

    @Override
    public void Mycollectiondata(com.renlenex.android.bean.Mycollection mycollection) {
        // A reply that arrives before initView has found the list is dropped.
        if (null==recyclerView){
            return;
        }
        if (mycollection.getCode() == 0) {
            // Stops further loading once the pages fetched cover the total. For example, with
            // LISTNUMBER 10 and 25 records, page 2 gives 20, not over 25, so more remain; page 3
            // gives 30 > 25 and load-more turns off. With exactly 20 records, page 2 gives 20, not
            // over 20, so one more request is made, and its page comes back empty.
            if (page * ConstantUtil.LISTNUMBER > Integer.valueOf(mycollection.getTotalRecord())) {
                recyclerView.setHasLoadMore(false);
            } else {
                recyclerView.setHasLoadMore(true);
            }
            // Raised only on success, so after an error the next loadMore asks for the same page
            // again.
            page++;
            if (isLoadMore) {
                adapter.addList(mycollection.getList());
                recyclerView.onLoadMoreComplete();
            } else {
                // On a first load or refresh, a null or empty list shows the empty view; the
                // adapter then keeps whatever list it held before.
                if (mycollection.getList() != null && !mycollection.getList().isEmpty() && mycollection.getList().size() != 0) {
                    emptyView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    adapter.setList(mycollection.getList());
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }
            if (srlf != null) {
                srlf.onRefreshComplete();
            }
            if (!isLoadMore) {
                // Setting the adapter again rebinds the list from the start; a load-more reply
                // skips this so the appended rows keep the scroll position.
                recyclerView.setAdapter(adapter);
            }
        } else {
            // Whatever the server returned as msg is shown, and only the spinner of the request in
            // flight is stopped.
            Toast.makeText(getContext(), mycollection.getMsg(), Toast.LENGTH_LONG).show();
            if (isLoadMore) {
                recyclerView.onLoadMoreComplete();
            } else {
                srlf.onRefreshComplete();
            }
        }
    }

    @Override
    public void successdata(String s) {
        // Reads the reply as JSON: code 0 shows the R.string.parse message, any other code is
        // silent, and text that is not JSON only prints a stack trace.
        try {
            JSONObject jsonObject = new JSONObject(s);
            int code = jsonObject.getInt("code");
            if (code == 0) {
                Toast.makeText(getActivity(), R.string.parse, Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadMore() {
        // Requests the current page, which the last successful reply already advanced.
        isLoadMore = true;
        baseMycollectionPresent.Mycollection(filter, page, sharedPreferencesUtil.getSP("token"));
    }

    @Override
    public void onRefresh() {
        // Starts over from page 1 so the reply replaces the whole list.
        isLoadMore = false;
        page = 1;
        baseMycollectionPresent.Mycollection(filter, page, sharedPreferencesUtil.getSP("token"));
    }

    @Override
    public void Mycollection(String topicId, boolean isFollow) {
        Log.e("id=====",""+topicId);
        // Uses the stored token at the moment of the call.
        baseMycollectionPresent.parse(topicId, sharedPreferencesUtil.getSP("token"), isFollow);
    }
}
