/*
 * Feeds a RecyclerView of video news rows, each showing a source, author avatar, title, comment
 * count, a follow box and a share button. Rows whose video type is "iframe" or "flash" play in an
 * embedded WebView started by the play image, and every other row plays through the JCVideoPlayer
 * list player. setList supplies both the rows and the login token, and addList appends more rows.
 * The token decides whether follow and share act directly or send the user to sign-in. Each
 * position is its own view type and holders are made non-recyclable, so a holder stays with the
 * row it was created for.
 */
package com.renlenex.android.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.renlenex.android.IntentContract;
import com.renlenex.android.R;
import com.renlenex.android.bean.VideoNews;
import com.renlenex.android.ui.interfaces.FocusNumUtils;
import com.renlenex.android.ui.interfaces.GetstatusUtils;
import com.renlenex.android.utils.ConstantUtil;
import com.renlenex.android.utils.UmengShareUtils;
import com.renlenex.android.utils.StringWith;
import com.renlenex.android.widget.CircleImageView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.List;

public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.MyViewHolder> {
    /**
     * Starts empty, so getItemCount is 0 before any list arrives; setList may replace it with the
     * caller's own list object.
     */
    List<VideoNews.ListBean> items = new ArrayList<>();
    Context context;
    LayoutInflater mInflater;
    /**
     * Login token taken only from setList; null or empty means signed out, which sends follow taps
     * to sign-in and shares straight to the share dialog.
     */
    String token;

    public VideoListAdapter(Context context) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * Appends rows and redraws the whole list; a null list is ignored, and the token stays as last
     * set.
     */
    public void addList(List<VideoNews.ListBean> data) {
        if (data == null)
            return;
        items.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Keeps a reference to data rather than copying it, so later addList calls append into the
     * caller's list; a null list returns early without updating the token either.
     */
    public void setList(List<VideoNews.ListBean> data, String tokenstr) {
        if (data == null)
            return;
        items = data;
        token = tokenstr;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_videoview, null);
        MyViewHolder myViewHolder = new MyViewHolder(inflate);
        // Marked non-recyclable so this holder, with its player and WebView state, is not rebound
        // to a different row.
        myViewHolder.setIsRecyclable(false);
        return myViewHolder;
    }

    @Override
    @SuppressLint("NewApi")
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        // Falls back to an empty URL when the row has none, so the log call and player setup get a
        // non-null string.
        String str = "";
        if (items.get(position).getVideoUrl() != null) {
            str = items.get(position).getVideoUrl();
        }
        Log.e("COLUMN", str);
        final String picUrls = items.get(position).getPicUrl();
        holder.source.setText(items.get(position).getSource());
        // Copy of str that can be captured by the play listener below, which Java forbids for str
        // itself because it is reassigned above.
        String finalStr = str;
        // Web-embedded types show the WebView and hide the native player, and leave Layout as
        // inflated; any other type, including a null type since equals is called on the literal,
        // goes to the list player with the row title.
        if ("iframe".equals(items.get(position).getVideoType()) || "flash".equals(items.get(position).getVideoType())) {
            holder.jcVideoPlayer.setVisibility(View.GONE);
            holder.webview.setVisibility(View.VISIBLE);
        } else {
            holder.jcVideoPlayer.setVisibility(View.VISIBLE);
            holder.Layout.setVisibility(View.GONE);
            holder.webview.setVisibility(View.GONE);
            holder.jcVideoPlayer.setUp(str, JCVideoPlayerStandard.SCREEN_LAYOUT_LIST, items.get(position).getTitle());
        }
        // Both images load only when a context exists; the cover goes into the player's thumbnail
        // even for web rows, and the avatar uses the avatar options.
        if (context != null) {
            Glide.with(context).load(StringWith.main(picUrls)).apply(ConstantUtil.options方).into(holder.jcVideoPlayer.thumbImageView);
            Glide.with(context).load(StringWith.main(items.get(position).getUserHead())).apply(ConstantUtil.options头像).into(holder.headportrait);
        }
        // Tapping the row opens the details screen with the row id, video type and avatar URL,
        // read at the position captured at bind time.
        holder.videoview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentContract.IntentVideo_details(context, items.get(position).get_id(), items.get(position).getVideoType(), items.get(position).getUserHead());
            }
        });
        // Followed rows get a checked box, the followed label and the gules color; others get the
        // add-follow label in black.
        holder.focusTag.setChecked(items.get(position).isFocusTag());
        holder.focusTag.setText(items.get(position).isFocusTag() ? " 已关注 " : " + 关注 ");
        holder.focusTag.setTextColor(items.get(position).isFocusTag() ? context.getResources().getColor(R.color.gules) : context.getResources().getColor(R.color.black));
        // Joining with "" turns the count into text; passing the int straight to setText would
        // make it look up a string resource id.
        holder.discussNum.setText(items.get(position).getDiscussNum() + "");
        holder.focusTag.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Signed in: the box keeps the user's choice, its label and color are updated to
                // match, and FocusNumUtils gets the media number with the new state.
                if (!TextUtils.isEmpty(token)) {
                    if (isChecked) {
                        holder.focusTag.setChecked(true);
                        holder.focusTag.setText(" 已关注 ");
                        holder.focusTag.setTextColor(context.getResources().getColor(R.color.gules));
                    } else {
                        holder.focusTag.setChecked(false);
                        holder.focusTag.setText(" + 关注 ");
                        holder.focusTag.setTextColor(context.getResources().getColor(R.color.black));
                    }
                    FocusNumUtils.FocusNum(items.get(position).getMediaNo(), isChecked);
                } else {
                    // Signed out: the box is set to the opposite of the tap and the sign-in screen
                    // opens.
                    if (isChecked) {
                        holder.focusTag.setChecked(false);
                    } else {
                        holder.focusTag.setChecked(true);
                    }
                    IntentContract.IntentSignin(context);
                }
            }
        });
        // The same cover also fills the picUrl image, which the play handler hides when web
        // playback starts.
        if (context != null) {
            Glide.with(context).load(StringWith.main(picUrls)).apply(ConstantUtil.options方).into(holder.picUrl);
        }
        holder.title.setText(items.get(position).getTitle());
        // Play is only wired for web playback: it hides the title, cover and play image, enables
        // JavaScript, wide viewport, overview zoom and plugins, then loads the video URL into the
        // WebView.
        holder.bofang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.title.setVisibility(View.GONE);
                holder.picUrl.setVisibility(View.GONE);
                holder.bofang.setVisibility(View.GONE);
                WebSettings webSettings = holder.webview.getSettings();
                webSettings.setJavaScriptEnabled(true);

                webSettings.setUseWideViewPort(true); //将图片调整到适合webview的大小
                webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
                //设置是否显示缩放按钮，默认false
                webSettings.setBuiltInZoomControls(true);
                //设置是否支持缩放
                webSettings.setSupportZoom(true);
                //在安卓5.0以后WebView不会默认加载http与https混合的内容，所以这里设置允许执行混合内容。即允许加载HTTP中含有HTTPS的内容
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
                }
                webSettings.setPluginState(WebSettings.PluginState.ON);

                holder.webview.loadUrl(finalStr);
            }
        });
        // Sharing first stops playback, reloading the page for web rows or releasing every JC
        // player otherwise, then shares a detail-page link built from the row id with the title
        // and brief.
        holder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("iframe".equals(items.get(position).getVideoType()) || "flash".equals(items.get(position).getVideoType())) {
                    holder.webview.reload();
                } else {
                    JCVideoPlayer.releaseAllVideos();
                }
                // With a token the share goes through GetstatusUtils; without one the share dialog
                // opens directly, which needs context to be an Activity because of the cast.
                if (!TextUtils.isEmpty(token)) {
                    GetstatusUtils.Getstatus(items.get(position).get_id(), items.get(position).getUserHead(), "http://m.newsportal.example/detail/?classid=" + items.get(position).get_id(), items.get(position).getTitle(), items.get(position).getBrief());
                } else {
                    UmengShareUtils.showShareDialog((Activity) context, items.get(position).getUserHead(), "http://m.newsportal.example/detail/?classid=" + items.get(position).get_id(), items.get(position).getTitle(), items.get(position).getBrief(), false, null);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets its own view type, so RecyclerView never matches a holder made for
        // one row with another row.
        return position;
    }


    /**
     * Holds the row's views, looked up once from item_videoview when the holder is created.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        JCVideoPlayerStandard jcVideoPlayer;
        CheckBox focusTag;
        TextView discussNum;
        TextView source;
        LinearLayout video_details;
        WebView webview;
        ImageView picUrl;
        RelativeLayout Layout;
        ImageView bofang;
        TextView title;
        ImageView share;
        CircleImageView headportrait;
        RelativeLayout videoview;

        public MyViewHolder(View itemView) {
            super(itemView);
            jcVideoPlayer = (JCVideoPlayerStandard) itemView.findViewById(R.id.videoplayer);
            video_details = (LinearLayout) itemView.findViewById(R.id.video_details);
            headportrait = (CircleImageView) itemView.findViewById(R.id.headportrait);
            headportrait = (CircleImageView) itemView.findViewById(R.id.headportrait);
            source = (TextView) itemView.findViewById(R.id.source);
            webview = (WebView) itemView.findViewById(R.id.webview);
            focusTag = (CheckBox) itemView.findViewById(R.id.focusTag);
            discussNum = (TextView) itemView.findViewById(R.id.discussNum);
            picUrl = (ImageView) itemView.findViewById(R.id.picUrliv);
            title = (TextView) itemView.findViewById(R.id.titletv);
            Layout = (RelativeLayout) itemView.findViewById(R.id.Layout);
            bofang = (ImageView) itemView.findViewById(R.id.bofang);
            share = (ImageView) itemView.findViewById(R.id.share);
            videoview = (RelativeLayout) itemView.findViewById(R.id.videoview);
        }
    }
}
