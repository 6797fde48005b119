/*
 * Callback that receives a message, such as a server error text.
 */
package com.cyrivik.courierapp.HelperMethod;

public interface CloseListener {
    void shouldClose(String msg);
}
