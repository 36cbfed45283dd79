package com.renlenex.android.ui.basepresent;

import com.renlenex.android.ui.baseview.BaseMycollectionInfoView;
import com.renlenex.android.ui.interfaces.BasePresent;

/**
 * Presenter for the user's saved news list.
 */
public interface BaseMycollectionPresent<T> extends BasePresent<BaseMycollectionInfoView> {

    /**
     * page sits between userId and type. type is a plain String, so a swapped call compiles.
     */
    void Mycollection(String userId, int page, String type);
    //获取我的收藏新闻

    void parse(String newsId, String userId, boolean flag);
}
