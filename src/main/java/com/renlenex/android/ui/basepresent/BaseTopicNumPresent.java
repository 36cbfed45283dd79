package com.renlenex.android.ui.basepresent;

import com.renlenex.android.ui.baseview.BaseTopicNumInfoView;
import com.renlenex.android.ui.interfaces.BasePresent;

/**
 * Presenter for the topic number screen. The view receives a Newsmy bean through newsmydata.
 */
public interface BaseTopicNumPresent<T> extends BasePresent<BaseTopicNumInfoView> {

    void newsmy(int page, String token);

}
