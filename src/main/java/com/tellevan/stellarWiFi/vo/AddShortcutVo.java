package com.tellevan.stellarWiFi.vo;

import java.util.List;

/**
 * Body that creates or changes a shortcut; taskList holds the ids of its tasks.
 */
public class AddShortcutVo {

    String name;
    Integer iconId;
    Integer type;
    List<String> taskList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getIconId() {
        return iconId;
    }

    public void setIconId(Integer iconId) {
        this.iconId = iconId;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setTaskList(List<String> taskList) {
        this.taskList = taskList;
    }
}
