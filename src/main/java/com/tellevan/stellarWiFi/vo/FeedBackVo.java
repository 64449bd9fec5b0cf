package com.tellevan.stellarWiFi.vo;

/**
 * A feedback issue; the whole text is its title.
 */
public class FeedBackVo {

    String title;

    public FeedBackVo(String title) {
        this.title = title;
    }
}
