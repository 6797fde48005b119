package com.cyrivik.courierapp.Models;

/**
 * Request body; Gson sends the field names as they are.
 */
public class PickupReqModel {
    public String startdate;
    public String enddate;
    public String riderid;
}
