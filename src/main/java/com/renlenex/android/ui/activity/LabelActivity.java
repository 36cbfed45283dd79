/*
 * Lets the user pick one tag and hands the chosen name to ReleaseUtils.release before closing. On
 * start it asks the presenter for an index of tags and shows them as chips in a flow layout. Chips
 * whose names match the strings in the launching intent's "name" extra use a separate layout.
 * Typing in the search field sends a search request on every change. Each result hides the chips
 * and fills a list view instead. Choosing either a chip or a list row releases that name and
 * finishes the activity.
 */
package com.renlenex.android.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.library.AutoFlowLayout;
import com.renlenex.android.R;
import com.renlenex.android.adapter.LabelAdapter;
import com.renlenex.android.base.BaseActivity;
import com.renlenex.android.bean.Index;
import com.renlenex.android.bean.ReleaseTag;
import com.renlenex.android.bean.Tagssearch;
import com.renlenex.android.ui.basepresent.BaseLabelPresent;
import com.renlenex.android.ui.baseview.BaseLabelInfoView;
import com.renlenex.android.ui.interfaces.ReleaseUtils;
import com.renlenex.android.ui.present.LabelPresent;
import com.renlenex.android.utils.SharedPreferencesUtil;
import com.renlenex.android.utils.WeiboDialogUtils;

import java.util.ArrayList;
import java.util.List;

