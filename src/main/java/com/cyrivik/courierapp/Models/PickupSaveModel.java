package com.cyrivik.courierapp.Models;

/**
 * Request body; Gson sends the field names as they are.
 */
public class PickupSaveModel {
    public String originStationId;
    public String skybillprefix;
    public String skybillno;
    public String pieces;
    public String weight;
    public String service;
    public String refno;
    public String destination;
    public String accountno;
    public String name;
}
