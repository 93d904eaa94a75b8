/*
 * Holds a list of like-message entries with the liker's avatar and nickname, the liked text in
 * content and its time string ctime.
 */
package com.minenia.sayemotion.network.bean;

import com.minenia.sayemotion.base.BaseBean;

import java.util.ArrayList;

/**
 * 点赞消息（c_type 0 文字，1 评论）
 */
public class MessaageLikeBean extends BaseBean {
    private ArrayList<DataBean> data;

    public ArrayList<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * content is read according to this flag; no values other than the two in the class
         * comment are given a meaning here.
         */
        private int c_type;
        private String avatar;
        private String nickname;
        private String content;
        private String ctime;

        public int getC_type() {
            return c_type;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public String getContent() {
            return content;
        }

        public String getCtime() {
            return ctime;
        }
    }
}
