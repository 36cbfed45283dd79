/*
 * Collects up to three images for feedback. Tapping the grid's last cell opens the image selector,
 * and the chosen paths come back through onActivityResult into showContent. showContent appends
 * them to the list the grid adapter displays, and the login view only closes the screen.
 */
package com.renlenex.android.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.renlenex.android.R;
import com.renlenex.android.adapter.GridViewAdapter;
import com.renlenex.android.base.BaseActivity;
import com.scrat.app.selectorlibrary.ImageSelector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FeedbackActivity extends BaseActivity {
    private GridViewAdapter adapter;
    GridView gridView;
    TextView login;

    /**
     * Upper bound on attached images. It is passed to the adapter and decides both whether the
     * selector opens and how many images it may return.
     */
    private int maxImgCount = 3;
    private ArrayList<String> mPicList = new ArrayList<String>();
    List<String> paths = new ArrayList<>();
    HashMap<Integer, String> paramsmap = new HashMap<>();
    
    @Override
    protected boolean initIsOpenKeyboardEvent() {
        return false;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_feedback);
        setStatusBarMode(this, true);
        setNavbarTitle(getResources().getString(R.string.Feedback));
        initView();
    }

    private void initView() {
        gridView = (GridView) findViewById(R.id.FeedbackgridView);

        login = (TextView) findViewById(R.id.login);

        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        adapter = new GridViewAdapter(this, mPicList, maxImgCount);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The last child is taken as the add cell. When the list already holds maxImgCount
                // paths, the tap does nothing.
                if (position == parent.getChildCount() - 1) {//添加图片
                    if (mPicList.size() == maxImgCount) {
                        return;
                    } else {
                        // Request code 1 matches onActivityResult, and the count is the slots
                        // left: with two images already chosen it is 3 - 2 = 1.
                        ImageSelector.show(FeedbackActivity.this, 1, maxImgCount-mPicList.size());
                    }
                }
            }
        });
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    
    private void showContent(Intent data) {
        paths = ImageSelector.getImagePaths(data);//返回地址集合
        for (int k=0;k<paths.size();k++){
            mPicList.add(paths.get(k));
            adapter.notifyDataSetChanged();
            Log.e("图片地址", paths.get(k));
        }
        // paramsmap is keyed by index within this batch only, so a second batch overwrites keys
        // from 0 while mPicList keeps growing.
        for (int i = 0; i < paths.size(); i++) {
            paramsmap.put(i, paths.get(i));
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            showContent(data);
        }
    }
}
