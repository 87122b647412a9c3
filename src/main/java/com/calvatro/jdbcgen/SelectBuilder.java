package com.calvatro.jdbcgen;

/**
 * The filter builder and the sort of one select.
 *
 * @param <F> filter class type
 * @param <S> sort class type
 */
public record SelectBuilder<F, S>(F filter, S sort) {
}
