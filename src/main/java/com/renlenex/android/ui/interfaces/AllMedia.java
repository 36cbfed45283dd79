/*
 * Callback contract taking a media number string and a checked flag.
 */
package com.renlenex.android.ui.interfaces;

public interface AllMedia {

    void AllMedia(String mediaNo, boolean isChecked);


}