public class LabelActivity extends BaseActivity implements BaseLabelInfoView{
    EditText tvSearch;
    ListView recyclerView;
    LabelAdapter adapter;
    /**
     * Rows shown in the list view, replaced on each search result; the row click listener reads
     * this field at click time, so it always matches the adapter set last.
     */
    private List<String> list=new ArrayList<>();
    private AutoFlowLayout afl_cotent;
    private Dialog loadingDialog;
    BaseLabelPresent baseLabelPresent;
    SharedPreferencesUtil sharedPreferencesUtil;
    /**
     * Created in onCreate and used by indexdata to inflate one chip view per tag.
     */
    private LayoutInflater mLayoutInflater;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_label);
        setStatusBarMode(this, true);
        sharedPreferencesUtil=new SharedPreferencesUtil(this);
        mLayoutInflater = LayoutInflater.from(this);
        setNavbarTitle(getResources().getString(R.string.Label));
        initView();
        // Must run after initView, since initType adds its listener to tvSearch; the argument is
        // not read.
        initType(null);
    }

    private void initView() {
        tvSearch=(EditText) findViewById(R.id.tvSearch);
        recyclerView=(ListView) findViewById(R.id.recyclerView);
        afl_cotent = (AutoFlowLayout) findViewById(R.id.afl_cotent);
        // Chips are visible first; the list stays hidden until a search result arrives in
        // Labeldata.
        afl_cotent.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    protected boolean initIsOpenKeyboardEvent() {
        // Returning false opts this screen out of the base class's keyboard handling.
        return false;
    }

    @Override
    public void showLoaddingDialog() {
        // Each call builds a new dialog and overwrites the field, so hideLoaddingDialog closes
        // only the most recently shown one.
        loadingDialog = WeiboDialogUtils.createLoadingDialog(this, getResources().getString(R.string.loading));
        loadingDialog.show();
    }

    @Override
    public void hideLoaddingDialog() {
        WeiboDialogUtils.closeDialog(loadingDialog);
    }

    @Override
    public void initType(String type) {
        baseLabelPresent=new LabelPresent();
        // Binding this view lets the presenter deliver results through Labeldata and indexdata.
        baseLabelPresent.bindHybridView(this);
        tvSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Runs on every edit, including deleting back to an empty field. Each edit sends
                // its own request with the token stored under "token".
                baseLabelPresent.Label(tvSearch.getText().toString(),sharedPreferencesUtil.getSP("token"));
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Requests the tag index that indexdata turns into chips.
        baseLabelPresent.index(sharedPreferencesUtil.getSP("token"));

    }

    @Override
    public void Labeldata(Tagssearch tagssearch) {
        afl_cotent.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        // With no matches, the list shows one row holding the typed text, so the user can still
        // choose their own term. For example, "abc" with no results gives a single row "abc".
        if(tagssearch.getInfo().size()==0){
            list=new ArrayList<>();
            list.add(tvSearch.getText().toString());
            adapter=new LabelAdapter(LabelActivity.this,list);
            recyclerView.setAdapter(adapter);
        }else{
            list=new ArrayList<>();
            for(int i=0;i<tagssearch.getInfo().size();i++){
                list.add(tagssearch.getInfo().get(i).getName());
            }
            adapter=new LabelAdapter(LabelActivity.this,list);
            recyclerView.setAdapter(adapter);
        }
        // Setting the listener again on each result replaces the previous one rather than
        // stacking.
        recyclerView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The chosen name is released before the activity finishes; the keyboard is then
                // hidden because the search field may still have focus.
                ReleaseUtils.release(list.get(i));
                finish();
                hideInput();
            }
        });
    }

    @Override
    public void indexdata(final Index index) {
        // Previously chosen tag names; only the first one, two or three entries are compared.
        ArrayList<String> name = getIntent().getStringArrayListExtra("name");
        List<ReleaseTag> mNames=new ArrayList<>();
        for (int i=0;i<index.getInfo().getRecords().size();i++){
            // A record is marked selected when it equals any entry of a one-, two- or
            // three-element list. Any other size marks every record unselected. For example, name
            // ["a","b"] against records a, c, b gives true, false, true.
            if (name.size()==1){
                if (index.getInfo().getRecords().get(i).getName().equals(name.get(0))){
                    mNames.add(new ReleaseTag(index.getInfo().getRecords().get(i).getName(),true));
                }else {
                    mNames.add(new ReleaseTag(index.getInfo().getRecords().get(i).getName(),false));
                }
            }else {
                if (name.size()==2){
                    if (index.getInfo().getRecords().get(i).getName().equals(name.get(0))){
                        mNames.add(new ReleaseTag(index.getInfo().getRecords().get(i).getName(),true));
                    }else if (index.getInfo().getRecords().get(i).getName().equals(name.get(1))){
                        mNames.add(new ReleaseTag(index.getInfo().getRecords().get(i).getName(),true));
                    }else {
                        mNames.add(new ReleaseTag(index.getInfo().getRecords().get(i).getName(),false));
                    }
                }else {
                    if (name.size()==3){
                        if (index.getInfo().getRecords().get(i).getName().equals(name.get(0))){
                            mNames.add(new ReleaseTag(index.getInfo().getRecords().get(i).getName(),true));
                        }else if (index.getInfo().getRecords().get(i).getName().equals(name.get(1))){
                            mNames.add(new ReleaseTag(index.getInfo().getRecords().get(i).getName(),true));
                        }else if (index.getInfo().getRecords().get(i).getName().equals(name.get(2))){
                            mNames.add(new ReleaseTag(index.getInfo().getRecords().get(i).getName(),true));
                        }else {
                            mNames.add(new ReleaseTag(index.getInfo().getRecords().get(i).getName(),false));
                        }
                    }else {
                        mNames.add(new ReleaseTag(index.getInfo().getRecords().get(i).getName(),false));
                    }
                }

            }

        }

        // Chips are added in record order, with selected ones inflated from special_itemm and
        // others from special_item; both layouts must contain tv_attr_tag.
        for (int i = 0; i < mNames.size(); i++) {
            if (mNames.get(i).isFlag()){
                View itemView = mLayoutInflater.inflate(R.layout.special_itemm, null);
                TextView tv_attr_tag=itemView.findViewById(R.id.tv_attr_tag);
                tv_attr_tag.setText(mNames.get(i).getName());
                afl_cotent.addView(itemView);
            }else {
                View itemView = mLayoutInflater.inflate(R.layout.special_item, null);
                TextView tv_attr_tag=itemView.findViewById(R.id.tv_attr_tag);
                tv_attr_tag.setText(mNames.get(i).getName());
                afl_cotent.addView(itemView);
            }
        }
        // The click position is used directly as an index into the index records, matching the
        // order the chips were added above.
        afl_cotent.setOnItemClickListener(new AutoFlowLayout.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                ReleaseUtils.release(index.getInfo().getRecords().get(position).getName());
                finish();
            }
        });
    }

    /**
     * peekDecorView returns null when the window has no decor view yet, and in that case nothing
     * is hidden.
     */
    protected void hideInput() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = getWindow().peekDecorView();
        if (v != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }
}
