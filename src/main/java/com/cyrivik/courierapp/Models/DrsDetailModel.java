/*
 * Holds one shipment line of a delivery run sheet as plain String fields, each set separately.
 * Nothing is parsed, checked or derived, so dates, amounts and phone numbers stay exactly the text
 * the caller stores. Fields never set remain null.
 */
package com.cyrivik.courierapp.Models;

public class DrsDetailModel {
    private String number;
    private String prefix;
    private String sid;
    private String name;
    /**
     * The date is kept as given, with no format check or conversion.
     */
    private String date;
    private String area;
    private String consignee;
    private String address;
    private String contact;
    private String cname;
    private String mob;
    /**
     * totalamount is text, so it must be parsed before any sum or comparison. It is null when the
     * setter was never called.
     */
    private String totalamount;

    public void setNumber(String number) {
        this.number = number;
    }

    public String getNumber() {
        return number;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getSid() {
        return sid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getArea() {
        return area;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getContact() {
        return contact;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public String getCname() {
        return cname;
    }

    public void setMob(String mob) {
        this.mob = mob;
    }

    public String getMob() {
        return mob;
    }

    public void setTotalamount(String totalamount) {
        this.totalamount = totalamount;
    }

    public String getTotalamount() {
        return totalamount;
    }
}
