/*
 * Read-only holder for an upload reply: info carries the url of the uploaded picture.
 */
package com.renlenex.android.bean;

/**
 * 图片上传
 */
public class Uploadimg {
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
