/*
 * Static relay: setShareSheet stores one ShareSheet, replacing any earlier one, and ShareSheet
 * forwards every call to it.
 */
package com.renlenex.android.ui.interfaces;

public class ShareSheetUtils {

    private static ShareSheet shareSheet;

    public static void setShareSheet(ShareSheet shareSheet) {
        ShareSheetUtils.shareSheet = shareSheet;
    }

    public static void ShareSheet(String type, boolean collection, boolean fabulous, boolean uninterested) {
        // setShareSheet must have been called first, because this dereferences the static field
        // directly.
        shareSheet.ShareSheet(type, collection, fabulous, uninterested);
    }

}
