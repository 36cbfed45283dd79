/*
 * Holds one page of a followed-media list: code, msg, a total count as a string, and items with
 * media number, name, head icon, description and follow flag.
 */
package com.renlenex.android.bean;

import java.util.List;

/**
 * 我关注的媒体号
 */
public class Mymediano {
    private int code;
    private String msg;
    private String totalRecord;
    private List<ListBean> list;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getTotalRecord() {
        return totalRecord;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String mediaNo;
        private String uname;
        private String headiconPath;
        private String descs;
        /**
         * Follow flag, the only item field with a setter.
         */
        private boolean focusTag;

        public String getMediaNo() {
            return mediaNo;
        }

        public String getUname() {
            return uname;
        }

        public String getHeadiconPath() {
            return headiconPath;
        }

        public String getDescs() {
            return descs;
        }

        public boolean isFocusTag() {
            return focusTag;
        }

        /**
         * Changes the follow state of this entry in place, without reloading the list.
         */
        public void setFocusTag(boolean focusTag) {
            this.focusTag = focusTag;
        }
    }
}
