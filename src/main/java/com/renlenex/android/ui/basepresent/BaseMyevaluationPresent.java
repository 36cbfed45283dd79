package com.renlenex.android.ui.basepresent;

import com.renlenex.android.ui.baseview.BaseMyevaluationInfoView;
import com.renlenex.android.ui.interfaces.BasePresent;

/**
 * Presenter for the user's own comments list. page comes first, then the token.
 */
public interface BaseMyevaluationPresent<T> extends BasePresent<BaseMyevaluationInfoView> {

    void Myevaluation(int page, String token);
}
