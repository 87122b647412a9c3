/*
 * Adds a Condition to the shared filter and returns a ConjunctionBuilder over that same filter and
 * builder, so calls can chain.
 */
package com.calvatro.jdbcgen.filter;

public record FilterBuilderHelper<B>(Filter filter, B filterBuilder) {

    public ConjunctionBuilder<B> add(String columnName, String operator, Object value) {
        filter.add(new Condition(columnName, operator, value));
        return new ConjunctionBuilder<>(filter, this);
    }

}
