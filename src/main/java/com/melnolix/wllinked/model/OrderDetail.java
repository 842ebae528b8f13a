/*
 * Holds one order line for scanning and upload as String fields plus a Long id, with a getter and
 * setter for each field. The only logic is in the boxNo accessors, which turn both null and the
 * literal text "null" into an empty string. Two constructors are offered: the no-argument one
 * keeps the field defaults, and the full one copies every argument in as given. It implements
 * Serializable, so instances can travel or be stored whole.
 */
package com.melnolix.wllinked.model;

import java.io.Serializable;

public class OrderDetail implements Serializable {

	/**
	 * Serialization id fixed at 9; changing it breaks reading back instances written with the old
	 * value.
	 */
	private static final long serialVersionUID = 9L;

	/**
	 * Boxed Long, so it is null until setId or the full constructor assigns it; callers unboxing
	 * it must handle that case.
	 */
	private Long id;
	
	/**
	 * The fields from here through description start as "", so an object built with the
	 * no-argument constructor returns "" rather than null for them.
	 */
	private String isUpload="";//是否上传
	
	private String orderType="";// 订单类型
	
	private String orderids="";// 订单号
	
	private String scan_type="";// 条形码
	
	private String umessage="";//上传商品的信息
	
	private String cargoDamageQuantity="";//破损数
	
	private String cargoPoorQuantity="";//缺货数
	
	private String rejectQuantity="";//拒收数
	
	private String p1="";
	private String p2="";
	private String p3="";

	private String boxNo="";
    private String weight="";
    private String signDescription="";
    private String status="";
    private String productCode="";
    private String productType="";
    private String extendField2="";
    private String orderDetailId="";
    private String extendField3="";
    private String unit="";
    private String extendField1="";
    private String extendField6="";
    private String extendField7="";
    private String extendField4="";
    private String description="";
    /**
     * From here on the fields have no initializer, so they stay null until set; code that calls
     * methods on these values must check for null.
     */
    private String extendField5;
    private String volume;
    private String extendField8;
    private String quantity;
    private String carton;
    private String qwvOrderDetail;
    private String productName;

	/**
	 * Leaves every field at its declared default: "" for the first group of strings, null for id
	 * and the later strings.
	 */
	public OrderDetail() {
	}

