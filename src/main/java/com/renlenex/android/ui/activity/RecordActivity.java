package com.renlenex.android.ui.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.renlenex.android.R;
import com.renlenex.android.base.BaseActivity;
import com.renlenex.android.ui.fragment.MycollectionFragment;
import com.renlenex.android.ui.fragment.MyevaluationFragment;

/**
 * Collections, my comments, likes and history as tabs, opened at the page given by the extra
 * index (0 to 3). The three news lists differ only in the /history/my filter they send.
 */
public class RecordActivity extends BaseActivity {
    TabLayout tabs_layout;
    ViewPager tabs_pager;
    final Fragment[] fragments = {new MycollectionFragment("isCollect"), new MyevaluationFragment(),
            new MycollectionFragment("isParse"), new MycollectionFragment("")};
    final String[] titles = {"收藏", "评论", "点赞", "历史"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_tabs);
        setStatusBarMode(this, true);
        tabs_layout = findViewById(R.id.tabs_layout);
        tabs_pager = findViewById(R.id.tabs_pager);
        tabs_pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        tabs_layout.setupWithViewPager(tabs_pager);
        tabs_pager.setCurrentItem(getIntent().getIntExtra("index", 0));
    }

    @Override
    protected boolean initIsOpenKeyboardEvent() {
        return false;
    }
}
