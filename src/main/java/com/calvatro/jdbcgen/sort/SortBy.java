/*
 * One ordering term: a column name followed by ASC or DESC, created only through the asc and desc
 * factories.
 */
package com.calvatro.jdbcgen.sort;

record SortBy(String columnName, String direction) {

    static SortBy asc(String columnName) {
        return new SortBy(columnName, "ASC");
    }

    static SortBy desc(String columnName) {
        return new SortBy(columnName, "DESC");
    }

    void buildQuery(StringBuilder queryBuilder) {
        queryBuilder.append(columnName + " " + direction);
    }

}
