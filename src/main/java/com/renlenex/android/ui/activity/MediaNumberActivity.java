/*
 * Shows a media account's profile header, lets the user follow or unfollow it, and lists its news
 * in a pull-to-refresh list that loads further pages on scroll. onCreate finds the views, then
 * initType creates a MediaNumberPresent, binds this activity to it, requests the profile and wires
 * the list, so the views must exist before initType runs. The presenter answers through
 * getMediaNodata, subscribeMediaNodata and mediaNoNewsdata. Paging state lives in page and
 * isLoadMore: onRefresh and loadMore set them before each request, and mediaNoNewsdata reads them
 * when the answer arrives. Every request passes the mediaNo intent extra and the stored token.
 */
package com.renlenex.android.ui.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.finalteam.loadingviewfinal.OnLoadMoreListener;
import cn.finalteam.loadingviewfinal.RecyclerViewFinal;
import cn.finalteam.loadingviewfinal.SwipeRefreshLayoutFinal;
import cn.finalteam.loadingviewfinal.loadingview.style.AVLoadMoreView;
import cn.finalteam.loadingviewfinal.loadingview.style.LoadMoreStyle;

import com.bumptech.glide.Glide;
import com.renlenex.android.IntentContract;
import com.renlenex.android.R;
import com.renlenex.android.adapter.JournalismAdapter;
import com.renlenex.android.base.BaseActivity;
import com.renlenex.android.bean.Getmediano;
import com.renlenex.android.bean.Journalism;
import com.renlenex.android.ui.basepresent.BaseMediaNumberPresent;
import com.renlenex.android.ui.baseview.BaseMediaNumberInfoView;
import com.renlenex.android.ui.present.MediaNumberPresent;
import com.renlenex.android.utils.ConstantUtil;
import com.renlenex.android.utils.SharedPreferencesUtil;
import com.renlenex.android.utils.StringWith;
import com.renlenex.android.utils.WeiboDialogUtils;
import com.renlenex.android.widget.RecyclerItemDecoration;

import org.json.JSONException;
import org.json.JSONObject;

