package com.renlenex.android.ui.basepresent;

import com.renlenex.android.ui.baseview.BaseReleaseInfoView;
import com.renlenex.android.ui.interfaces.BasePresent;

import java.io.File;

/**
 * Presenter for publishing news: column list, image upload, then newsadd.
 */
public interface BaseReleasePresent<T> extends BasePresent<BaseReleaseInfoView> {

    void column(String userId);

    /**
     * The view's uploadImgdata also carries an int type, matching this argument.
     */
    void uploadImg(File file, String userId, int type);//图片上传
    /**
     * All seven arguments are Strings, so a misordered call compiles. title is sixth, after extra,
     * and userId is last.
     */
    void newsadd(String columnId, String content, String cover, String tags, String extra, String title, String userId);

}
