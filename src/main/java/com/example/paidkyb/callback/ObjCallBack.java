/*
 * Single-object counterpart of the list callback: only onSuccess is required, and the other three
 * hooks do nothing unless overridden.
 */
package com.example.paidkyb.callback;

import com.example.paidkyb.bean.Response;

public abstract class ObjCallBack<T> {

    public abstract void onSuccess(T t);
    public void onFinish(){}
    public void onError(Throwable e){}
    public void onFailed(Response response){}

}
