/*
 * Process-wide string key/value store with one eagerly created instance. putConfig adds or
 * replaces a value, and getConfigByKey reads it back, returning null for absent keys.
 */
package com.example.paidkyb.helper;

import java.util.HashMap;
import java.util.Map;

public class ConfigHelper {

    private static final ConfigHelper ourInstance = new ConfigHelper();

    public static ConfigHelper getInstance() {
        return ourInstance;
    }

    private Map<String, String> config = new HashMap<>();
    private ConfigHelper() {

    }

    public void putConfig(String key, String value) {
        config.put(key, value);
    }

    public String getConfigByKey(String key){
        return config.get(key);
    }


}
