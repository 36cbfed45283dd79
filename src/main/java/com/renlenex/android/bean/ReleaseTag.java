/*
 * Tag shown on the publish page: the name is fixed at construction, while flag can be flipped.
 */
package com.renlenex.android.bean;

/**
 * 发布页的标签，flag 为是否选中
 */
public class ReleaseTag {
    private String name;
    private boolean flag;

    public ReleaseTag(String name, boolean flag) {
        this.name = name;
        this.flag = flag;
    }

    public String getName() {
        return name;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
