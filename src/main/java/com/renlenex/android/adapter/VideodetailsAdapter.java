/*
 * Lists the comments under a video with avatar, user name, city, text, time and a like box with
 * its count. setList replaces the rows and addList appends to them. The login token is read from
 * shared preferences on each like tap, so signing in takes effect without a rebind. A like sends
 * the row id through VideodetailsUtils and shows the count plus one locally, while unliking is
 * refused. The more button opens a bottom dialog whose options copy the comment text, open a
 * report screen, or close it.
 */
package com.renlenex.android.adapter;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.renlenex.android.IntentContract;
import com.renlenex.android.R;
import com.renlenex.android.bean.News;
import com.renlenex.android.ui.interfaces.VideodetailsUtils;
import com.renlenex.android.utils.ConstantUtil;
import com.renlenex.android.utils.SharedPreferencesUtil;
import com.renlenex.android.utils.StringWith;
import com.renlenex.android.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class VideodetailsAdapter extends RecyclerView.Adapter<VideodetailsAdapter.MyViewHolder> {
    /**
     * Starts empty; setList may swap in the caller's list object, and addList then appends into
     * that list.
     */
    List<News.ListBean> items = new ArrayList<>();
    Context context;
    LayoutInflater mInflater;
    /**
     * Read for the token on every like tap rather than once at construction.
     */
    SharedPreferencesUtil sharedPreferencesUtil;

    public VideodetailsAdapter(Context context) {
        this.sharedPreferencesUtil = new SharedPreferencesUtil(context);
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * Appends rows and redraws everything; null is ignored.
     */
    public void addList(List<News.ListBean> data) {
        if (data == null)
            return;
        items.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Keeps a reference to data instead of copying it; null leaves the current rows in place.
     */
    public void setList(List<News.ListBean> data) {
        if (data == null)
            return;
        items = data;
        notifyDataSetChanged();
    }


    @Override
    public long getItemId(int i) {
        // Ids are the positions themselves, so a row's id changes if rows before it are added or
        // removed.
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        // One view type per position keeps each holder tied to a single row.
        return position;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated against the parent without attaching, so the layout's own width and height
        // params are applied.
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_videodetails, viewGroup, false);
        MyViewHolder myViewHolder = new MyViewHolder(inflate);
        // Kept out of recycling, so the like listener attached in onBindViewHolder stays with this
        // row's holder.
        myViewHolder.setIsRecyclable(false);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        Log.e("position", position + "");
        if (context != null) {
            Glide.with(context).load(StringWith.main(items.get(position).getUserHead())).apply(ConstantUtil.options头像).into(holder.headportrait);
        }
        holder.userName.setText(items.get(position).getUserName());
        holder.userCity.setText(items.get(position).getUserCity());
        holder.newsTitle.setText(items.get(position).getContent());
        Log.e("position", items.get(position).getContent());
        holder.ctimeStr.setText(items.get(position).getCtimeStr());
        // Stored like state and count are shown first; a local like changes only the displayed
        // text, not the row data.
        holder.praiseTag.setChecked(items.get(position).isPraiseTag());
        holder.praiseNum.setText(items.get(position).getPraiseNum() + "");
        holder.praiseTag.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // With a token, checking shows the stored count plus one and sends a like for the
                // row id; getPraiseNum() + 1 runs before the string join, so a stored 12 shows as
                // 13, not 121.
                if (!TextUtils.isEmpty(sharedPreferencesUtil.getSP("token"))) {
                    if (isChecked == true) {
                        holder.praiseNum.setText(items.get(position).getPraiseNum() + 1 + "");
                        VideodetailsUtils.videodetails(items.get(position).get_id());
                    } else {
                        // Unchecking is refused: the box is turned back on and a toast says the
                        // comment is already liked.
                        holder.praiseTag.setChecked(true);
                        Toast.makeText(context, "已点赞", Toast.LENGTH_LONG).show();
                    }

                } else {
                    // Without a token the box is cleared and the sign-in screen opens.
                    holder.praiseTag.setChecked(false);
                    IntentContract.IntentSignin(context);
                }
            }
        });
        holder.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the comment text, which the dialog's copy option puts on the clipboard.
                Dialog(items.get(position).getContent());
            }
        });
    }

    /**
     * Builds and shows a bottom dialog whose three options copy the given text, open the report
     * screen, or just close; each option dismisses the dialog.
     */
    public void Dialog(final String itemsconnect) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.more_layout, null);//设置弹框布局
        final Dialog dialog = new Dialog(context, R.style.common_dialog);
        dialog.setContentView(contentView);
        dialog.show();

        // Views are found in the dialog's own content, which setContentView installed before
        // show().
        TextView more1 = (TextView) dialog.findViewById(R.id.more1);
        TextView more2 = (TextView) dialog.findViewById(R.id.more2);
        TextView more3 = (TextView) dialog.findViewById(R.id.more3);
        more1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //获取剪贴板管理器：
                ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies itemsconnect as plain text; from the more button this is the comment
                // content.
                cm.setText(itemsconnect);
                Toast.makeText(context, "链接已复制成功！", Toast.LENGTH_LONG).show();
                dialog.dismiss();
            }
        });
        more2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the report screen with its fixed title text and type "1".
                IntentContract.IntentReport(context,"评论举报问题","1");
                dialog.dismiss();
            }
        });
        more3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Clearing the decor padding, then applying MATCH_PARENT width and BOTTOM gravity after
        // show(), makes the dialog span the screen width and sit at the bottom.
        Window win = dialog.getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        win.setAttributes(lp);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holds a comment row's views, found once from item_videodetails when the holder is created.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        CircleImageView headportrait;
        TextView newsTitle;
        TextView ctimeStr;
        CheckBox praiseTag;
        TextView praiseNum;
        TextView userCity;
        TextView userName;
        ImageView more;

        public MyViewHolder(View itemView) {
            super(itemView);
            headportrait = (CircleImageView) itemView.findViewById(R.id.headportrait);
            newsTitle = (TextView) itemView.findViewById(R.id.newsTitle);
            ctimeStr = (TextView) itemView.findViewById(R.id.ctimeStr);
            praiseTag = (CheckBox) itemView.findViewById(R.id.praiseTag);
            praiseNum = (TextView) itemView.findViewById(R.id.praiseNum);
            userCity = (TextView) itemView.findViewById(R.id.userCity);
            userName = (TextView) itemView.findViewById(R.id.userName);
            more = (ImageView) itemView.findViewById(R.id.more);
        }
    }
}
