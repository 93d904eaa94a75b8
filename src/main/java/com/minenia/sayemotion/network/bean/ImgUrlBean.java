/*
 * Response model for an image upload slot. Its data gives two strings: the address to upload the
 * file to, and the address where the image can later be read.
 */
package com.minenia.sayemotion.network.bean;

import com.minenia.sayemotion.base.BaseBean;

/**
 * 图片上传地址（PUT 到 upload_url，之后 img_url 可访问）
 */
public class ImgUrlBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String upload_url;
        private String img_url;

        public String getUpload_url() {
            return upload_url;
        }

        public String getImg_url() {
            return img_url;
        }
    }
}
