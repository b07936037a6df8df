// Stand-in for RxBus (com.blankj.rxbus): hands each posted event, on the main thread, to the callbacks
// whose event type it matches; callbacks are kept per subscriber until it unregisters.
package com.blankj.rxbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RxBus {
    private static final RxBus DEFAULT = new RxBus();
    private final Map<Object, List<Callback<?>>> subscribers = new LinkedHashMap<>();

    public static RxBus getDefault() {
        return DEFAULT;
    }

    public synchronized <T> void subscribe(Object subscriber, Callback<T> callback) {
        subscribers.computeIfAbsent(subscriber, k -> new ArrayList<>()).add(callback);
    }

    public synchronized void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    @SuppressWarnings("unchecked")
    public void post(Object event) {
        List<Callback<Object>> targets = new ArrayList<>();
        synchronized (this) {
            for (List<Callback<?>> callbacks : subscribers.values()) {
                for (Callback<?> callback : callbacks) {
                    if (callback.type.isInstance(event)) {
                        targets.add((Callback<Object>) callback);
                    }
                }
            }
        }
        Runnable deliver = () -> {
            for (Callback<Object> callback : targets) {
                callback.onEvent(event);
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver.run();
        } else {
            new Handler(Looper.getMainLooper()).post(deliver);
        }
    }

    public abstract static class Callback<T> {
        final Class<?> type = (Class<?>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];

        public abstract void onEvent(T t);
    }
}
