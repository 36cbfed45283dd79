/*
 * Prefixes PICTURE to relative paths, leaving empty or http-prefixed input unchanged.
 */
package com.renlenex.android.utils;

import android.text.TextUtils;

public class StringWith {
    public static String main(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        if (url.startsWith("http")) {
            return url;
        }
        return ConstantUtil.PICTURE + url;
    }
}
