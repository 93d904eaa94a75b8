/*
 * Response model for the home or recommended post list. Its entries reuse TopicDetailBean's word
 * entry type, so both lists share one row model.
 */
package com.minenia.sayemotion.network.bean;

import com.minenia.sayemotion.base.BaseBean;

import java.util.ArrayList;

/**
 * 首页 / 推荐留言列表
 */
public class HomeWordListBean extends BaseBean {
    private ArrayList<TopicDetailBean.DataBean.WordDataBean> data;

    public ArrayList<TopicDetailBean.DataBean.WordDataBean> getData() {
        return data;
    }
}
