/*
 * Holds search results as a list of TopicDetailBean word items, so any change to that nested class
 * also changes what a search reply holds.
 */
package com.minenia.sayemotion.network.bean;

import com.minenia.sayemotion.base.BaseBean;

import java.util.ArrayList;

/**
 * 搜索留言
 */
public class SearchWordBean extends BaseBean {
    private ArrayList<TopicDetailBean.DataBean.WordDataBean> data;

    public ArrayList<TopicDetailBean.DataBean.WordDataBean> getData() {
        return data;
    }
}
