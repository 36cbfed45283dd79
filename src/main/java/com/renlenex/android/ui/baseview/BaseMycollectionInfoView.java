/*
 * Callbacks for the collection list, with loading dialog toggles.
 */
package com.renlenex.android.ui.baseview;

import com.renlenex.android.bean.Mycollection;
import com.renlenex.android.ui.interfaces.BaseView;

public interface BaseMycollectionInfoView extends BaseView {

    void Mycollectiondata(Mycollection data);

    /**
     * Takes one String, while the news and video views pass result and data.
     */
    void successdata(String data);//点赞收藏成功


    void showLoaddingDialog();

    void hideLoaddingDialog();
}