	/**
	 * Copies each argument straight into its field with no checks; a null argument replaces the ""
	 * default, and boxNo here skips the normalization its setter does.
	 */
	public OrderDetail(Long id, String isUpload, String orderType, String orderids, String scan_type, String umessage, String cargoDamageQuantity, String cargoPoorQuantity, String rejectQuantity, String p1, String p2, String p3, String boxNo, String weight, String signDescription, String status, String productCode, String productType, String extendField2, String orderDetailId, String extendField3, String unit, String extendField1, String extendField6, String extendField7, String extendField4, String description, String extendField5, String volume, String extendField8, String quantity, String carton, String qwvOrderDetail, String productName) {
		this.id = id;
		this.isUpload = isUpload;
		this.orderType = orderType;
		this.orderids = orderids;
		this.scan_type = scan_type;
		this.umessage = umessage;
		this.cargoDamageQuantity = cargoDamageQuantity;
		this.cargoPoorQuantity = cargoPoorQuantity;
		this.rejectQuantity = rejectQuantity;
		this.p1 = p1;
		this.p2 = p2;
		this.p3 = p3;
		this.boxNo = boxNo;
		this.weight = weight;
		this.signDescription = signDescription;
		this.status = status;
		this.productCode = productCode;
		this.productType = productType;
		this.extendField2 = extendField2;
		this.orderDetailId = orderDetailId;
		this.extendField3 = extendField3;
		this.unit = unit;
		this.extendField1 = extendField1;
		this.extendField6 = extendField6;
		this.extendField7 = extendField7;
		this.extendField4 = extendField4;
		this.description = description;
		this.extendField5 = extendField5;
		this.volume = volume;
		this.extendField8 = extendField8;
		this.quantity = quantity;
		this.carton = carton;
		this.qwvOrderDetail = qwvOrderDetail;
		this.productName = productName;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getOrderType() {
		return orderType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public String getOrderids() {
		return orderids;
	}

	public void setOrderids(String orderids) {
		this.orderids = orderids;
	}

	public String getScan_type() {
		return scan_type;
	}

	public void setScan_type(String scan_type) {
		this.scan_type = scan_type;
	}

	/**
	 * Builds "" + boxNo, which gives "null" both for a null field and for the stored text "null".
	 * In either case the method returns "". For example, a null boxNo yields "" and "B12" yields
	 * "B12". This also covers a null that the full constructor put in the field.
	 */
	public String getBoxNo() {
		return ("" + boxNo).equals("null") ? "" : boxNo;
	}

	/**
	 * Applies the same test before storing: setBoxNo(null) and setBoxNo("null") both store "",
	 * while any other value is kept as given.
	 */
	public void setBoxNo(String boxNo) {
		this.boxNo = ("" + boxNo).equals("null") ? "" : boxNo;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getSignDescription() {
		return signDescription;
	}

	public void setSignDescription(String signDescription) {
		this.signDescription = signDescription;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public String getProductType() {
		return productType;
	}

	public void setProductType(String productType) {
		this.productType = productType;
	}

	public String getExtendField2() {
		return extendField2;
	}

	public void setExtendField2(String extendField2) {
		this.extendField2 = extendField2;
	}

	public String getOrderDetailId() {
		return orderDetailId;
	}

	public void setOrderDetailId(String orderDetailId) {
		this.orderDetailId = orderDetailId;
	}

	public String getExtendField3() {
		return extendField3;
	}

	public void setExtendField3(String extendField3) {
		this.extendField3 = extendField3;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getExtendField1() {
		return extendField1;
	}

	public void setExtendField1(String extendField1) {
		this.extendField1 = extendField1;
	}

	public String getExtendField6() {
		return extendField6;
	}

	public void setExtendField6(String extendField6) {
		this.extendField6 = extendField6;
	}

	public String getExtendField7() {
		return extendField7;
	}

	public void setExtendField7(String extendField7) {
		this.extendField7 = extendField7;
	}

	public String getExtendField4() {
		return extendField4;
	}

	public void setExtendField4(String extendField4) {
		this.extendField4 = extendField4;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getExtendField5() {
		return extendField5;
	}

	public void setExtendField5(String extendField5) {
		this.extendField5 = extendField5;
	}

	public String getVolume() {
		return volume;
	}

	public void setVolume(String volume) {
		this.volume = volume;
	}

	public String getExtendField8() {
		return extendField8;
	}

	public void setExtendField8(String extendField8) {
		this.extendField8 = extendField8;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public String getCarton() {
		return carton;
	}

	public void setCarton(String carton) {
		this.carton = carton;
	}

	public String getQwvOrderDetail() {
		return qwvOrderDetail;
	}

	public void setQwvOrderDetail(String qwvOrderDetail) {
		this.qwvOrderDetail = qwvOrderDetail;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getIsUpload() {
		return isUpload;
	}

	public void setIsUpload(String isUpload) {
		this.isUpload = isUpload;
	}

	public String getCargoDamageQuantity() {
		return cargoDamageQuantity;
	}

	public void setCargoDamageQuantity(String cargoDamageQuantity) {
		this.cargoDamageQuantity = cargoDamageQuantity;
	}

	public String getCargoPoorQuantity() {
		return cargoPoorQuantity;
	}

	public void setCargoPoorQuantity(String cargoPoorQuantity) {
		this.cargoPoorQuantity = cargoPoorQuantity;
	}

	public String getRejectQuantity() {
		return rejectQuantity;
	}

	public void setRejectQuantity(String rejectQuantity) {
		this.rejectQuantity = rejectQuantity;
	}

	public String getP1() {
		return p1;
	}

	public void setP1(String p1) {
		this.p1 = p1;
	}

	public String getP2() {
		return p2;
	}

	public void setP2(String p2) {
		this.p2 = p2;
	}

	public String getP3() {
		return p3;
	}

	public void setP3(String p3) {
		this.p3 = p3;
	}

	public String getUmessage() {
		return umessage;
	}

	public void setUmessage(String umessage) {
		this.umessage = umessage;
	}

}
