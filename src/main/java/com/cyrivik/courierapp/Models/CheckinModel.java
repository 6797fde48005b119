package com.cyrivik.courierapp.Models;

/**
 * Request body; Gson sends the field names as they are.
 */
public class CheckinModel {
    public String prefix;
    public String number;
    public String service;
    public String destination;
    public String account;
    public String id;
    public String name;
}
