/*
 * An int id paired with a display name. The id is 0 when unset, and only the name appears in a
 * spinner.
 */
package com.cyrivik.courierapp.Models;

public class ValueItem {
    private int id;
    private String name;

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    // The spinner shows each item through toString().
    @Override
    public String toString() {
        return name;
    }
}
