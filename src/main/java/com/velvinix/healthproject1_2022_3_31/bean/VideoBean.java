/*
 * Data holder for one video entry: its title, an image address and the address of its page. Each
 * field is null until set.
 */
package com.velvinix.healthproject1_2022_3_31.bean;

/**
 * 视频数据：由 Gson 按字段名解析，不存数据库
 */
public class VideoBean {
    private String title;
    private String img;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
