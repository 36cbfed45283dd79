/*
 * Read-only holder for the state after a like or not-interested action: info carries two int
 * flags, isParse and isInterest.
 */
package com.renlenex.android.bean;

/**
 * 赞、不感兴趣之后的状态
 */
public class Isparse {
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        private int isParse;
        private int isInterest;

        public int getIsParse() {
            return isParse;
        }

        public int getIsInterest() {
            return isInterest;
        }
    }
}
