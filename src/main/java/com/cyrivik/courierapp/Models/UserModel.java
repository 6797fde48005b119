package com.cyrivik.courierapp.Models;

public class UserModel {
    private boolean status;
    private String message;
    private String riderid;

    public void setStatus(boolean status) {
        this.status = status;
    }

    public boolean getStatus() {
        return status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setRiderid(String riderid) {
        this.riderid = riderid;
    }

    public String getRiderid() {
        return riderid;
    }
}
