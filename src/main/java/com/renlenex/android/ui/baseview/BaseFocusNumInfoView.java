/*
 * Callbacks for the follow and fans lists. Each list arrives as its own bean, a subscribe result
 * arrives as a String, and two methods toggle the loading dialog.
 */
package com.renlenex.android.ui.baseview;

import com.renlenex.android.bean.Myfans;
import com.renlenex.android.bean.Mymediano;
import com.renlenex.android.ui.interfaces.BaseView;

public interface BaseFocusNumInfoView extends BaseView {

    void myMediaNodata(Mymediano data);//我的关注

    void myFansdata(Myfans data);//查询我的粉丝

    /**
     * The only String result callback here; no separate unsubscribe callback is declared.
     */
    void subscribeMediaNodata(String data);

    void showLoaddingDialog();

    void hideLoaddingDialog();

}
