/*
 * A destination as a code and a country, both unchecked text. ServicesAdapter shows it as code,
 * dash, country.
 */
package com.cyrivik.courierapp.Models;

public class DestinationModel {
    private String code;
    private String country;

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCountry() {
        return country;
    }
}
