package com.melnolix.wllinked.applogs;

import java.io.Serializable;

/**
 * 一条应用轨迹日志：type 事件类型，content 内容，postionTime 发生时间（yyyy-MM-dd HH:mm:ss）。
 * 字段名即上传 JSON 的键
 */
public class AppTrackLog implements Serializable {

    private String type;
    private String content;
    private String postionTime;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPostionTime() {
        return postionTime;
    }

    public void setPostionTime(String postionTime) {
        this.postionTime = postionTime;
    }
}
