package com.calvatro.jdbcgen.filter;

import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * A <code>column operator ?</code> part of a filter.
 */
public record Condition(String columnName, String operator, Object value) implements FilterPart {

    @Override
    public void buildQuery(StringBuilder queryBuilder) {
        queryBuilder.append(columnName).append(" ").append(operator).append(" ?");
    }

    @Override
    public int addArguments(int currentPosition, PreparedStatement statement) throws SQLException {
        statement.setObject(currentPosition, value);
        return currentPosition + 1;
    }

}
