/*
 * Shows one home column. On view creation it binds a JournalismPresent and sends three requests:
 * the first page of the column's news, the column banner and all media numbers. Their replies come
 * back through Journalismdata, columnBannerdata and allMediaNodata. page and isLoadMore are shared
 * state: refresh resets page to 1, each successful news reply advances it, and isLoadMore tells
 * the reply whether to append or replace. setTabPos must run before onCreateView, since the first
 * request reads columnId.
 */
package com.renlenex.android.ui.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import cn.finalteam.loadingviewfinal.OnLoadMoreListener;
import cn.finalteam.loadingviewfinal.RecyclerViewFinal;
import cn.finalteam.loadingviewfinal.SwipeRefreshLayoutFinal;
import cn.finalteam.loadingviewfinal.loadingview.style.AVLoadMoreView;
import cn.finalteam.loadingviewfinal.loadingview.style.LoadMoreStyle;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.renlenex.android.IntentContract;
import com.renlenex.android.R;
import com.renlenex.android.adapter.JournalismAdapter;
import com.renlenex.android.adapter.TabFragmentAdapter;
import com.renlenex.android.base.BaseFragment;
import com.renlenex.android.bean.Allmediano;
import com.renlenex.android.bean.Banner;
import com.renlenex.android.bean.Journalism;
import com.renlenex.android.ui.basepresent.BaseJournalismPresent;
import com.renlenex.android.ui.baseview.BaseJournalismInfoView;
import com.renlenex.android.ui.present.JournalismPresent;
import com.renlenex.android.utils.ConstantUtil;
import com.renlenex.android.utils.SharedPreferencesUtil;
import com.renlenex.android.utils.StringWith;
import com.renlenex.android.utils.WeiboDialogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One home column: its banner, the strip of all media numbers and its news, 20 per page, with
 * pull-to-refresh and load-more.
 */
public class JournalismFragment extends BaseFragment implements BaseJournalismInfoView, SwipeRefreshLayout.OnRefreshListener, OnLoadMoreListener {
    /**
     * Next page to ask for. It starts at 1 and is raised after each successful news reply, so it
     * always points one past the last page shown.
     */
    int page = 1;
    RecyclerViewFinal recyclerView;
    JournalismAdapter adapter;
    SwipeRefreshLayoutFinal srlf;
    LinearLayout emptyView;
    ImageView iv_banner;
    TabLayout tb_media;
    ViewPager vp_media;
    BaseJournalismPresent baseJournalismPresent;
    SharedPreferencesUtil sharedPreferencesUtil;
    /**
     * Set just before each news request and read when its reply arrives, so it picks append or
     * replace for that reply.
     */
    boolean isLoadMore;
    private Dialog loadingDialog;
    /**
     * columnId is sent with every news and banner request; it stays null if setTabPos was never
     * called.
     */
    String columnId, codeEn;

