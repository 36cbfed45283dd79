// Stand-in for the image-selector library (com.scrat.app.selectorlibrary, not served by any
// registry), which picks pictures from the device's gallery. show() starts the stand-in gallery
// ImageSelectorActivity for a result; getImagePaths() reads the chosen paths from that result.
package com.scrat.app.selectorlibrary;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

public final class ImageSelector {
    /** Result extra: the chosen file paths, an ArrayList<String>. */
    public static final String EXTRA_PATHS = "com.scrat.app.selectorlibrary.extra.PATHS";
    /** Request extra: the most pictures the user may choose. */
    public static final String EXTRA_MAX = "com.scrat.app.selectorlibrary.extra.MAX";

    private ImageSelector() {
    }

    public static void show(Activity activity, int requestCode, int max) {
        Intent intent = new Intent(activity, ImageSelectorActivity.class);
        intent.putExtra(EXTRA_MAX, max);
        activity.startActivityForResult(intent, requestCode);
    }

    /** The chosen paths, or an empty list when the result holds none. */
    public static ArrayList<String> getImagePaths(Intent data) {
        if (data == null) {
            return new ArrayList<>();
        }
        ArrayList<String> paths = data.getStringArrayListExtra(EXTRA_PATHS);
        return paths == null ? new ArrayList<String>() : paths;
    }
}
