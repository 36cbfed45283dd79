/*
 * Formats millisecond timestamps for display.
 */
package com.renlenex.android.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化
 */
public class DataUtil {

    /**
     * 毫秒时间戳转成 yyyy-MM-dd HH:mm，没有时间（0）时返回 ""
     */
    public static String format(long time) {
        if (time <= 0) {
            return "";
        }
        // A new instance is made on each call because SimpleDateFormat is not thread-safe; it uses
        // the default locale and time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        return format.format(new Date(time));
    }
}
