package com.tellevan.stellarWiFi.vo;

import java.io.Serializable;
import java.util.List;

/**
 * A shortcut as the server lists it: type 1 applies a colour state, 2 is timing, 3 is a countdown;
 * its tasks come as whole DevicesTaskVo objects. Passed between screens as a Serializable extra.
 */
public class Shortcuts implements Serializable {

    String id;
    /**
     * Public, because ShortcutAdapater reads the field directly.
     */
    public String name;
    Integer iconId;
    int type;
    List<DevicesTaskVo> taskList;

    public String getId() {
        return id;
    }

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

    public int getType() {
        return type;
    }

    public List<DevicesTaskVo> getTaskList() {
        return taskList;
    }

    public void setTaskList(List<DevicesTaskVo> taskList) {
        this.taskList = taskList;
    }
}
