/*
 * Response model for the topic screen. Its data carries two lists. One holds topics, each with a
 * name, icon, short description and the user's follow state. The other holds focus items that pair
 * a post ID with an image. Everything is read-only through getters.
 */
package com.minenia.sayemotion.network.bean;

import com.minenia.sayemotion.base.BaseBean;

import java.util.ArrayList;

/**
 * 话题列表
 */
public class GetTopicBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Topic entries, each with its own follow state.
         */
        private ArrayList<TopicDataBean> topic_data;
        /**
         * Focus entries, each linking an image to a post by its ID.
         */
        private ArrayList<TopicFocusDataBean> topic_focus_data;

        public ArrayList<TopicDataBean> getTopic_data() {
            return topic_data;
        }

        public ArrayList<TopicFocusDataBean> getTopic_focus_data() {
            return topic_focus_data;
        }

        public static class TopicDataBean {
            private int topic_id;
            private String topic_name;
            private String topic_icon;
            private String topic_short_description;
            /**
             * The user's follow state for this topic, kept as the raw int from the server.
             */
            private int follow_topic_status;

            public int getTopic_id() {
                return topic_id;
            }

            public String getTopic_name() {
                return topic_name;
            }

            public String getTopic_icon() {
                return topic_icon;
            }

            public String getTopic_short_description() {
                return topic_short_description;
            }

            public int getFollow_topic_status() {
                return follow_topic_status;
            }
        }

        /**
         * One focus item: the ID of the post it points to and its image address.
         */
        public static class TopicFocusDataBean {
            private int words_id;
            private String topic_focus_img;

            public int getWords_id() {
                return words_id;
            }

            public String getTopic_focus_img() {
                return topic_focus_img;
            }
        }
    }
}
