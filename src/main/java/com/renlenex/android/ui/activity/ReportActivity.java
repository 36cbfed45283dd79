/*
 * Runs a report screen whose title comes from the "report" extra. It shows five placeholder rows,
 * each with a radio button, and at most one of them can be checked. A free-text field is hidden
 * only when the "thye" extra is "1". After the views are built, initType asks a ReportPresent for
 * report data using the stored "token", and the presenter reports back through the loading-dialog
 * methods and Reportdata, which does nothing here. The single choice lives only in the adapter's
 * states map, keyed by the row position as a string.
 */
package com.renlenex.android.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.renlenex.android.R;
import com.renlenex.android.base.BaseActivity;
import com.renlenex.android.ui.basepresent.BaseReportPresent;
import com.renlenex.android.ui.baseview.BaseReportInfoView;
import com.renlenex.android.ui.present.ReportPresent;
import com.renlenex.android.utils.SharedPreferencesUtil;
import com.renlenex.android.utils.WeiboDialogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ReportActivity extends BaseActivity implements BaseReportInfoView {
    ListView listView;
    private List<String> listText;
    private MyAdapter adapter;
    EditText more;
    private Dialog loadingDialog;
    BaseReportPresent baseReportPresent;
    SharedPreferencesUtil sharedPreferencesUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_report);
        setNavbarTitle(getIntent().getStringExtra("report"));
        setStatusBarMode(this, true);
        sharedPreferencesUtil = new SharedPreferencesUtil(this);
        initView();
        initType(null);
    }

    private void initView() {
        more = (EditText) findViewById(R.id.more);
        listView = (ListView) findViewById(R.id.lv_text_view);
        listText = new ArrayList<>();
        // Builds five rows whose text is the same fixed label followed by the index, 0 to 4.
        for (int i = 0; i < 5; i++) {
            listText.add("单选按钮标题" + i);
        }
        adapter = new MyAdapter(listText, this);
        listView.setAdapter(adapter);
        // Calls equals on the literal, so a missing "thye" extra (null) leaves the field visible
        // instead of throwing.
        if ("1".equals(getIntent().getStringExtra("thye"))) {
            more.setVisibility(View.GONE);
        } else {
            more.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected boolean initIsOpenKeyboardEvent() {
        return false;
    }

    @Override
    public void showLoaddingDialog() {
        // Each call creates a new dialog and overwrites the field, so hideLoaddingDialog closes
        // only the most recent one.
        loadingDialog = WeiboDialogUtils.createLoadingDialog(this, getResources().getString(R.string.loading));
        loadingDialog.show();
    }

    @Override
    public void hideLoaddingDialog() {
        WeiboDialogUtils.closeDialog(loadingDialog);
    }

    @Override
    public void Reportdata(String data) {

    }

    @Override
    public void initType(String type) {
        // Each call builds a fresh presenter, binds this activity as its view and sends the
        // request with the stored token; the type argument is not used.
        baseReportPresent = new ReportPresent();
        baseReportPresent.bindHybridView(this);
        baseReportPresent.Report(sharedPreferencesUtil.getSP("token"));
    }

    /**
     * Adapter over the row texts; it holds the radio checked state itself because rows are
     * recycled.
     */
    class MyAdapter extends BaseAdapter {
        // 用来记录radioButton的状态
        HashMap<String, Boolean> states = new HashMap<>();
        private List<String> listText;
        private Context context;

        // 构造方法，接收文本列表和上下文的引用
        public MyAdapter(List<String> listText, Context context) {
            this.listText = listText;
            this.context = context;
        }

        @Override
        public int getCount() {
            return listText.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            // Reuses convertView when one is given, so a recycled row still carries the old
            // listener and checked state; both are set again below on every bind.
            View view = null;
            if (convertView == null) {
                view = View.inflate(context, R.layout.list_view_item, null);
            } else {
                view = convertView;
            }
            TextView radioText = (TextView) view.findViewById(R.id.tv_radio_text);
            final RadioButton radioButton = (RadioButton) view.findViewById(R.id.rb_radio_button);
            radioText.setText(listText.get(position)); // 设置接收过来的文本listText.get(position)
            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 重置所有的radioButton的状态
                    for (String key : states.keySet()) {
                        states.put(key, false);
                    }
                    states.put(String.valueOf(position), true);
                    // Rebinds every visible row so each radio button reads its new state from the
                    // map.
                    MyAdapter.this.notifyDataSetChanged();

                }
            });
            // 状态判定
            boolean res = false;
            // A position never seen (null) or false is stored as false, so each row gets a map
            // entry the first time it is bound, and that is how the click loop can clear it later.
            if (states.get(String.valueOf(position)) == null || states.get(String.valueOf(position)) == false) {
                res = false;
                states.put(String.valueOf(position), false);
            } else
                res = true;
            // 将状态设置给radioButton
            radioButton.setChecked(res);
            return view;
        }
    }
}