public class MediaNumberActivity extends BaseActivity implements BaseMediaNumberInfoView, SwipeRefreshLayout.OnRefreshListener, OnLoadMoreListener {
    SwipeRefreshLayoutFinal srlf;
    RecyclerViewFinal recyclerView;
    LinearLayout emptyView;
    /**
     * True while the pending list request is a load-more and false for a refresh; mediaNoNewsdata
     * uses it to choose between appending and replacing.
     */
    boolean isLoadMore;
    private Dialog loadingDialog;
    /**
     * Next page to request, starting at 1; onRefresh resets it, and it rises only after a
     * successful list response.
     */
    int page = 1;
    JournalismAdapter adapter;
    BaseMediaNumberPresent baseMediaNumberPresent;
    SharedPreferencesUtil sharedPreferencesUtil;
    ImageView headiconPath;
    TextView descs, uname, topicNum, fansNum, focusTag;
    /**
     * Last confirmed follow state of the media account; it is set from the profile and flipped
     * only after a successful reply in subscribeMediaNodata.
     */
    boolean flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_media_number);
        sharedPreferencesUtil = new SharedPreferencesUtil(this);
        setRightImag(R.mipmap.more);
        setStatusBarMode(MediaNumberActivity.this, true);
        // initView must come before initType, which uses srlf, recyclerView and emptyView;
        // sharedPreferencesUtil must also exist already for the token lookup.
        initView();
        initType(null);
    }

    /***监听***/
    @Override
    public void onclicklistener() {
        Dialog();
    }

    /***控件初始化***/
    private void initView() {
        srlf = (SwipeRefreshLayoutFinal) findViewById(R.id.srlf);
        recyclerView = (RecyclerViewFinal) findViewById(R.id.recyclerView);
        emptyView = (LinearLayout) findViewById(R.id.emptyView);
        headiconPath = (ImageView) findViewById(R.id.headiconPath);
        descs = (TextView) findViewById(R.id.descs);
        uname = (TextView) findViewById(R.id.uname);
        topicNum = (TextView) findViewById(R.id.topicNum);
        fansNum = (TextView) findViewById(R.id.fansNum);
        focusTag = (TextView) findViewById(R.id.focusTag);
    }

    /***举报dialog***/
    public void Dialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.more_layout, null);
        final Dialog dialog = new Dialog(this, R.style.common_dialog);
        dialog.setContentView(view);
        dialog.show();
        TextView more1 = (TextView) dialog.findViewById(R.id.more1);
        TextView more2 = (TextView) dialog.findViewById(R.id.more2);
        TextView more3 = (TextView) dialog.findViewById(R.id.more3);
        // The sheet shows only the report and cancel entries, because the first entry is hidden.
        more1.setVisibility(View.GONE);
        more2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the report screen with a fixed title and type "2", then closes the sheet.
                IntentContract.IntentReport(MediaNumberActivity.this, "评论举报问题", "2");
                dialog.dismiss();
            }
        });
        more3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // The window is adjusted after show(). Zero decor padding and MATCH_PARENT width with
        // BOTTOM gravity make the sheet span the full width at the bottom of the screen.
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();// 获取对话框当前的参数值
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;

        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
    }


    @Override
    protected boolean initIsOpenKeyboardEvent() {
        return false;
    }

    @Override
    public void showLoaddingDialog() {
        loadingDialog = WeiboDialogUtils.createLoadingDialog(MediaNumberActivity.this, getResources().getString(R.string.loading));
        loadingDialog.show();
    }

    @Override
    public void hideLoaddingDialog() {
        WeiboDialogUtils.closeDialog(loadingDialog);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Asks the refresh layout to refresh on every resume, with this activity as its listener
        // from initType, so the news list reloads from page 1 each time the screen returns.
        srlf.autoRefresh();
    }

    /***网络请求***/
    @Override
    public void initType(String type) {
        baseMediaNumberPresent = new MediaNumberPresent();
        baseMediaNumberPresent.bindHybridView(this);
        // The profile is requested once per creation here; the news list is loaded separately
        // through refresh and load-more.
        baseMediaNumberPresent.getMediaNo(getIntent().getStringExtra("mediaNo"), sharedPreferencesUtil.getSP("token"));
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
        // The adapter starts empty and is attached to the list only in mediaNoNewsdata after a
        // refresh.
        adapter = new JournalismAdapter(this);
    }

    @Override
    public void getMediaNodata(final Getmediano getmediano) {
        // Fills the header from the profile info. The follow label and its color both come from
        // isFocusTag, and flag keeps that state for the click handler below.
        Glide.with(this).load(StringWith.main(getmediano.getInfo().getHeadiconPath())).apply(ConstantUtil.options方).into(headiconPath);
        descs.setText(getmediano.getInfo().getDescs());
        uname.setText(getmediano.getInfo().getUname());
        topicNum.setText(getmediano.getInfo().getTopicNum() + getResources().getString(R.string.getmediano1));
        fansNum.setText(getmediano.getInfo().getFansNum() + getResources().getString(R.string.getmediano2));
        focusTag.setText(getmediano.getInfo().isFocusTag() ? " 已关注 " : " + 关注 ");
        focusTag.setTextColor(getmediano.getInfo().isFocusTag() ? getResources().getColor(R.color.gules) : getResources().getColor(R.color.black));
        flag = getmediano.getInfo().isFocusTag();
        focusTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // flag holds the current follow state
                if (flag) {
                    baseMediaNumberPresent.unSubscribeMediaNo(getIntent().getStringExtra("mediaNo"), sharedPreferencesUtil.getSP("token"));
                } else {
                    baseMediaNumberPresent.subscribeMediaNo(getIntent().getStringExtra("mediaNo"), sharedPreferencesUtil.getSP("token"));
                }
            }
        });
    }

    @Override
    public void subscribeMediaNodata(String s) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            // Any code other than 0, and any reply that fails to parse as JSON, leaves the label
            // and flag unchanged.
            if (jsonObject.getInt("code") == 0) {
                Toast.makeText(this, R.string.parse, Toast.LENGTH_LONG).show();
                // The label and color are set to the opposite of flag before flag is flipped, so
                // one success moves "followed" to "not followed" or back the other way.
                focusTag.setText(flag ? " + 关注 " : " 已关注 ");
                focusTag.setTextColor(flag ? getResources().getColor(R.color.black) : getResources().getColor(R.color.gules));
                flag = !flag;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void mediaNoNewsdata(Journalism journalism) {
        // Returns early if the list view is not bound.
        if (recyclerView == null) {
            return;
        }
        if (journalism.getCode() == 0) {
            // Load-more stays enabled until the pages requested so far cover totalRecord. For
            // example, with LISTNUMBER 10 and totalRecord 25, page 1 gives 10 > 25, which is
            // false, so load-more stays on; page 3 gives 30 > 25, so it turns off. Equal values
            // keep it on.
            if (page * ConstantUtil.LISTNUMBER > Integer.valueOf(journalism.getTotalRecord())) {
                recyclerView.setHasLoadMore(false);
            } else {
                recyclerView.setHasLoadMore(true);
            }
            // page advances only on success, so a failed request retries the same page.
            page++;
            if (isLoadMore) {
                adapter.addList(journalism.getList());
                recyclerView.onLoadMoreComplete();
            } else {
                // Only a refresh can show emptyView in place of the list; a load-more with no
                // items goes to addList as it is.
                if (journalism.getList() == null || journalism.getList().isEmpty() || journalism.getList().size() == 0) {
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
            // The adapter is reattached after a first load or refresh; a load-more keeps it, so the
            // list stays where it was.
            if (!isLoadMore) {
                recyclerView.setAdapter(adapter);
            }
        } else {
            // On a non-zero code the server message is shown and only the indicator that was
            // started is stopped; page stays unchanged.
            Toast.makeText(this, journalism.getMsg(), Toast.LENGTH_LONG).show();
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
        // Requests page, which mediaNoNewsdata has already moved past the last loaded page.
        baseMediaNumberPresent.mediaNoNews(page, getIntent().getStringExtra("mediaNo"), sharedPreferencesUtil.getSP("token"));
    }

    @Override
    public void onRefresh() {
        isLoadMore = false;
        // Restarting at page 1 makes mediaNoNewsdata replace the list instead of appending to it.
        page = 1;
        baseMediaNumberPresent.mediaNoNews(page, getIntent().getStringExtra("mediaNo"), sharedPreferencesUtil.getSP("token"));
    }
}
