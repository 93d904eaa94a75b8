/*
 * Holds one word's detail reply: data has the word's ids, author, text, topic and images, int
 * flags for like, collection, follow and own-post state, three counters, and a list of comments.
 * Each CommentBean carries its own like flag and like count with setters, the only mutable values
 * in the file, so a comment's like state can be updated in place.
 */
package com.minenia.sayemotion.network.bean;

import com.minenia.sayemotion.base.BaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 留言详情（含评论分页）
 */
public class WordDetailBean extends BaseBean {
    /**
     * Null until filled; getters return the held objects directly, not copies.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int word_id;
        private int user_id;
        /**
         * The four is_ fields are int flags whose values are not defined in this class.
         */
        private int is_favorite;
        private int is_collection;
        private int is_follow;
        private int is_myself;
        private int word_comments_num;
        private int word_forward_num;
        private int word_favorite_num;
        private String avatar;
        private String nickname;
        private String word_content;
        private String topic_name;
        /**
         * Declared as List, unlike the ArrayList used for comment, so callers can rely only on
         * List methods here.
         */
        private List<WordsImgDataBean> words_img_data;
        /**
         * Comments loaded with the word; null when not filled, and getComment returns this same
         * list, so appending a later page to it changes the bean.
         */
        private ArrayList<CommentBean> comment;

        public int getWord_id() {
            return word_id;
        }

        public int getUser_id() {
            return user_id;
        }

        public int getIs_favorite() {
            return is_favorite;
        }

        public int getIs_collection() {
            return is_collection;
        }

        public int getIs_follow() {
            return is_follow;
        }

        public int getIs_myself() {
            return is_myself;
        }

        public int getWord_comments_num() {
            return word_comments_num;
        }

        public int getWord_forward_num() {
            return word_forward_num;
        }

        public int getWord_favorite_num() {
            return word_favorite_num;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public String getWord_content() {
            return word_content;
        }

        public String getTopic_name() {
            return topic_name;
        }

        public List<WordsImgDataBean> getWords_img_data() {
            return words_img_data;
        }

        public ArrayList<CommentBean> getComment() {
            return comment;
        }

        /**
         * A separate class from TopicDetailBean's WordsImgDataBean with the same single field, so
         * the two image item types are not interchangeable in Java.
         */
        public static class WordsImgDataBean {
            private String word_img_url;

            public String getWord_img_url() {
                return word_img_url;
            }
        }

        /**
         * One comment on the word, identified by comment_id and tied back to the word by word_id.
         */
        public static class CommentBean {
            private int comment_id;
            private int word_id;
            private int comment_user_id;
            private int comment_favorite_num;
            private int is_favorite_comment;
            private String comment_user_nickname;
            private String comment_user_avatar;
            private String word_comment_content;
            private String ctime;

            public int getComment_id() {
                return comment_id;
            }

            public int getWord_id() {
                return word_id;
            }


            public int getComment_favorite_num() {
                return comment_favorite_num;
            }

            /**
             * Independent of setIs_favorite_comment: toggling a comment's like needs both the flag
             * and the count set, or the two disagree.
             */
            public void setComment_favorite_num(int comment_favorite_num) {
                this.comment_favorite_num = comment_favorite_num;
            }

            public int getIs_favorite_comment() {
                return is_favorite_comment;
            }

            public void setIs_favorite_comment(int is_favorite_comment) {
                this.is_favorite_comment = is_favorite_comment;
            }

            public String getComment_user_nickname() {
                return comment_user_nickname;
            }

            public String getComment_user_avatar() {
                return comment_user_avatar;
            }

            public String getWord_comment_content() {
                return word_comment_content;
            }

            public String getCtime() {
                return ctime;
            }
        }
    }
}
