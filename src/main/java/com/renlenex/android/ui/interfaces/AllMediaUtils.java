/*
 * Static relay that forwards AllMedia calls to the one implementation last passed to setAllMedia.
 */
package com.renlenex.android.ui.interfaces;

public class AllMediaUtils {

    private static AllMedia allMedia;
    public static void setAllMedia(AllMedia allMedia) {
        AllMediaUtils.allMedia = allMedia;
    }
    public static void AllMedia(String mediaNo, boolean isChecked) {
        // Throws NullPointerException if setAllMedia has not been called first.
        allMedia.AllMedia(mediaNo,isChecked);
    }

}
