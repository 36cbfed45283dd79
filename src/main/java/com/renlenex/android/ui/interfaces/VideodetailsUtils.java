/*
 * Static relay forwarding an id to the last Videodetails implementation set.
 */
package com.renlenex.android.ui.interfaces;

public class VideodetailsUtils {

    private static Videodetails videodetails;
    public static void setVideodetails(Videodetails videodetails) {
        VideodetailsUtils.videodetails = videodetails;
    }
    public static void videodetails(String id) {
        // Throws NullPointerException if setVideodetails was never called first.
        videodetails.Videodetails(id);
    }

}
