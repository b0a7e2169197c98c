/*
 * Carries one face-recognition outcome: a status code plus two photo lists stored as JSON array
 * text, so the getters return strings ready to pass on unchanged.
 */
package com.braviria.jlpsi.api.setting;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * 一次人脸识别的结果: 状态, 以及JSON数组文本形式的照片和活体照片
 */
public class AEyeResult {
    private int status;
    // 没有照片时(状态2或3)也是合法的JSON数组
    private String imageString = "[]";
    private String aliveString = "[]";

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getImageString() {
        return imageString;
    }

    public void setImageString(List<String> images) {
        // fastjson writes the list as an array, so ["a","b"] is stored as that exact text.
        this.imageString = JSON.toJSONString(images);
    }

    public String getAliveString() {
        return aliveString;
    }

    public void setAliveString(List<String> alives) {
        this.aliveString = JSON.toJSONString(alives);
    }
}
