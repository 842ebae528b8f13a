/*
 * Plain data holder for an app version entry: a remark, a version name, an app name, force and
 * update flags, and a numeric version id, each with a getter and setter. isforce and isupdate are
 * kept as strings, so callers compare text rather than booleans.
 */
package com.melnolix.upgrade.model;

public class AppVersion {
    private String remark;

    private String appversionname;

    private String appname;

    private String isforce;

    private String isupdate;

    /**
     * appversionid reads 0 until it is set.
     */
    private int appversionid;

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getAppversionname() {
        return appversionname;
    }

    public void setAppversionname(String appversionname) {
        this.appversionname = appversionname;
    }

    public String getAppname() {
        return appname;
    }

    public void setAppname(String appname) {
        this.appname = appname;
    }

    public String getIsforce() {
        return isforce;
    }

    public void setIsforce(String isforce) {
        this.isforce = isforce;
    }

    public String getIsupdate() {
        return isupdate;
    }

    public void setIsupdate(String isupdate) {
        this.isupdate = isupdate;
    }

    public int getAppversionid() {
        return appversionid;
    }

    public void setAppversionid(int appversionid) {
        this.appversionid = appversionid;
    }
}
