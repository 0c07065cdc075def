package com.share.library.bean;

import java.io.Serializable;

/**
 * What is shared: a web page with a title, a short text, its address and a picture address.
 */
public class ShareEntity implements Serializable {

    private String title;
    private String content;
    private String url;
    private String imgUrl;

    public ShareEntity(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
