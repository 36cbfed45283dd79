/*
 * Static relay passing a name to the last registered Release implementation.
 */
package com.renlenex.android.ui.interfaces;

public class ReleaseUtils {

    private static Release release;

    public static void setRelease(Release release) {
        ReleaseUtils.release = release;
    }

    public static void release(String name) {
        // Throws NullPointerException before setRelease is called.
        release.Release(name);
    }

}