    /**
     * HomepageFragment passes the column before this fragment is attached.
     */
    public void setTabPos(String columnId, String codeEn) {
        this.columnId = columnId;
        this.codeEn = codeEn;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_journalism, container, false);
        // Supplies the token read fresh for each request.
        sharedPreferencesUtil = new SharedPreferencesUtil(getActivity());
        initView(view);
        initType(null);
        return view;
    }

    private void initView(View view) {
        recyclerView = (RecyclerViewFinal) view.findViewById(R.id.recyclerView);
        srlf = (SwipeRefreshLayoutFinal) view.findViewById(R.id.srlf);
        emptyView = (LinearLayout) view.findViewById(R.id.emptyView);
        iv_banner = view.findViewById(R.id.iv_banner);
        tb_media = view.findViewById(R.id.tb_media);
        vp_media = view.findViewById(R.id.vp_media);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        AVLoadMoreView avLoadMoreView = LoadMoreStyle.getAVLoadMoreViewFactory(getContext());
        avLoadMoreView.setIndicatorColor(getResources().getColor(R.color.background));
        avLoadMoreView.setIndicatorId(0);
        recyclerView.setLoadMoreView(avLoadMoreView);
        srlf.setOnRefreshListener(this);
        recyclerView.setOnLoadMoreListener(this);
        // With no rows, the list shows emptyView instead.
        recyclerView.setEmptyView(emptyView);
        // The row's close popups cast the adapter's Context to Activity.
        adapter = new JournalismAdapter(getActivity());
    }

    @Override
    public void loadMore() {
        // page is not touched here, because it already points to the next page.
        isLoadMore = true;
        baseJournalismPresent.Journalism(columnId, page, sharedPreferencesUtil.getSP("token"));
    }

    @Override
    public void onRefresh() {
        // Clears load-more mode and returns to page 1, so the reply replaces the list instead of
        // appending to it.
        isLoadMore = false;
        page = 1;
        baseJournalismPresent.Journalism(columnId, page, sharedPreferencesUtil.getSP("token"));
    }

    @Override
    public void initType(String type) {
        baseJournalismPresent = new JournalismPresent();
        baseJournalismPresent.bindHybridView(this);
        // Only this request depends on page; the banner and media requests are sent once per view
        // creation.
        baseJournalismPresent.Journalism(columnId, page, sharedPreferencesUtil.getSP("token"));
        baseJournalismPresent.columnBanner(columnId, sharedPreferencesUtil.getSP("token"));
        baseJournalismPresent.allMediaNo(sharedPreferencesUtil.getSP("token"));
    }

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
    public void Journalismdata(Journalism journalism) {
        // A reply that arrives while the list view is unset is dropped.
        if (recyclerView == null) {
            return;
        }
        if (journalism.getCode() == 0) {
            // Load-more stays on while the pages so far cannot cover the total. With 20 per page
            // and totalRecord "45": on page 2, 40 > 45 is false, so it stays on; on page 3, 60 >
            // 45 is true, so it turns off. totalRecord must parse as an int.
            if (page * ConstantUtil.LISTNUMBER > Integer.valueOf(journalism.getTotalRecord())) {
                recyclerView.setHasLoadMore(false);
            } else {
                recyclerView.setHasLoadMore(true);
            }
            // Advanced after any successful reply, even an empty one.
            page++;
            if (isLoadMore) {
                // Load-more appends the page to the rows already held by the adapter.
                adapter.addList(journalism.getList());
                recyclerView.onLoadMoreComplete();
            } else {
                // An empty or missing first page swaps the list for the empty view and leaves the
                // adapter's old rows as they were.
                if (journalism.getList() == null || journalism.getList().isEmpty()) {
                    emptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    adapter.setList(journalism.getList());
                }
            }
            if (srlf != null) {
                srlf.onRefreshComplete();
            }
            // The adapter is attached only for a first page or a refresh; load-more keeps the one
            // already attached.
            if (!isLoadMore) {
                recyclerView.setAdapter(adapter);
            }
        } else {
            // On a failed reply, msg is shown and page stays as it was, so the next pull or
            // load-more asks for the same page again.
            Toast.makeText(getContext(), journalism.getMsg(), Toast.LENGTH_LONG).show();
            if (isLoadMore) {
                recyclerView.onLoadMoreComplete();
            } else {
                // Ends the refresh spinner that started the failed first-page request.
                srlf.onRefreshComplete();
            }
        }
    }

    /**
     * Shows the first banner picture, or hides the banner when the column has none.
     */
    @Override
    public void columnBannerdata(Banner banner) {
        if (banner.getInfo() == null || banner.getInfo().isEmpty()) {
            iv_banner.setVisibility(View.GONE);
            return;
        }
        // Captured as a final local for the click listener, taken from the same first entry as the
        // picture.
        final String srcUrl = banner.getInfo().get(0).getSrcUrl();
        iv_banner.setVisibility(View.VISIBLE);
        Glide.with(getActivity()).load(StringWith.main(banner.getInfo().get(0).getPicLink())).apply(ConstantUtil.options方).into(iv_banner);
        iv_banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty link leaves the banner shown but makes a tap do nothing.
                if (!TextUtils.isEmpty(srcUrl)) {
                    IntentContract.IntentWebView(getActivity(), srcUrl);
                }
            }
        });
    }

    /**
     * The reply to this request is not used.
     */
    @Override
    public void subscribeMediaNodata(String data) {
    }

    /**
     * One tab per media number. The pages are view-less, so the pager only drives the tabs, and a
     * tap on a tab, selected or not, opens that media number's page.
     */
    @Override
    public void allMediaNodata(final Allmediano allmediano) {
        List<Fragment> fragments = new ArrayList<>();
        // One blank page per media number, so tab positions match indexes in allmediano's info,
        // which must not be null.
        for (int i = 0; i < allmediano.getInfo().size(); i++) {
            fragments.add(new MyFragment());
        }
        TabFragmentAdapter tabAdapter = new TabFragmentAdapter(fragments, allmediano, getChildFragmentManager(), getActivity());
        vp_media.setAdapter(tabAdapter);
        tb_media.setTabMode(TabLayout.MODE_SCROLLABLE);
        tb_media.setupWithViewPager(vp_media);
        // Custom tab views go on after setupWithViewPager, since that call rebuilds the tabs from
        // the adapter and would replace views set earlier.
        for (int i = 0; i < tb_media.getTabCount(); i++) {
            tb_media.getTabAt(i).setCustomView(tabAdapter.getTabView(i));
        }
        // The listener is added after setup, so the tab selected during setup does not open a
        // page.
        tb_media.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tab position indexes the same info list the pages were built from.
                IntentContract.IntentMediaNumber(getActivity(), allmediano.getInfo().get(tab.getPosition()).getMediaNo());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Tapping the tab that is already selected opens its page as well.
                onTabSelected(tab);
            }
        });
    }
}
