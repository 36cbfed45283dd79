/*
 * Builds a list popup from a fixed string list, an adapter and a click listener, all set up in the
 * constructor. showPopup then places that content at an anchor view and shows it. The popup window
 * is created on the first showPopup call and reused afterwards. The anchor is kept so the
 * follow-up popup opens in the same place. showPopup must run before any item click, because the
 * click handler dismisses that window.
 */
package com.renlenex.android.widget;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renlenex.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a three-item popup at an anchor view. Every item closes it, and the item at index 2 also
 * opens a ReportPopupUtil popup at the same anchor.
 */
public class DislikePopupUtil {
    /**
     * Rows in display order. The adapter reads this same list, so a row's index is the position
     * the click handler tests.
     */
    private List<String> listText;
    MyListView listview;
    private Activity context;
    private View contentView;

    private FitPopupWindow mPopupWindow;
    /**
     * Last anchor passed to showPopup, reused when the follow-up popup opens.
     */
    View anchorView;

    public DislikePopupUtil(final Activity context){
        this.context=context;
        contentView= LayoutInflater.from(context).inflate(R.layout.layout_popupwindow,null);
        listview = (MyListView)contentView.findViewById(R.id.listview);
        listText = new ArrayList<>();
        listText .add("不感兴趣");
        listText .add("屏蔽作者：新华网");
        listText .add("标题举报内容党");
       MyAdapter adapter=new MyAdapter(listText,context);
       listview.setAdapter(adapter);
        //点击事件
        listview.setOnItemClickListener (new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mPopupWindow.dismiss();
                //创建第二个popwindow
                if(position==2) {
                    // A new ReportPopupUtil is built on every such click, so its window is never
                    // reused between clicks.
                    ReportPopupUtil reportPopupUtil=new ReportPopupUtil(context);
                    reportPopupUtil.showPopup(anchorView);
                }

            }
        });
    }

    public View showPopup(View tv_F) {
        anchorView=tv_F;
        if(mPopupWindow == null)
        {
            // Width is the screen width less dp2px(20), and height wraps the content. For example,
            // a 1080-pixel screen with dp2px(20) of 60 gives a width of 1020.
            mPopupWindow = new FitPopupWindow(context, ScreenUtils.getScreenWidth(context)- DensityUtils.dp2px(20), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
       //设置参数到contentView中，再吧contentView设置到popupwindow里面
        mPopupWindow.setView(contentView, tv_F);
        mPopupWindow.show();

        // The inflated content is returned so a caller can reach its views.
        return contentView;
    }
    class MyAdapter extends BaseAdapter {

        private List<String> listText;
        private Context context;

        public MyAdapter(List<String> listText, Context context){
            this.listText = listText;
            this.context = context;

        }

        @Override
        public int getCount() {
            return listText.size();
        }

        @Override
        public Object getItem(int position) {
            return listText.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids equal positions, which matches the index the click handler tests.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            // A recycled row still holds its earlier text, so the text is set again below in both
            // branches.
            if(convertView==null){
                view = View.inflate(context, R.layout.fit_view_item, null);
            }else{
                view = convertView;
            }
            TextView radioText = (TextView)view.findViewById(R.id.tv_fit);
            radioText.setText(listText.get(position));
            return view;
        }
    }
}
