/*
 * Holds an id and an order number as a Parcelable, so an instance can travel through Android
 * Parcels such as those behind Intents and Bundles. writeToParcel writes id and then orderNumber,
 * and the Parcel constructor reads them back in that same order. CREATOR is what Android calls to
 * rebuild an instance.
 */
package com.syvano.delivery.ctoc.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderNumber implements Parcelable {

    public static final Creator<OrderNumber> CREATOR = new Creator<OrderNumber>() {
        @Override
        public OrderNumber createFromParcel(Parcel parcel) {
            return new OrderNumber(parcel);
        }

        @Override
        public OrderNumber[] newArray(int i) {
            return new OrderNumber[i];
        }
    };

    private String id;
    private String orderNumber;

    public OrderNumber() {

    }

    public OrderNumber(String id, String orderNumber) {
        this.id = id;
        this.orderNumber = orderNumber;
    }

    /**
     * Reads in the same order writeToParcel writes; swapping either side would put the order
     * number into id.
     */
    protected OrderNumber(Parcel in) {
        id = in.readString();
        orderNumber = in.readString();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    /**
     * Returning 0 declares that no special objects, such as file descriptors, are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(orderNumber);
    }
}
