/*
 * Collects ascending or descending column sorts in call order and renders them as a single ORDER
 * BY clause.
 */
package com.calvatro.jdbcgen.sort;

import java.util.ArrayList;
import java.util.List;

public class Sort {

    private final List<SortBy> sortByColumns;

    public Sort() {
        this.sortByColumns = new ArrayList<>();
    }

    public void asc(String columnName) {
        sortByColumns.add(SortBy.asc(columnName));
    }

    public void desc(String columnName) {
        sortByColumns.add(SortBy.desc(columnName));
    }

    public void buildQuery(StringBuilder queryBuilder) {
        // With no sorts, no clause is appended, so the query stays unordered.
        if (sortByColumns.isEmpty()) {
            return;
        }

        queryBuilder.append(" ORDER BY ");

        var it = sortByColumns.iterator();
        while (it.hasNext()) {
            var part = it.next();
            part.buildQuery(queryBuilder);
            // The comma goes only between entries, so two sorts yield one separator and no
            // trailing comma.
            if (it.hasNext()) {
                queryBuilder.append(", ");
            }
        }
    }

}
