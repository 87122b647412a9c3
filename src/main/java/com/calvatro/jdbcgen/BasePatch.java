package com.calvatro.jdbcgen;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The column values that a patch sets, in the order set.
 */
public abstract class BasePatch {

    final Map<String, Object> values = new LinkedHashMap<>();

    protected void set(String columnName, Object value) {
        values.put(columnName, value);
    }

    Map<String, Object> nonNullValues() {
        values.values().removeIf(value -> value == null);
        return values;
    }

}
