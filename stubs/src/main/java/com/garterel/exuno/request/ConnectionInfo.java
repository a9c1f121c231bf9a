// Stand-in for the host SDK (com.garterel.exuno): the settings the user gave a collector, by parameter key.
package com.garterel.exuno.request;

import java.util.LinkedHashMap;
import java.util.Map;

public class ConnectionInfo {
    public static final String CONNECTION_TIMEOUT = "connection_timeout";

    private final Map<String, String> values;

    public ConnectionInfo(Map<String, String> values) {
        this.values = new LinkedHashMap<>(values);
    }

    /** The value, or null when unset. */
    public String get(String key) {
        return values.get(key);
    }

    public boolean has(String key) {
        return values.containsKey(key);
    }

    public void add(String key, String value) {
        values.put(key, value);
    }

    public int getInteger(String key) {
        return Integer.parseInt(get(key));
    }

    public long getLong(String key) {
        return Long.parseLong(get(key));
    }

    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(get(key));
    }
}
