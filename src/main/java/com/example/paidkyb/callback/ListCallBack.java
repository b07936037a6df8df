/*
 * Base for list requests: subclasses must handle success, while the finish, error and failure
 * hooks do nothing unless overridden.
 */
package com.example.paidkyb.callback;

import com.example.paidkyb.bean.Response;

import java.util.List;

public abstract class ListCallBack<T> {

    public abstract void onSuccess(List<T> beans);
    public void onFinish(){}
    public void onError(Throwable e){}
    public void onFailed(Response response){}

}
