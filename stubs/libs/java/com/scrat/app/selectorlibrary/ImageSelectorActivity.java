// Stand-in for the image-selector library's gallery screen (com.scrat.app.selectorlibrary, not
// served by any registry). There is no gallery here: it finishes at once with RESULT_CANCELED.
// It must be listed in the app's manifest.
package com.scrat.app.selectorlibrary;

import android.app.Activity;
import android.os.Bundle;

public class ImageSelectorActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
