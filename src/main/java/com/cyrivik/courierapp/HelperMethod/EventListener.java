/*
 * Generic one-method callback that delivers a single value of type T.
 */
package com.cyrivik.courierapp.HelperMethod;

public interface EventListener<T> {
	void onEvent(T t);
}
