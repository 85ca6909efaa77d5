/*
 * Keeps two separate lists of CourseCategoryBean, offline and online, each null until its setter
 * stores the caller's list by reference, which the getter then returns unchanged.
 */
package com.bean;

import com.domain.CourseCategoryBean;

import java.util.List;

public class CourseCategoryPreferBean {

    private List<CourseCategoryBean> offline;
    private List<CourseCategoryBean> online;

    public List<CourseCategoryBean> getOffline() {
        return offline;
    }

    public List<CourseCategoryBean> getOnline() {
        return online;
    }

    public void setOffline(List<CourseCategoryBean> offline) {
        this.offline = offline;
    }

    public void setOnline(List<CourseCategoryBean> online) {
        this.online = online;
    }
}
