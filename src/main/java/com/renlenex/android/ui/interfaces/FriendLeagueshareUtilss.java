package com.renlenex.android.ui.interfaces;

public class FriendLeagueshareUtilss {

    private static FriendLeagueshare friendLeagueshare;

    public static void setFriendLeagueshare(FriendLeagueshare friendLeagueshare) {
        FriendLeagueshareUtilss.friendLeagueshare = friendLeagueshare;
    }

    public static void FriendLeagueshare(String id , boolean isChecked,boolean isChecked1,boolean isChecked2) {
        friendLeagueshare.FriendLeagueshare(id,isChecked,isChecked1,isChecked2);
    }

}
