package com.calvatro.jdbcgen.filter;

/**
 * What the generated filter builders add their conditions through.
 *
 * @param <B> filter builder class type
 */
public record FilterBuilderHelper<B>(Filter filter, B filterBuilder) {

    public ConjunctionBuilder<B> add(String columnName, String operator, Object value) {
        filter.add(new Condition(columnName, operator, value));
        return new ConjunctionBuilder<>(filter, this);
    }

}
