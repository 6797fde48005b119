/*
 * Describes one proof-of-delivery update as public fields the caller fills in directly. Every
 * field except cash is text; cash is a double that defaults to 0.0 and is sent as a number.
 */
package com.cyrivik.courierapp.Models;

/**
 * Request body; Gson sends the field names as they are.
 */
public class SavePodModel {
    public String skyBillPrefix;
    public String skybillNo;
    public String skybillId;
    public String date;
    public String recipent;
    public String signaturePath;
    public String eidImagePath;
    public String transmitId;
    public String originId;
    public String delayreason;
    public String podId;
    public String statusId;
    public String riderName;
    public String exception;
    public String comment;
    public double cash;
    public String removed;
}
