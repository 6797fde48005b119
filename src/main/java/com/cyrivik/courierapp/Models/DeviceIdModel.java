package com.cyrivik.courierapp.Models;

/**
 * Request body; Gson sends the field names as they are.
 */
public class DeviceIdModel {
    public String deviceId;
    public String riderId;
}
