package com.melnolix.wllinked.model;

import java.io.Serializable;

public class ArriverConfirmInfo implements Serializable {
    /**
     * Fixed at 1. Change it only when older serialized instances should no longer read back.
     */
    private static final long serialVersionUID = 1L;
    private String shipmentName;
    private String reservoirName;
    private String locationId;
    private String locationName;
    private String shipmentCode;
    /**
     * Holds all order ids in a single String, not a list.
     */
    private String orderIds;

    /**
     * Every string starts empty rather than null, so callers can call String methods unless a
     * setter later passes null.
     */
    public ArriverConfirmInfo() {
        this.shipmentName = "";
        this.locationId = "";
        this.locationName = "";
        this.shipmentCode = "";
        this.orderIds = "";
        this.reservoirName = "";
    }

    public String getReservoirName() {
        return reservoirName;
    }

    public void setReservoirName(String reservoirName) {
        this.reservoirName = reservoirName;
    }

    public String getShipmentName() {
        return shipmentName;
    }

    public void setShipmentName(String shipmentName) {
        this.shipmentName = shipmentName;
    }

    public String getLocationId() {
        return locationId;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public String getShipmentCode() {
        return shipmentCode;
    }

    public void setShipmentCode(String shipmentCode) {
        this.shipmentCode = shipmentCode;
    }

    public String getOrderIds() {
        return orderIds;
    }

    public void setOrderIds(String orderIds) {
        this.orderIds = orderIds;
    }
}
