/*
 * A reply outcome: a success flag that is false until set, plus a message. LoginActivity shows the
 * message of a UserModel when status is false.
 */
package com.cyrivik.courierapp.Models;

public class GeneralModel {
    private boolean status;
    private String message;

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
}
