package com.example.paidkyb.net;

import android.content.Context;
import android.os.Handler;

import com.example.paidkyb.bean.Response;
import com.example.paidkyb.callback.ObjCallBack;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

/**
 * Form POSTs to the API server, whose replies are {"ret":200,"msg":...,"data":...}. Replies arrive
 * on the main thread.
 */
public class Http {

    private static final String KEY = "YOUR_SIGN_KEY";
    private static final Gson GSON = new Gson();

    private static RequestParams params(CallUrls call, Map<String, ?> map) {
        RequestParams params = new RequestParams(call.getUrl());
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            params.addBodyParameter(entry.getKey(), entry.getValue());
        }
        return params;
    }

    /**
     * On ret 200 the data is parsed into the callback's type argument; another ret goes to
     * onFailed, a network or parse error to onError, and onFinish always follows.
     */
    public static <T> void post(CallUrls call, Map<String, Object> map, ObjCallBack<T> callBack) {
        Type type = ((ParameterizedType) callBack.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        x.http().post(params(call, map), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JsonObject json = GSON.fromJson(result, JsonObject.class);
                if ("200".equals(json.get("ret").getAsString())) {
                    T t = GSON.fromJson(json.get("data"), type);
                    callBack.onSuccess(t);
                } else {
                    callBack.onFailed(new Response());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callBack.onError(ex);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                callBack.onFinish();
            }
        });
    }

    /**
     * The whole reply, parsed into clazz, goes to the handler as msg.obj with the given what; a
     * failed request sends a null obj. With a null handler the request is only sent.
     */
    public static void post(Context context, CallUrls call, Map<String, ?> map, Handler handler, Class<?> clazz, int what) {
        x.http().post(params(call, map), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Object obj = GSON.fromJson(result, clazz);
                if (handler != null) handler.obtainMessage(what, obj).sendToTarget();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (handler != null) handler.obtainMessage(what).sendToTarget();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    public static String md5_encrypt(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String getServce(String name) {
        return "service" + name + KEY;
    }

    public static String getServce2(String name) {
        return "service" + name;
    }

    public static String getKey() {
        return KEY;
    }
}
