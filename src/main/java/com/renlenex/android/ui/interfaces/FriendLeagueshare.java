package com.renlenex.android.ui.interfaces;

public interface FriendLeagueshare {

    void FriendLeagueshare(String id, boolean isChecked, boolean isChecked1,boolean isChecked2);


}
