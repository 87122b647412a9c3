/*
 * Collects filter parts in order, writes them after a single WHERE keyword, and binds their
 * arguments left to right, each part starting at the position the previous part returned.
 */
package com.calvatro.jdbcgen.filter;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class Filter {

    private final List<FilterPart> parts = new ArrayList<>();

    public void add(FilterPart part) {
        parts.add(part);
    }

    public void buildQuery(StringBuilder queryBuilder) {
        // With no parts nothing is appended, so the query covers every row.
        if (!parts.isEmpty()) {
            queryBuilder.append(" WHERE ");
            parts.forEach(part -> part.buildQuery(queryBuilder));
        }
    }

    public int addArguments(int currentPosition, PreparedStatement statement) throws SQLException {
        for (var part : parts) {
            currentPosition = part.addArguments(currentPosition, statement);
        }
        return currentPosition;
    }

}
