/*
 * Holds one pickup request as plain fields set one by one. quantity, refNo and collectionID are
 * ints that default to 0 when never set; the rest are Strings that default to null. The two ints
 * match the int refNo and collectionId that UpdatePickupStatus takes. Nothing is checked or
 * derived here.
 */
package com.cyrivik.courierapp.Models;

public class PickupModel {
    private String name;
    private String address;
    private String country;
    private String city;
    private String comment;
    private String contact;
    /**
     * date and time are separate text fields, with no format check and no combined value.
     */
    private String date;
    private String time;
    private int quantity;
    private int refNo;
    private String accountno;
    /**
     * dispatchStatus is free text; this class enforces no set of allowed values.
     */
    private String dispatchStatus;
    /**
     * remarks and pickupRemarks are separate fields, so setting one leaves the other unchanged.
     */
    private String remarks;
    private int collectionID;
    /**
     * cashCollected is text, so an amount must be parsed before use.
     */
    private String cashCollected;
    private String service;
    private String pickupRemarks;

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCountry() {
        return country;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCity() {
        return city;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getComment() {
        return comment;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getContact() {
        return contact;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTime() {
        return time;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setRefNo(int refNo) {
        this.refNo = refNo;
    }

    public int getRefNo() {
        return refNo;
    }

    public void setAccountno(String accountno) {
        this.accountno = accountno;
    }

    public String getAccountno() {
        return accountno;
    }

    public void setDispatchStatus(String dispatchStatus) {
        this.dispatchStatus = dispatchStatus;
    }

    public String getDispatchStatus() {
        return dispatchStatus;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getRemarks() {
        return remarks;
    }

    /**
     * There is no range check, so 0 or a negative id is stored as given.
     */
    public void setCollectionID(int collectionID) {
        this.collectionID = collectionID;
    }

    public int getCollectionID() {
        return collectionID;
    }

    public void setCashCollected(String cashCollected) {
        this.cashCollected = cashCollected;
    }

    public String getCashCollected() {
        return cashCollected;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getService() {
        return service;
    }

    public void setPickupRemarks(String pickupRemarks) {
        this.pickupRemarks = pickupRemarks;
    }

    public String getPickupRemarks() {
        return pickupRemarks;
    }
}
