// Stand-in for the Baidu location SDK (com.baidu.location): request options. The stand-in reads
// openGps, timeOut and isNeedAddress and ignores the others; every request is a single fix (the
// callers always set scanSpan 0).
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode { Hight_Accuracy, Battery_Saving, Device_Sensors }

    boolean openGps;
    int timeOut = 30 * 1000;
    boolean isNeedAddress;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }

    public void setProdName(String prodName) {
    }

    public void setCoorType(String coorType) {
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }

    public void setIgnoreKillProcess(boolean ignoreKillProcess) {
    }

    public void setScanSpan(int scanSpan) {
    }

    public void disableCache(boolean disableCache) {
    }

    public void setLocationNotify(boolean locationNotify) {
    }

    public void setLocationMode(LocationMode locationMode) {
    }
}
