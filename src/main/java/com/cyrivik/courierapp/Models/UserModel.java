package com.cyrivik.courierapp.Models;

/**
 * A login reply: status and message, and the rider's id.
 */
public class UserModel extends GeneralModel {
    private String riderid;

    public void setRiderid(String riderid) {
        this.riderid = riderid;
    }

    public String getRiderid() {
        return riderid;
    }
}
