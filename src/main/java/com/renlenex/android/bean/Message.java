/*
 * Read-only holder for one page of the message list: code, msg, a total count kept as a string,
 * and items with title, content and send time.
 */
package com.renlenex.android.bean;

import java.util.List;

/**
 * 我的消息
 */
public class Message {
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
        private String title;
        private String content;
        /**
         * The send time arrives as a ready-made string, so no date formatting is done on it.
         */
        private String sendTimeStr;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getSendTimeStr() {
            return sendTimeStr;
        }
    }
}
