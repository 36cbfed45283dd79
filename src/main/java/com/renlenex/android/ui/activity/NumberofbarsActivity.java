/*
 * Tabbed screen: onCreate asks pages() and titles() for parallel arrays, builds a pager over the
 * pages and ties a TabLayout to it for the tab labels. It then jumps to the page named by the int
 * extra index. Subclasses change the pages only by overriding the two hooks, as RecordActivity
 * does.
 */
package com.renlenex.android.ui.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.renlenex.android.R;
import com.renlenex.android.base.BaseActivity;
import com.renlenex.android.ui.fragment.FocusNumFragment;
import com.renlenex.android.ui.fragment.MyfansFragment;
import com.renlenex.android.ui.fragment.TopicNumFragment;

/**
 * Follows, fans and topics as tabs, opened at the page given by the extra index (0, 1 or 2).
 * RecordActivity shows its own pages in the same way.
 */
public class NumberofbarsActivity extends BaseActivity {
    TabLayout tabs_layout;
    ViewPager tabs_pager;
    Fragment[] fragments;
    String[] titles;

    /**
     * Hook for subclasses; must return as many pages as titles() returns titles, since both are
     * indexed by the same position.
     */
    protected Fragment[] pages() {
        return new Fragment[]{new FocusNumFragment(), new MyfansFragment(), new TopicNumFragment()};
    }

    protected String[] titles() {
        return new String[]{"关注", "粉丝", "话题"};
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_tabs);
        setStatusBarMode(this, true);
        // Both arrays are filled before the adapter is set, because the adapter reads them for
        // count, pages and titles.
        fragments = pages();
        titles = titles();
        tabs_layout = findViewById(R.id.tabs_layout);
        tabs_pager = findViewById(R.id.tabs_pager);
        // The adapter serves the pages from the array by position.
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
        // Tab labels come from getPageTitle, so titles must cover every page index.
        tabs_layout.setupWithViewPager(tabs_pager);
        // A missing index extra opens the first page.
        tabs_pager.setCurrentItem(getIntent().getIntExtra("index", 0));
    }

    @Override
    protected boolean initIsOpenKeyboardEvent() {
        return false;
    }
}
