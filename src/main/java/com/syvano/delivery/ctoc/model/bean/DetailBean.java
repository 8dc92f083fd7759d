/*
 * Carries one task between screens as a Parcelable. It holds twenty-two strings, six primitive
 * coordinates and a list of OrderNumber values. writeToParcel and the Parcel constructor are two
 * halves of one position-based contract, because a Parcel stores values in sequence with no field
 * names. CREATOR connects that constructor to Android's unparcelling. The remaining methods are
 * plain accessors that read or replace single fields.
 */
package com.syvano.delivery.ctoc.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务详情，列表页传给详情、确认取件、签收和异常上报页面
 */
public class DetailBean implements Parcelable {

    /**
     * Android looks up this static field by name to unparcel the class. createFromParcel passes
     * the parcel to the protected constructor, and newArray only allocates an empty array of the
     * requested size.
     */
    public static final Creator<DetailBean> CREATOR = new Creator<DetailBean>() {
        @Override
        public DetailBean createFromParcel(Parcel parcel) {
            return new DetailBean(parcel);
        }

        @Override
        public DetailBean[] newArray(int size) {
            return new DetailBean[size];
        }
    };

    private String id;
    private String dataType;
    private String sendMan;
    private String sendPhone;
    private String originAddr;
    private String terminusAddr;
    private String originDistance;
    private String terminusDistance;
    private String originType;
    private String terminusType;
    private String originStatus;
    private String tag1;
    private String tag2;
    private String require;
    private String remarks;
    private String fee;
    private String orderNo;
    private String expressNo;
    private String receiver;
    private String collectAddressName;
    private String collectMan;
    private String collectPhone;
    /**
     * These are primitive doubles, so an unset coordinate is 0.0 rather than null, and it travels
     * through the parcel as 0.0. A 0.0 pair therefore cannot be told apart from a real position at
     * latitude and longitude zero.
     */
    private double originLat;
    private double originLng;
    private double terminusLat;
    private double terminusLng;
    private double locationLat;
    private double locationLng;
    /**
     * Starts as an empty list for two reasons. The Parcel constructor needs a non-null target to
     * fill, and a fresh bean returns an empty list rather than null.
     */
    private List<OrderNumber> orderNumberList = new ArrayList<>();

    /**
     * Leaves every string null, every coordinate at 0.0 and the order list empty. Values are then
     * filled in one at a time through the setters.
     */
    public DetailBean() {
    }

