package com.melnolix.wllinked.widget.wheel;

/**
 * 省份：id和名称
 */
public class WheelProvinceModel {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
