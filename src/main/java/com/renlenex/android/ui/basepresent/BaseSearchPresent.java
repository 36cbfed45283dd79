package com.renlenex.android.ui.basepresent;

import com.renlenex.android.ui.baseview.BaseSearchInfoView;
import com.renlenex.android.ui.interfaces.BasePresent;

/**
 * Presenter for search. page sits between title and userId.
 */
public interface BaseSearchPresent<T> extends BasePresent<BaseSearchInfoView> {

    void Search(String title, int page, String userId);

}