    /**
     * Reads values in exactly the order writeToParcel wrote them: twenty-two strings, then six
     * doubles, then the typed list. Reordering, adding or removing a field on only one side shifts
     * every later value into the wrong field, or reads past the written data.
     */
    protected DetailBean(Parcel in) {
        id = in.readString();
        dataType = in.readString();
        sendMan = in.readString();
        sendPhone = in.readString();
        originAddr = in.readString();
        terminusAddr = in.readString();
        originDistance = in.readString();
        terminusDistance = in.readString();
        originType = in.readString();
        terminusType = in.readString();
        originStatus = in.readString();
        tag1 = in.readString();
        tag2 = in.readString();
        require = in.readString();
        remarks = in.readString();
        fee = in.readString();
        orderNo = in.readString();
        expressNo = in.readString();
        receiver = in.readString();
        collectAddressName = in.readString();
        collectMan = in.readString();
        collectPhone = in.readString();
        originLat = in.readDouble();
        originLng = in.readDouble();
        terminusLat = in.readDouble();
        terminusLng = in.readDouble();
        locationLat = in.readDouble();
        locationLng = in.readDouble();
        // Fills the list created by the field initializer, which Java has already run before this
        // constructor body. Each element is rebuilt through OrderNumber.CREATOR.
        in.readTypedList(orderNumberList, OrderNumber.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(dataType);
        dest.writeString(sendMan);
        dest.writeString(sendPhone);
        dest.writeString(originAddr);
        dest.writeString(terminusAddr);
        dest.writeString(originDistance);
        dest.writeString(terminusDistance);
        dest.writeString(originType);
        dest.writeString(terminusType);
        dest.writeString(originStatus);
        dest.writeString(tag1);
        dest.writeString(tag2);
        dest.writeString(require);
        dest.writeString(remarks);
        dest.writeString(fee);
        dest.writeString(orderNo);
        dest.writeString(expressNo);
        dest.writeString(receiver);
        dest.writeString(collectAddressName);
        dest.writeString(collectMan);
        dest.writeString(collectPhone);
        dest.writeDouble(originLat);
        dest.writeDouble(originLng);
        dest.writeDouble(terminusLat);
        dest.writeDouble(terminusLng);
        dest.writeDouble(locationLat);
        dest.writeDouble(locationLng);
        // Writes each element through its own writeToParcel, which the compiler requires
        // OrderNumber to provide as a Parcelable. This must stay the last value written, because
        // the reader expects the list after the six doubles.
        dest.writeTypedList(orderNumberList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getSendMan() {
        return sendMan;
    }

    public void setSendMan(String sendMan) {
        this.sendMan = sendMan;
    }

    public String getSendPhone() {
        return sendPhone;
    }

    public void setSendPhone(String sendPhone) {
        this.sendPhone = sendPhone;
    }

    public String getOriginAddr() {
        return originAddr;
    }

    public void setOriginAddr(String originAddr) {
        this.originAddr = originAddr;
    }

    public String getTerminusAddr() {
        return terminusAddr;
    }

    public void setTerminusAddr(String terminusAddr) {
        this.terminusAddr = terminusAddr;
    }

    public String getOriginDistance() {
        return originDistance;
    }

    public void setOriginDistance(String originDistance) {
        this.originDistance = originDistance;
    }

    public String getTerminusDistance() {
        return terminusDistance;
    }

    public void setTerminusDistance(String terminusDistance) {
        this.terminusDistance = terminusDistance;
    }

    public String getOriginType() {
        return originType;
    }

    public void setOriginType(String originType) {
        this.originType = originType;
    }

    public String getTerminusType() {
        return terminusType;
    }

    public void setTerminusType(String terminusType) {
        this.terminusType = terminusType;
    }

    public String getOriginStatus() {
        return originStatus;
    }

    public void setOriginStatus(String originStatus) {
        this.originStatus = originStatus;
    }

    public String getTag1() {
        return tag1;
    }

    public void setTag1(String tag1) {
        this.tag1 = tag1;
    }

    public String getTag2() {
        return tag2;
    }

    public void setTag2(String tag2) {
        this.tag2 = tag2;
    }

    public String getRequire() {
        return require;
    }

    public void setRequire(String require) {
        this.require = require;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getExpressNo() {
        return expressNo;
    }

    public void setExpressNo(String expressNo) {
        this.expressNo = expressNo;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getCollectAddressName() {
        return collectAddressName;
    }

    public void setCollectAddressName(String collectAddressName) {
        this.collectAddressName = collectAddressName;
    }

    public String getCollectMan() {
        return collectMan;
    }

    public void setCollectMan(String collectMan) {
        this.collectMan = collectMan;
    }

    public String getCollectPhone() {
        return collectPhone;
    }

    public void setCollectPhone(String collectPhone) {
        this.collectPhone = collectPhone;
    }

    public double getOriginLat() {
        return originLat;
    }

    public void setOriginLat(double originLat) {
        this.originLat = originLat;
    }

    public double getOriginLng() {
        return originLng;
    }

    public void setOriginLng(double originLng) {
        this.originLng = originLng;
    }

    public double getTerminusLat() {
        return terminusLat;
    }

    public void setTerminusLat(double terminusLat) {
        this.terminusLat = terminusLat;
    }

    public double getTerminusLng() {
        return terminusLng;
    }

    public void setTerminusLng(double terminusLng) {
        this.terminusLng = terminusLng;
    }

    public double getLocationLat() {
        return locationLat;
    }

    public void setLocationLat(double locationLat) {
        this.locationLat = locationLat;
    }

    public double getLocationLng() {
        return locationLng;
    }

    public void setLocationLng(double locationLng) {
        this.locationLng = locationLng;
    }

    /**
     * Returns the held list itself, not a copy. Changes made through it show up in the bean and in
     * any later parcel.
     */
    public List<OrderNumber> getOrderNumberList() {
        return orderNumberList;
    }

    /**
     * Stores the given reference as it is. Passing null replaces the default empty list, so later
     * calls to getOrderNumberList return null.
     */
    public void setOrderNumberList(List<OrderNumber> orderNumberList) {
        this.orderNumberList = orderNumberList;
    }
}
