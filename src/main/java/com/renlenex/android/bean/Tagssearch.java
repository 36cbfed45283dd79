/*
 * Read-only holder for tag search results: info is a list whose entries offer only a name.
 */
package com.renlenex.android.bean;

import java.util.List;

/**
 * 标签搜索
 */
public class Tagssearch {
    private List<InfoBean> info;

    public List<InfoBean> getInfo() {
        return info;
    }

    public static class InfoBean {
        private String name;

        public String getName() {
            return name;
        }
    }
}
