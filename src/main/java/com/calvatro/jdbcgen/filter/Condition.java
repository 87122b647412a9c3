/*
 * One comparison: it writes the column, operator and a single placeholder, then binds its value at
 * the position it is given and returns the next free position.
 */
package com.calvatro.jdbcgen.filter;

import java.sql.PreparedStatement;
import java.sql.SQLException;

public record Condition(String columnName, String operator, Object value) implements FilterPart {

    @Override
    public void buildQuery(StringBuilder queryBuilder) {
        queryBuilder.append(columnName + " " + operator + " ?");
    }

    @Override
    public int addArguments(int currentPosition, PreparedStatement statement) throws SQLException {
        statement.setObject(currentPosition, value);
        return currentPosition + 1;
    }

}
