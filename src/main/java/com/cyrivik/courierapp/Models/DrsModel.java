/*
 * Holds figures for one delivery run sheet as strings. This class does not keep awbleft,
 * completed, awbCompleted and drsTotal consistent with each other, and each must be parsed before
 * adding or comparing.
 */
package com.cyrivik.courierapp.Models;

public class DrsModel {
    /**
     * drsNo is text, so leading zeros are kept.
     */
    private String drsNo;
    private String awbleft;
    private String completed;
    private String awbCompleted;
    private String drsTotal;

    public void setDrsNo(String drsNo) {
        this.drsNo = drsNo;
    }

    public String getDrsNo() {
        return drsNo;
    }

    public void setAwbleft(String awbleft) {
        this.awbleft = awbleft;
    }

    public String getAwbleft() {
        return awbleft;
    }

    public void setCompleted(String completed) {
        this.completed = completed;
    }

    public String getCompleted() {
        return completed;
    }

    public void setAwbCompleted(String awbCompleted) {
        this.awbCompleted = awbCompleted;
    }

    public String getAwbCompleted() {
        return awbCompleted;
    }

    public void setDrsTotal(String drsTotal) {
        this.drsTotal = drsTotal;
    }

    public String getDrsTotal() {
        return drsTotal;
    }
}
