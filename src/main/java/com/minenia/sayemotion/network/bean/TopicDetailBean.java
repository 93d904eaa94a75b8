/*
 * Holds one topic's detail reply: data splits into topic_data, the topic itself, and word_data,
 * the words posted under it. Each word item carries its author, text, topic, an image list and
 * counters, and SearchWordBean reuses that item class. Only a word's like flag and like count have
 * setters, so those two can be changed in place while every other value is read-only through this
 * class.
 */
package com.minenia.sayemotion.network.bean;

import com.minenia.sayemotion.base.BaseBean;

import java.util.ArrayList;

/**
 * 话题详情
 */
public class TopicDetailBean extends BaseBean {
    /**
     * Null until filled; getData and the nested getters return the held objects and lists
     * directly, so callers share them rather than copies.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private TopicDataBean topic_data;
        private ArrayList<WordDataBean> word_data;

        public TopicDataBean getTopic_data() {
            return topic_data;
        }

        public ArrayList<WordDataBean> getWord_data() {
            return word_data;
        }

        public static class TopicDataBean {
            private int topic_id;
            private String topic_name;
            private String topic_img;
            private String topic_long_description;
            /**
             * Follow flag kept as an int; the values it takes are not defined in this class.
             */
            private int is_follow_topic;

            public int getTopic_id() {
                return topic_id;
            }

            public String getTopic_name() {
                return topic_name;
            }

            public String getTopic_img() {
                return topic_img;
            }

            public String getTopic_long_description() {
                return topic_long_description;
            }

            public int getIs_follow_topic() {
                return is_follow_topic;
            }
        }

        /**
         * One word in the topic list, also the item type of SearchWordBean, so a field added here
         * appears in both bean types.
         */
        public static class WordDataBean {
            private int word_id;
            private int user_id;
            private int topic_id;
            private String avatar;
            private String nickname;
            private String ctime;
            private String word_content;
            private String topic_name;
            /**
             * Image list of a word; null when not filled, so check it before iterating.
             */
            private ArrayList<WordsImgDataBean> words_img_data;
            private int is_favorite;
            private int word_favorite_num;
            private int word_comments_num;
            private int word_read_num;

            public int getWord_id() {
                return word_id;
            }

            public int getUser_id() {
                return user_id;
            }

            public int getTopic_id() {
                return topic_id;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getNickname() {
                return nickname;
            }

            public String getCtime() {
                return ctime;
            }

            public String getWord_content() {
                return word_content;
            }

            public String getTopic_name() {
                return topic_name;
            }

            public ArrayList<WordsImgDataBean> getWords_img_data() {
                return words_img_data;
            }

            public int getIs_favorite() {
                return is_favorite;
            }

            /**
             * Independent of setWord_favorite_num: changing the flag does not update the count, so
             * a caller toggling the like must set both.
             */
            public void setIs_favorite(int is_favorite) {
                this.is_favorite = is_favorite;
            }

            public int getWord_favorite_num() {
                return word_favorite_num;
            }

            public void setWord_favorite_num(int word_favorite_num) {
                this.word_favorite_num = word_favorite_num;
            }

            public int getWord_comments_num() {
                return word_comments_num;
            }

            public int getWord_read_num() {
                return word_read_num;
            }

            /**
             * Wrapper around one image URL; the list holds these objects rather than plain
             * strings, so callers map each item through getWord_img_url.
             */
            public static class WordsImgDataBean {
                private String word_img_url;

                public String getWord_img_url() {
                    return word_img_url;
                }
            }
        }
    }
}
