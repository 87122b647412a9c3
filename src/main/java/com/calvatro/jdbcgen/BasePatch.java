package com.calvatro.jdbcgen;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Base of the generated patch classes: the column values set, in the order set.
 */
public abstract class BasePatch {

    final Map<String, Object> values = new LinkedHashMap<>();

    protected void set(String columnName, Object value) {
        values.put(columnName, value);
    }

}
