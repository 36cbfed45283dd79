/*
 * Builds the home screen: a tab strip over a pager with one JournalismFragment per column returned
 * by the server, plus buttons that open the release and search screens. onCreateView clears
 * leftover child pages. initType then asks a HomepagePresent for the columns, using the stored
 * token. homepagedata turns the answer into titles and pages and hands both to the inner pager
 * adapter, whose getItemId gives every new page instance its own id.
 */
package com.renlenex.android.ui.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import cn.ycbjie.ycstatusbarlib.bar.StateAppBar;

import com.google.android.material.tabs.TabLayout;
import com.renlenex.android.IntentContract;
import com.renlenex.android.R;
import com.renlenex.android.base.BaseFragment;
import com.renlenex.android.bean.Column;
import com.renlenex.android.ui.basepresent.BaseHomepagePresent;
import com.renlenex.android.ui.baseview.BaseHomepageInfoView;
import com.renlenex.android.ui.present.HomepagePresent;
import com.renlenex.android.utils.SharedPreferencesUtil;
import com.renlenex.android.utils.WeiboDialogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */
public class HomepageFragment extends BaseFragment implements BaseHomepageInfoView,View.OnClickListener{

    BaseHomepagePresent baseHomepagePresent;
    private Dialog loadingDialog;
    private List<String> titles;
    private List<Fragment> fragments;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Stays true only until the first onCreateView of this instance, so the status bar color is
     * set once even when the view is built again.
     */
    boolean flag = true;
    ImageView add;
    TextView tvSearch;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the root takes no layout params from the container.
        View view = inflater.inflate(R.layout.activity_homepage, null);
        initView(view);
        if (flag){
            StateAppBar.setStatusBarColor(getActivity(),ContextCompat.getColor(getActivity(), R.color.gules));
            flag = false;
        }
        // Pages left from an earlier view (a restored screen) are removed before they load, so
        // the reload below doesn't add its pages beside them.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        for (Fragment old : getChildFragmentManager().getFragments()) {
            transaction.remove(old);
        }
        transaction.commitNowAllowingStateLoss();
        // Runs after the old pages are gone, since homepagedata adds new pages to the same child
        // manager.
        initType(null);
        return view;
    }

    private void initView(View view) {
        tabLayout = view.findViewById(R.id.tb_home);
        viewPager = view.findViewById(R.id.vp_home);
        add = view.findViewById(R.id.add);
        tvSearch = view.findViewById(R.id.tvSearch);
        add.setOnClickListener(this);
        tvSearch.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the add and search views get this listener. add opens the release screen and
        // tvSearch opens the search screen.
        switch (v.getId()){
            case R.id.add:
                IntentContract.IntentRelease(getActivity());
                break;
            case R.id.tvSearch:
                IntentContract.Intentsearch(getActivity());
                break;
        }
    }

    @Override
    public void initType(String type) {
        // The type argument is not used. Every call makes a new presenter and requests the columns
        // again, with the token stored under "token".
        baseHomepagePresent = new HomepagePresent();
        baseHomepagePresent.bindHybridView(this);
        SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(getActivity());
        baseHomepagePresent.homepage(sharedPreferencesUtil.getSP("token"));
    }

    @Override
    public void showLoaddingDialog() {
        // Each call builds a new dialog and keeps only the latest, which is the one
        // hideLoaddingDialog closes.
        loadingDialog = WeiboDialogUtils.createLoadingDialog(getActivity(), getResources().getString(
                R.string.loading));
        loadingDialog.show();
    }

    @Override
    public void hideLoaddingDialog() {
        WeiboDialogUtils.closeDialog(loadingDialog);
    }

    @Override
    public void homepagedata(Column column) {
        titles = new ArrayList();
        // Titles keep the server's order, and page i below is built from the same column i, so tab
        // titles and pages line up by index.
        for (int i = 0 ; i< column.getList().size() ;i++){
            titles.add(column.getList().get(i).getTitle());
        }

        fragments = new ArrayList<>();
        for (int i = 0; i < titles.size(); i++) {
            JournalismFragment fragment = new JournalismFragment();
            // Each page is given its column's _id and codeEn values.
            fragment.setTabPos(column.getList().get(i).get_id(),column.getList().get(i).getCodeEn());
            fragments.add(fragment);
        }

        // The tab fragments are children of this fragment, so each lands in this fragment's own
        // pager and goes with it.
        SimpleFragmentPagerAdapter mAdapter = new SimpleFragmentPagerAdapter(getChildFragmentManager()
                , fragments, titles);
        viewPager.setAdapter(mAdapter);

        tabLayout.setSmoothScrollingEnabled(true);
        // The second setTabMode call wins, so the tabs scroll rather than share the width.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // Tab labels come from the adapter's getPageTitle, that is, the column titles.
        tabLayout.setupWithViewPager(viewPager);
        // Opens on the first column.
        viewPager.setCurrentItem(0);
    }

    /**
     * An inner class, so each instance holds its HomepageFragment. The page count comes from label
     * while pages come from fragments, so both lists must be the same length.
     */
    class SimpleFragmentPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;
        private List<String> label;

        public SimpleFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> label) {
            super(fm);
            this.fragments = fragments;
            this.label = label;
        }

        /**
         * Swaps the list that getItem reads. getCount still follows label.
         */
        public void setData(List<Fragment> fragments) {
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return label.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return label.get(position);
        }

        /**
         * FragmentPagerAdapter builds fragment tags from this id. New fragment instances get new
         * ids, so a reload adds them instead of reusing a restored page that has lost its column
         * (onCreateView removes those first).
         */
        @Override
        public long getItemId(int position) {
            // 获取当前fragment的hashCode
            return fragments.get(position).hashCode();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        /**
         * Because super is not called, pages that leave the pager's offscreen range are not
         * detached and keep their views.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // 不销毁fragment
        }
    }
}
