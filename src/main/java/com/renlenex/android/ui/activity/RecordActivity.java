package com.renlenex.android.ui.activity;

import androidx.fragment.app.Fragment;

import com.renlenex.android.ui.fragment.MycollectionFragment;
import com.renlenex.android.ui.fragment.MyevaluationFragment;

/**
 * Collections, my comments, likes and history as tabs, opened at the page given by the extra
 * index (0 to 3). The three news lists differ only in the /history/my filter they send.
 */
public class RecordActivity extends NumberofbarsActivity {

    @Override
    protected Fragment[] pages() {
        return new Fragment[]{new MycollectionFragment("isCollect"), new MyevaluationFragment(),
                new MycollectionFragment("isParse"), new MycollectionFragment("")};
    }

    @Override
    protected String[] titles() {
        return new String[]{"收藏", "评论", "点赞", "历史"};
    }
}
