/*
 * Empty public class with no fields, methods or state.
 */
package com.renlenex.android.ui.interfaces;

public class DataResponce {

}
