/*
 * Shows a paged video list with pull-to-refresh and load-more, and sends the follow, like, collect
 * and share actions raised for its items. initView builds the list and its scroll listener, and
 * initType then creates the presenter that every request goes through. Paging works through page
 * and isLoadMore: loadMore and onRefresh set them, and videoNewsdata reads them, as in the topic
 * list. Sharing takes three steps: Getstatus stores the item and asks for its status,
 * getstatusdata opens the share dialog from the stored fields, and ShareSheet sends the chosen
 * action for the stored idus, with results arriving in successdata. Playing videos are released on
 * scroll, pause and visibility changes.
 */
package com.renlenex.android.ui.fragment;

import android.app.Dialog;
import android.app.Service;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.finalteam.loadingviewfinal.OnLoadMoreListener;
import cn.finalteam.loadingviewfinal.RecyclerViewFinal;
import cn.finalteam.loadingviewfinal.SwipeRefreshLayoutFinal;
import cn.finalteam.loadingviewfinal.loadingview.style.AVLoadMoreView;
import cn.finalteam.loadingviewfinal.loadingview.style.LoadMoreStyle;

import com.renlenex.android.R;
import com.renlenex.android.adapter.VideoListAdapter;
import com.renlenex.android.base.BaseFragment;
import com.renlenex.android.bean.VideoNews;
import com.renlenex.android.ui.basepresent.BaseVideoPresent;
import com.renlenex.android.ui.baseview.BaseVideoInfoView;
import com.renlenex.android.ui.interfaces.FocusNum;
import com.renlenex.android.ui.interfaces.FocusNumUtils;
import com.renlenex.android.ui.interfaces.ShareSheet;
import com.renlenex.android.ui.interfaces.ShareSheetUtils;
import com.renlenex.android.ui.interfaces.Getstatus;
import com.renlenex.android.ui.interfaces.GetstatusUtils;
import com.renlenex.android.ui.present.VideoPresent;
import com.renlenex.android.utils.UmengShareUtils;
import com.renlenex.android.utils.ConstantUtil;
import com.renlenex.android.utils.SharedPreferencesUtil;
import com.renlenex.android.utils.WeiboDialogUtils;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频
 */
public class VideoFragment extends BaseFragment implements Getstatus, FocusNum, BaseVideoInfoView, SwipeRefreshLayout.OnRefreshListener, OnLoadMoreListener, ShareSheet {
    /**
     * Next 1-based page to request. It is reset by onRefresh and incremented by each successful
     * videoNewsdata.
     */
    int page = 1;
    RecyclerViewFinal recyclerView;
    VideoListAdapter adapter;
    SwipeRefreshLayoutFinal srlf;
    BaseVideoPresent baseVideoPresent;
    SharedPreferencesUtil sharedPreferencesUtil;
    LinearLayout emptyView;
    /**
     * True while the pending request is a load-more, which makes videoNewsdata append instead of
     * replace.
     */
    boolean isLoadMore;
    private Dialog loadingDialog;

    /**
     * Item last passed to Getstatus. These fields stay null until that first call, so ShareSheet
     * before then passes a null id.
     */
    String idus, userhead, shareh5, title, brief;

