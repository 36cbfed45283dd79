/*
 * Builds a second list popup with five fixed rows and a finish control, and wires both listeners
 * in the constructor. showPopup then shows that content at an anchor view. The window is created
 * on the first showPopup call and reused for later calls. Each call records the anchor so that
 * finish can reopen the first-level popup there. Both listeners dismiss the window, so showPopup
 * has to have run before either of them can fire.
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
 * Second-level popup with five items and a finish control. Picking an item only closes it. Finish
 * closes it and opens a new DislikePopupUtil at the stored anchor.
 */
public class ReportPopupUtil {
    /**
     * Row texts in display order, shared with the adapter below.
     */
    private List<String> listText;
    MyListView listview;
    private TextView finish;
    private Activity context;
    private View contentView;

    private FitPopupWindow mPopupWindow;
    /**
     * Set by each showPopup call and read by the finish listener.
     */
    View anchorView;

    public ReportPopupUtil(final Activity context){
        this.context=context;
        contentView= LayoutInflater.from(context).inflate(R.layout.layout_popupwindoww,null);
        finish=(TextView)contentView.findViewById(R.id.finish);
        listview = (MyListView)contentView.findViewById(R.id.listview);
        listText = new ArrayList<>();
        listText .add("低俗色情");
        listText .add("内容不实");
        listText .add("标题党");
        listText .add("旧闻重提");
        listText .add("垃圾内容");
        MyAdapter adapter=new MyAdapter(listText,context);
        listview.setAdapter(adapter);
        //点击事件
        listview.setOnItemClickListener (new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position is not read, so every row just closes the popup.
                mPopupWindow.dismiss();


            }
        });
        finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                // A new DislikePopupUtil is made on each tap, so going back and forth never reuses an
                // earlier popup window.
                DislikePopupUtil dislikePopupUtil=new DislikePopupUtil(context);
               dislikePopupUtil.showPopup(anchorView);
            }
        });

    }
    public View showPopup(View tv_F) {
        anchorView=tv_F;
        if(mPopupWindow == null)
        {
            // Width is the screen width less dp2px(20), and height wraps the content, so the five
            // rows decide the popup's height.
            mPopupWindow = new FitPopupWindow(context, ScreenUtils.getScreenWidth(context)-DensityUtils.dp2px(20), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        //设置参数到contentView中，再吧contentView设置到popupwindow里面
        mPopupWindow.setView(contentView, tv_F);
        mPopupWindow.show();
        // Returning the content view lets a caller reach its list and finish control.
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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            // A recycled row may still show another row's text, so the text is always set below.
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
