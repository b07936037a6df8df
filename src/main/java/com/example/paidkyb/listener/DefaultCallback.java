/*
 * Generic single-method callback that hands one value of type T to its receiver.
 */
package com.example.paidkyb.listener;

public interface DefaultCallback<T> {

    void callback(T t);

}
