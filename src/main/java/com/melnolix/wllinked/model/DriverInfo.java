package com.melnolix.wllinked.model;

/**
 * Unlike the other model classes it is not Serializable, so it cannot be passed as a Serializable
 * extra.
 */
public class DriverInfo {
	/**
	 * Defaults to "-" so the display shows a dash when no number is set. Every other field starts
	 * null.
	 */
	private String showNo = "-";

	public String getPlf() {
		return plf;
	}

	public void setPlf(String plf) {
		this.plf = plf;
	}

	public String getReservoir() {
		return reservoir;
	}

	public void setReservoir(String reservoir) {
		this.reservoir = reservoir;
	}

	public String getPlanQueueTime() {
		return planQueueTime;
	}

	public void setPlanQueueTime(String planQueueTime) {
		this.planQueueTime = planQueueTime;
	}

	private String plf;

	/** 仓储区名*/
	private String reservoir;

	/**
	 * Times such as planQueueTime, appointTime and arriveTime are kept as Strings and are not
	 * parsed here.
	 */
	private String planQueueTime;
	private String id;
	private String driverName;
	private String mobile;
	private String carrier;
	private String shipmentId;
	/**
	 * status and statusStr are separate fields, so setting one does not update the other.
	 */
	private String status;
	private String appointTime;
	private String arriveTime;
	private String callTime;
	private String inRoomTime;
	private String outRoomTime;
	/**
	 * no and showNo are independent, and getShowNo never falls back to no.
	 */
	private String no;
	private String driverId;
	private String operator;

	private String remark;
	private String shipmentKeyId;
	private String fromName;

	private String orderId;

	private String orderKeyId;

	private String priority;
	private String source;
	private String relateBill1;
	private String locationName;
	private String reservoirName;

	public String getOrderCode() {
		return orderCode;
	}

	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}

	public String getShipmentCode() {
		return shipmentCode;
	}

	public void setShipmentCode(String shipmentCode) {
		this.shipmentCode = shipmentCode;
	}

	public String getVehicleNo() {
		return vehicleNo;
	}

	public void setVehicleNo(String vehicleNo) {
		this.vehicleNo = vehicleNo;
	}

	/**出库单号*/
	private String orderCode;
	private String shipmentCode;
	/**车牌*/
	private String vehicleNo;
	private String queueTimes;

	private String statusStr;

	public String getQueueTimes() {
		return queueTimes;
	}

	public void setQueueTimes(String queueTimes) {
		this.queueTimes = queueTimes;
	}

	public String getStatusStr() {
		return statusStr;
	}

	public void setStatusStr(String statusStr) {
		this.statusStr = statusStr;
	}

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getDriverName() {
		return driverName;
	}
	public void setDriverName(String driverName) {
		this.driverName = driverName;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getCarrier() {
		return carrier;
	}
	public void setCarrier(String carrier) {
		this.carrier = carrier;
	}
	public String getShipmentId() {
		return shipmentId;
	}
	public void setShipmentId(String shipmentId) {
		this.shipmentId = shipmentId;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getAppointTime() {
		return appointTime;
	}
	public void setAppointTime(String appointTime) {
		this.appointTime = appointTime;
	}
	public String getArriveTime() {
		return arriveTime;
	}
	public void setArriveTime(String arriveTime) {
		this.arriveTime = arriveTime;
	}
	public String getCallTime() {
		return callTime;
	}
	public void setCallTime(String callTime) {
		this.callTime = callTime;
	}
	public String getInRoomTime() {
		return inRoomTime;
	}
	public void setInRoomTime(String inRoomTime) {
		this.inRoomTime = inRoomTime;
	}
	public String getOutRoomTime() {
		return outRoomTime;
	}
	public void setOutRoomTime(String outRoomTime) {
		this.outRoomTime = outRoomTime;
	}

	public String getNo() {
		return no;
	}

	public void setNo(String no) {
		this.no = no;
	}

	public String getDriverId() {
		return driverId;
	}

	public void setDriverId(String driverId) {
		this.driverId = driverId;
	}

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getShipmentKeyId() {
		return shipmentKeyId;
	}

	public void setShipmentKeyId(String shipmentKeyId) {
		this.shipmentKeyId = shipmentKeyId;
	}

	public String getFromName() {
		return fromName;
	}

	public void setFromName(String fromName) {
		this.fromName = fromName;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getOrderKeyId() {
		return orderKeyId;
	}

	public void setOrderKeyId(String orderKeyId) {
		this.orderKeyId = orderKeyId;
	}

	public String getPriority() {
		return priority;
	}

	public void setPriority(String priority) {
		this.priority = priority;
	}

	public String getRelateBill1() {
		return relateBill1;
	}

	public void setRelateBill1(String relateBill1) {
		this.relateBill1 = relateBill1;
	}

	public String getLocationName() {
		return locationName;
	}

	public void setLocationName(String locationName) {
		this.locationName = locationName;
	}

	public String getReservoirName() {
		return reservoirName;
	}

	public void setReservoirName(String reservoirName) {
		this.reservoirName = reservoirName;
	}

	public String getShowNo() {
		return showNo;
	}

	public void setShowNo(String showNo) {
		this.showNo = showNo;
	}

	public String getSource() {
		return source;
	}

	public void setSource(boolean source) {
	}
}
