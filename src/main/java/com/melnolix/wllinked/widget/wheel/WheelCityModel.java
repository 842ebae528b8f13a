package com.melnolix.wllinked.widget.wheel;

/**
 * 城市：所属省份id和名称
 */
public class WheelCityModel {

    private int provinceid;
    private String name;

    public int getProvinceid() {
        return provinceid;
    }

    public void setProvinceid(int provinceid) {
        this.provinceid = provinceid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
