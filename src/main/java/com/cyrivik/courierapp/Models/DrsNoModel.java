/*
 * Pairs an AWB number with a date, both unparsed text with no checks.
 */
package com.cyrivik.courierapp.Models;

public class DrsNoModel {
    private String awbno;
    private String date;

    public void setAwbno(String awbno) {
        this.awbno = awbno;
    }

    public String getAwbno() {
        return awbno;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }
}
