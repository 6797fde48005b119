/*
 * A failed-delivery reason: a code and a comment, both unchecked text. ConsigneeAdapter displays
 * only the comment.
 */
package com.cyrivik.courierapp.Models;

public class ExceptionModel {
    private String code;
    private String comment;

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getComment() {
        return comment;
    }
}
