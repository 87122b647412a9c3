/*
 * Defines a filter query fragment that appends SQL text and may bind statement parameters.
 */
package com.calvatro.jdbcgen.filter;

import java.sql.PreparedStatement;
import java.sql.SQLException;

public interface FilterPart {

    void buildQuery(StringBuilder queryBuilder);

    /**
     * The default binds nothing and returns the position unchanged.
     */
    default int addArguments(int currentPosition, PreparedStatement statement) throws SQLException {
        return currentPosition;
    }

}
