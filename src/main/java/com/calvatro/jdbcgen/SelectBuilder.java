/*
 * Holds the filter and sort that a select call's configure callback fills in.
 */
package com.calvatro.jdbcgen;

public record SelectBuilder<F, S>(F filter, S sort) {
}
