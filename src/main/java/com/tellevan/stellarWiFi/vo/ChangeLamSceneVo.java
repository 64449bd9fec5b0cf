package com.tellevan.stellarWiFi.vo;

/**
 * Scene number and its speed for a lamp.
 */
public class ChangeLamSceneVo {

    Integer scene;
    Integer speed;

    public ChangeLamSceneVo(int scene, int speed) {
        this.scene = scene;
        this.speed = speed;
    }

    public Integer getScene() {
        return scene;
    }

    public Integer getSpeed() {
        return speed;
    }
}
