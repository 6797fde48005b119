/*
 * Holds one air waybill of a pickup. Every value, including weight, dimensions and volume, is a
 * String with its own getter and setter. Nothing is computed or checked, so vol is whatever the
 * caller stores, not a product of l, w and h.
 */
package com.cyrivik.courierapp.Models;

public class AWBPickupModel {
    private String awbNo;
    private String weight;
    /**
     * l, w and h are stored as text, so any arithmetic needs the caller to parse them first.
     */
    private String l;
    private String w;
    private String h;
    private String vol;
    private String destination;
    private String service;

    public void setAwbNo(String awbNo) {
        this.awbNo = awbNo;
    }

    public String getAwbNo() {
        return awbNo;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getWeight() {
        return weight;
    }

    public void setL(String l) {
        this.l = l;
    }

    public String getL() {
        return l;
    }

    public void setW(String w) {
        this.w = w;
    }

    public String getW() {
        return w;
    }

    public void setH(String h) {
        this.h = h;
    }

    public String getH() {
        return h;
    }

    public void setVol(String vol) {
        this.vol = vol;
    }

    public String getVol() {
        return vol;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public String getDestination() {
        return destination;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getService() {
        return service;
    }
}
