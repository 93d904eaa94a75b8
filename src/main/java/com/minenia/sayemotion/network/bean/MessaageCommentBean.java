/*
 * Holds a list of comment-message entries; each pairs the comment text word_comment_content with
 * word_content of the word it was left on, plus word_id, the commenter's avatar and nickname, and
 * ctime.
 */
package com.minenia.sayemotion.network.bean;

import com.minenia.sayemotion.base.BaseBean;

import java.util.ArrayList;

/**
 * 评论消息
 */
public class MessaageCommentBean extends BaseBean {
    /**
     * Null until filled; getData returns this same list, not a copy, so edits by a caller change
     * the bean.
     */
    private ArrayList<DataBean> data;

    public ArrayList<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int word_id;
        private String avatar;
        private String nickname;
        private String word_comment_content;
        private String word_content;
        private String ctime;

        public int getWord_id() {
            return word_id;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public String getWord_comment_content() {
            return word_comment_content;
        }

        public String getWord_content() {
            return word_content;
        }

        public String getCtime() {
            return ctime;
        }
    }
}
