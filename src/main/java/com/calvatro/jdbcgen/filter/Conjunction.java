/*
 * Emits AND or OR, padded with single spaces, to join filter conditions.
 */
package com.calvatro.jdbcgen.filter;

enum Conjunction implements FilterPart {

    AND, OR;

    @Override
    public void buildQuery(StringBuilder queryBuilder) {
        queryBuilder
                .append(" ").append(name()).append(" ");
    }

}
