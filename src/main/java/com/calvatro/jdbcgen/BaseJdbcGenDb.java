/*
 * Generic table access over JDBC, with subclasses supplying the table name, the identity column,
 * factories for fresh filter and sort objects, and the mapping between rows and entities through
 * read and patch. Selects, counts and deletes by filter all go through prepare, which appends the
 * filter's WHERE text and the sort's text to a base query and binds filter arguments from position
 * 1. Inserts and updates take their column lists from a patch's value map, so column order is the
 * order in which the patch set them. Statements opened here are closed in try-with-resources, and
 * transactions are left to the caller's Connection.
 */
package com.calvatro.jdbcgen;

import com.calvatro.jdbcgen.filter.Condition;
import com.calvatro.jdbcgen.filter.Filter;
import com.calvatro.jdbcgen.sort.Sort;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Supplier;
import java.util.stream.Collectors;

/**
 * The JDBC of the generated db classes.
 */
public abstract class BaseJdbcGenDb<E, I, P extends BasePatch, F extends Filter, S extends Sort>
        implements JdbcGenDb<E, I, P, F, S> {

    private final String table;
    private final String identityColumn;
    /**
     * Called once per select, count or delete, so each query gets its own filter and no conditions
     * carry over between calls.
     */
    private final Supplier<F> filterBuilders;
    private final Supplier<S> sorts;

    protected BaseJdbcGenDb(String table, String identityColumn, Supplier<F> filterBuilders, Supplier<S> sorts) {
        this.table = table;
        this.identityColumn = identityColumn;
        this.filterBuilders = filterBuilders;
        this.sorts = sorts;
    }

    protected abstract E read(ResultSet resultSet) throws SQLException;

    protected abstract P patch(E entity);

    @Override
    public E select(I identity, Connection conn) throws SQLException {
        // Builds a single equality condition on the identity column and returns the first matching
        // row, or null when none matches, as with select(3L) on a two-row table.
        return select(builder -> builder.filter().add(new Condition(identityColumn, "=", identity)), conn).stream()
                .findFirst().orElse(null);
    }

    @Override
    public List<E> select(Consumer<SelectBuilder<F, S>> configure, Connection conn) throws SQLException {
        // Fresh filter and sort for every call; configure fills them in before any query text is
        // built from them.
        var builder = new SelectBuilder<>(filterBuilders.get(), sorts.get());
        configure.accept(builder);
        // For table item this starts as "SELECT * FROM item", and read is then called once per row
        // in result order.
        try (var statement = prepare("SELECT * FROM " + table, builder.filter(), builder.sort(), conn);
             var resultSet = statement.executeQuery()) {
            var entities = new ArrayList<E>();
            while (resultSet.next()) {
                entities.add(read(resultSet));
            }
            return entities;
        }
    }

    @Override
    public List<E> selectAll(Connection conn) throws SQLException {
        return select(builder -> { }, conn);
    }

    @Override
    public long count(Connection conn) throws SQLException {
        return count(filter -> { }, conn);
    }

    @Override
    public long count(Consumer<F> configure, Connection conn) throws SQLException {
        // An empty base Sort is passed because ordering cannot change a count; next() is not
        // checked since COUNT(*) without GROUP BY yields exactly one row.
        try (var statement = prepare("SELECT COUNT(*) FROM " + table, filter(configure), new Sort(), conn);
             var resultSet = statement.executeQuery()) {
            resultSet.next();
            return resultSet.getLong(1);
        }
    }

    @Override
    public I insert(E entity, Connection conn) throws SQLException {
        return insert(List.of(entity), conn).get(0);
    }

    @Override
    public I insert(P patch, Connection conn) throws SQLException {
        // Only non-null values are inserted, so columns the patch left unset take the database
        // default, e.g. setName("mug") alone stores a null price.
        return insertRows(List.of(patch.nonNullValues()), conn).get(0);
    }

    @Override
    public List<I> insert(List<E> entities, Connection conn) throws SQLException {
        // The full value map is used here, nulls included, so rows in each group share the same
        // keys; rows with an explicit identity are inserted first, so the result lists those
        // identities before the generated ones, e.g. [null "a", 20 "b"] returns [20, 5].
        var rows = entities.stream().map(entity -> patch(entity).values)
                .collect(Collectors.partitioningBy(row -> row.get(identityColumn) != null));
        var identities = insertRows(rows.get(true), conn);
        identities.addAll(insertRows(rows.get(false), conn));
        return identities;
    }

    @Override
    public int update(E entity, Connection conn) throws SQLException {
        var patch = patch(entity);
        // Removing the identity keeps it out of the SET list and makes it the WHERE value instead.
        return update((I) patch.values.remove(identityColumn), patch, conn);
    }

    @Override
    public int update(I identity, P patch, Connection conn) throws SQLException {
        var values = patch.nonNullValues();
        // With two values this reads "SET name = ?, unit_price = ? WHERE id = ?"; bind returns 3,
        // the next free position, so the identity is bound last.
        var query = "UPDATE " + table + " SET " + String.join(" = ?, ", values.keySet()) + " = ? WHERE "
                + identityColumn + " = ?";
        try (var statement = conn.prepareStatement(query)) {
            statement.setObject(bind(statement, values.values()), identity);
            return statement.executeUpdate();
        }
    }

    @Override
    public int[] update(List<E> entities, Connection conn) throws SQLException {
        // One separate statement per entity; an identity matching no row gives a count of 0 at
        // that index.
        var counts = new int[entities.size()];
        for (var i = 0; i < counts.length; i++) {
            counts[i] = update(entities.get(i), conn);
        }
        return counts;
    }

    @Override
    public int delete(I identity, Connection conn) throws SQLException {
        return delete(filter -> filter.add(new Condition(identityColumn, "=", identity)), conn);
    }

    @Override
    public int[] delete(List<I> identities, Connection conn) throws SQLException {
        // One prepared statement reused as a batch, so the returned array holds one update count
        // per identity in input order.
        try (var statement = conn.prepareStatement("DELETE FROM " + table + " WHERE " + identityColumn + " = ?")) {
            for (var identity : identities) {
                statement.setObject(1, identity);
                statement.addBatch();
            }
            return statement.executeBatch();
        }
    }

    @Override
    public int delete(Consumer<F> configure, Connection conn) throws SQLException {
        // An empty filter adds no WHERE text, so this deletes every row, which deleteAll relies
        // on.
        try (var statement = prepare("DELETE FROM " + table, filter(configure), new Sort(), conn)) {
            return statement.executeUpdate();
        }
    }

    @Override
    public int deleteAll(Connection conn) throws SQLException {
        return delete(filter -> { }, conn);
    }

    private F filter(Consumer<F> configure) {
        var filter = filterBuilders.get();
        configure.accept(filter);
        return filter;
    }

    /**
     * Binds values from position 1 in iteration order and returns the position after the last one,
     * i.e. the value count plus 1.
     */
    private int bind(PreparedStatement statement, Iterable<Object> values) throws SQLException {
        var position = 1;
        for (var value : values) {
            statement.setObject(position++, value);
        }
        return position;
    }

    /**
     * Filter text goes before sort text, and numbering starts at 1 because the base query itself
     * has no placeholders.
     */
    private PreparedStatement prepare(String query, Filter filter, Sort sort, Connection conn) throws SQLException {
        var builder = new StringBuilder(query);
        filter.buildQuery(builder);
        sort.buildQuery(builder);
        var statement = conn.prepareStatement(builder.toString());
        filter.addArguments(1, statement);
        return statement;
    }

    private List<I> insertRows(List<Map<String, Object>> rows, Connection conn) throws SQLException {
        var identities = new ArrayList<I>();
        // An empty group returns an empty list without preparing a statement, which insert(List)
        // relies on when every entity falls into one partition.
        if (rows.isEmpty()) {
            return identities;
        }
        // Only removes the entry when it maps to null, so explicit identities are inserted as
        // given and the rest are left for the database to generate.
        rows.forEach(row -> row.remove(identityColumn, null));
        // The column list comes from the first row alone, and every row is then bound by position,
        // so all rows in one call need the same keys in the same order.
        var names = rows.get(0).keySet();
        var query = "INSERT INTO " + table + " (" + String.join(", ", names) + ") VALUES ("
                + "?, ".repeat(names.size() - 1) + "?)";
        // Asks the driver to return the identity column as a generated key.
        try (var statement = conn.prepareStatement(query, new String[] {identityColumn})) {
            for (var row : rows) {
                bind(statement, row.values());
                statement.addBatch();
            }
            statement.executeBatch();
            var keys = statement.getGeneratedKeys();
            for (var row : rows) {
                // A row with an explicit identity reports that value; every other row takes the
                // next generated key in order, or null when the keys run out.
                identities.add(row.containsKey(identityColumn) ? (I) row.get(identityColumn)
                        : keys.next() ? (I) keys.getObject(1) : null);
            }
        }
        return identities;
    }

}