    @Nullable
    @Override
    public View onCreateView(
            LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.activity_video, container, false);
        sharedPreferencesUtil = new SharedPreferencesUtil(getActivity());
        initView(view);
        initType(null);
        return view;
    }

    @Override
    public void ShareSheet(String type, boolean collection, boolean fabulous, boolean uninterested) {
        Log.e("FriendLeagueshare", type + "=====");
        if ("collection".equals(type)) {
            baseVideoPresent.collect(idus, sharedPreferencesUtil.getSP("token"), collection);
        }
        if ("fabulous".equals(type)) {
            baseVideoPresent.parse(idus, sharedPreferencesUtil.getSP("token"), fabulous);

        }
        if ("uninterested".equals(type)) {
            baseVideoPresent.interest(idus, sharedPreferencesUtil.getSP("token"), uninterested);

        }
        if ("complaint".equals(type)) {
        }
    }

    private void initView(View view) {
        recyclerView = (RecyclerViewFinal) view.findViewById(R.id.recyclerView_vide);
        srlf = (SwipeRefreshLayoutFinal) view.findViewById(R.id.srlf_vide);
        emptyView = (LinearLayout) view.findViewById(R.id.emptyView_vide);
        LinearLayout Layout = (LinearLayout) view.findViewById(R.id.Layout);
        initAfterSetContentView(getActivity(), Layout);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity()); //创建布局管理
        recyclerView.setLayoutManager(manager);
        AVLoadMoreView avLoadMoreView = LoadMoreStyle.getAVLoadMoreViewFactory(getContext());
        avLoadMoreView.setIndicatorColor(getResources().getColor(R.color.background));
        avLoadMoreView.setIndicatorId(0);
        recyclerView.setLoadMoreView(avLoadMoreView);
        srlf.setOnRefreshListener(this);
        recyclerView.setOnLoadMoreListener(this);
        recyclerView.setEmptyView(emptyView);

        // Created here but attached only by the first successful refresh reply in videoNewsdata.
        adapter = new VideoListAdapter(getActivity());
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Top edge of the first visible child, which goes negative once that row is partly
                // scrolled off. Pull-to-refresh is enabled only at zero or above, so a child at
                // -40 disables it and a swipe mid-list scrolls instead of refreshing.
                int topRowVerticalPosition = (recyclerView == null || recyclerView.getChildCount() == 0) ? 0 : recyclerView.getChildAt(0).getTop();
                srlf.setEnabled(topRowVerticalPosition >= 0);

                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager == null) {
                    return;
                }
                if (!(layoutManager instanceof LinearLayoutManager)) {
                    return;
                }
                // Asks for transient audio focus on every scroll callback, with no listener for
                // focus changes.
                AudioManager audioManager = (AudioManager) getActivity().getSystemService(Service.AUDIO_SERVICE);
                audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC,
                        AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                linearLayoutManager.findFirstVisibleItemPosition();
                // Both branches release, so scrolling in either direction stops any playing video.
                if (dy < 0) {
                    JCVideoPlayer.releaseAllVideos();
                } else {
                    JCVideoPlayer.releaseAllVideos();
                }

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Also released whenever the scroll state changes, for example when a drag starts.
                JCVideoPlayer.releaseAllVideos();
            }
        });

    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops playback when the fragment is paused.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Released both when the fragment becomes visible and when it is hidden, so a change of
        // visibility never leaves a video playing.
        if (isVisibleToUser) {
            JCVideoPlayer.releaseAllVideos();
            Log.e("COLUMNNEWS1", "相当于onResume");
        } else {
            JCVideoPlayer.releaseAllVideos();
            Log.e("COLUMNNEWS1", "相当于onpause");
        }
    }


    @Override
    public void loadMore() {
        // Set before the request so the reply is appended. page already points to the next page.
        isLoadMore = true;
        baseVideoPresent.videoNews(page, sharedPreferencesUtil.getSP("token"));
    }

    @Override
    public void onRefresh() {
        isLoadMore = false;
        // Resets paging so the reply replaces the list from page 1.
        page = 1;
        baseVideoPresent.videoNews(page, sharedPreferencesUtil.getSP("token"));

    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers this fragment to receive subscribe, share-action and status callbacks raised
        // elsewhere. Done on every resume, because the detail screens and FocusNumFragment take
        // these callbacks over while they are open.
        FocusNumUtils.setFocusNum(this);
        ShareSheetUtils.setShareSheet(this);
        GetstatusUtils.setGetstatus(this);
        // autoRefresh runs onRefresh, so every resume reloads from page 1.
        srlf.autoRefresh();
    }

    @Override
    public void initType(String sortType) {
        // Only the presenter is set up here. The list was already configured in initView, which
        // runs first.
        baseVideoPresent = new VideoPresent();
        baseVideoPresent.bindHybridView(this);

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

    /**
     * 新闻资讯
     */
    @Override
    public void videoNewsdata(VideoNews videoNews) {
        if (recyclerView == null) {
            return;
        }
        // A code of 0 is success. For example, if LISTNUMBER were 10 and totalRecord were 15, page
        // 2 gives 20 > 15, so load-more is switched off. A non-numeric totalRecord makes
        // Integer.valueOf throw.
        if (videoNews.getCode() == 0) {
            //如果说到拉取的底线，取消滑动事件
            if (page * ConstantUtil.LISTNUMBER > Integer.valueOf(videoNews.getTotalRecord())) {
                recyclerView.setHasLoadMore(false);

            } else {
                recyclerView.setHasLoadMore(true);
            }
            // Advanced after refresh replies too, so the next loadMore asks for page 2.
            page++;
            if (isLoadMore) {
                adapter.addList(videoNews.getList());
                recyclerView.onLoadMoreComplete();
            } else {
                // An empty or null list on refresh hides the list and shows emptyView. A load-more
                // reply is handed to addList unchecked.
                if (videoNews.getList() == null || videoNews.getList().isEmpty() || videoNews.getList().size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);

                } else {
                    emptyView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    // The adapter also receives the saved token along with the rows.
                    adapter.setList(videoNews.getList(), sharedPreferencesUtil.getSP("token"));
                }
            }
            if (srlf != null) {
                srlf.onRefreshComplete();
            }

            if (!isLoadMore) {
                recyclerView.setAdapter(adapter);
            }
        } else {
            // On failure, the server message is shown and the running spinner is stopped. page
            // stays the same, so the next try asks for the same page.
            Toast.makeText(getContext(), videoNews.getMsg(), Toast.LENGTH_LONG).show();
            if (isLoadMore) {
                recyclerView.onLoadMoreComplete();
            } else {
                srlf.onRefreshComplete();
            }
        }
    }

    @Override
    public void FocusNum(String id, boolean isSubscribe) {
        Log.e("id=====", id + isSubscribe);
        if (isSubscribe) {
            baseVideoPresent.subscribeMediaNo(id, sharedPreferencesUtil.getSP("token"));
        } else {
            baseVideoPresent.unSubscribeMediaNo(id, sharedPreferencesUtil.getSP("token"));
        }

    }

    @Override
    public void subscribeMediaNodata(String data) {
        // Parses the reply as JSON and shows a toast only when code is 0. Malformed JSON or a
        // missing code is caught and printed, and nothing is shown.
        try {
            JSONObject jsonObject = new JSONObject(data);
            int code = jsonObject.getInt("code");
            if (code == 0) {
                Toast.makeText(getActivity(), R.string.parse, Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getstatusdata(com.renlenex.android.bean.Getstatus getstatus) {
        // Builds the share dialog from the fields that the last Getstatus call stored, together
        // with the status that was just returned.
        UmengShareUtils.showShareDialog(getActivity(), userhead, shareh5, title, brief, false, getstatus);
    }

    @Override
    public void successdata(String data, String type) {
        // type names the action that finished: parse, interest or collect. Other types, and any
        // non-zero code, show no message. JSON errors are printed and swallowed.
        try {
            JSONObject jsonObject = new JSONObject(data);
            int code = jsonObject.getInt("code");
            if (code == 0) {
                if ("parse".equals(type)) {
                    Toast.makeText(getActivity(), R.string.parse, Toast.LENGTH_LONG).show();
                }
                if ("interest".equals(type)) {
                    Toast.makeText(getActivity(), R.string.parse, Toast.LENGTH_LONG).show();
                }
                if ("collect".equals(type)) {
                    Toast.makeText(getActivity(), R.string.parse, Toast.LENGTH_LONG).show();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void Getstatus(String idus, String userhead, String shareh5, String title, String brief) {
        // The fields are stored before the status request because getstatusdata builds the share
        // dialog from them. ShareSheet also acts on idus.
        this.idus = idus;
        this.userhead = userhead;
        this.shareh5 = shareh5;
        this.title = title;
        this.brief = brief;
        // Sent only after the fields are stored, so the reply in getstatusdata sees this item.
        baseVideoPresent.getstatus(idus, sharedPreferencesUtil.getSP("token"));

    }
}
