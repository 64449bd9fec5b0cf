/*
 * Holds the single string id returned after a task is added.
 */
package com.tellevan.stellarWiFi.vo;

public class AddTaskReturnVo {

    String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
