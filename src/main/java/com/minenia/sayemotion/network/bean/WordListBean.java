/*
 * Holds one page of word items for the lists named in the class comment: id, one image string,
 * text, time, and like and read counts.
 */
package com.minenia.sayemotion.network.bean;

import com.minenia.sayemotion.base.BaseBean;

import java.util.ArrayList;

/**
 * 我的文字 / 私密 / 收藏 / 历史
 */
public class WordListBean extends BaseBean {
    /**
     * The same data array TestSupport.postWord reads from the word-list reply, taking word_id of
     * the first item.
     */
    private ArrayList<DataBean> data;

    public ArrayList<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int word_id;
        /**
         * A single image string here, unlike the image lists in TopicDetailBean and
         * WordDetailBean.
         */
        private String word_img;
        private String word_content;
        private String ctime;
        private int word_favorite_num;
        private int word_read_num;

        public int getWord_id() {
            return word_id;
        }

        public String getWord_img() {
            return word_img;
        }

        public String getWord_content() {
            return word_content;
        }

        public String getCtime() {
            return ctime;
        }

        public int getWord_favorite_num() {
            return word_favorite_num;
        }

        public int getWord_read_num() {
            return word_read_num;
        }
    }
}
