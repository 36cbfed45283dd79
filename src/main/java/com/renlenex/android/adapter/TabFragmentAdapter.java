/*
 * Supplies a ViewPager's pages from a prepared fragment list, while the page count and the tab
 * titles come from the Allmediano info list, one info entry per tab.
 */
package com.renlenex.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.renlenex.android.R;
import com.renlenex.android.bean.Allmediano;

import java.util.List;

public class TabFragmentAdapter extends FragmentPagerAdapter {
    private List<Fragment> mFragments;
    private Context mContext;
    private Allmediano allmediano;

    public TabFragmentAdapter(List<Fragment> fragments, Allmediano allmediano, FragmentManager fm, Context context) {
        super(fm);
        mContext = context;
        mFragments = fragments;
        this.allmediano = allmediano;
    }

    @Override
    public Fragment getItem(int position) {
        // Indexed by the same positions as the info list, so fragments must line up one-to-one
        // with the info entries.
        return mFragments.get(position);
    }


    @Override
    public int getCount() {
        // The count comes from the info list, not the fragments. The fragment list must therefore
        // hold at least as many entries, or getItem throws for the last positions.
        return allmediano.getInfo().size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return allmediano.getInfo().get(position).getUname();
    }

    public View getTabView(int position) {
        // Inflated with no parent, so the tab view is returned unattached for the caller to place.
        // It carries the same name as getPageTitle.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_age, null);
        TextView tv_age = (TextView) view.findViewById(R.id.tv_age);
        tv_age.setText(allmediano.getInfo().get(position).getUname());

        return view;
    }

}
