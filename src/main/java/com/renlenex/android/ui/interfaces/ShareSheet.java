/*
 * Callback contract that UmengShareUtils uses to report sheet toggles and complaints.
 */
package com.renlenex.android.ui.interfaces;

public interface ShareSheet {

    void ShareSheet(String type, boolean collection, boolean fabulous, boolean uninterested);


}
