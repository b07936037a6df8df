/*
 * openToolCallback takes a boxed Boolean, so the value passed to it may also be null.
 */
package com.example.paidkyb.listener;

public interface GetTemplateConfigCallback {


    void openToolCallback(Boolean isOpen);

}
