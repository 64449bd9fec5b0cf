/*
 * Holds a single string id, null until set.
 */
package com.tellevan.stellarWiFi.vo;

public class IdVo {

    String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
