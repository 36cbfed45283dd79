package com.renlenex.android.ui.basepresent;

import com.renlenex.android.ui.baseview.BaseReleaseInfoView;
import com.renlenex.android.ui.interfaces.BasePresent;

import java.io.File;

/**
 * Presenter for publishing news: column list, image upload, then newsadd.
 */
public interface BaseReleasePresent<T> extends BasePresent<BaseReleaseInfoView> {

    void column(String token);

    /**
     * The view's uploadImgdata also carries the image's key, matching this argument.
     */
    void uploadImg(File file, String token, int key);//图片上传
    /**
     * All seven arguments are Strings, so a misordered call compiles. title is first, before brief,
     * and token is last.
     */
    void newsadd(String title, String brief, String tags, String columnId, String content, String picListStr, String token);

}
