package com.calvatro.jdbcgen;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;
import java.util.function.Consumer;

/**
 * Common interface for generated db classes.
 *
 * @param <E> entity class type
 * @param <I> identity field class type
 * @param <P> patch class type
 * @param <F> filter class type
 * @param <S> sort class type
 */
public interface JdbcGenDb<E, I, P extends BasePatch, F, S> {

    /**
     * Finds one entity by its identity field.
     *
     * @param identity entity's identity field
     * @param conn database connection
     * @return the found entity, null if it doesn't exist
     * @throws SQLException on db error
     */
    E select(I identity, Connection conn) throws SQLException;

    /**
     * Finds entities using the specified filter and sort.
     *
     * @param configure consumer to build the filter and sort
     * @param conn database connection
     * @return the found entities
     * @throws SQLException on db error
     */
    List<E> select(Consumer<SelectBuilder<F, S>> configure, Connection conn) throws SQLException;

    /**
     * @param conn database connection
     * @return all entities
     * @throws SQLException on db error
     */
    List<E> selectAll(Connection conn) throws SQLException;

    /**
     * @param conn database connection
     * @return the total number of entities
     * @throws SQLException on db error
     */
    long count(Connection conn) throws SQLException;

    /**
     * @param configure consumer to build the filter
     * @param conn database connection
     * @return the number of entities that match the filter
     * @throws SQLException on db error
     */
    long count(Consumer<F> configure, Connection conn) throws SQLException;

    /**
     * Inserts the entity into the database. If the identity field is null, it will be omitted from the insert statement
     * and become an auto generated field.
     *
     * @param entity the entity to insert
     * @param conn database connection
     * @return the identity field value of the inserted entity
     * @throws SQLException on db error
     */
    I insert(E entity, Connection conn) throws SQLException;

    /**
     * Inserts the entity built from the patch into the database.
     *
     * <p><strong>WARNING:</strong> identity field and other non-nullable field's must have a value!
     *
     * @param patch the patch used to create the entity
     * @param conn database connection
     * @return the identity field value of the inserted entity
     * @throws SQLException on db error
     */
    I insert(P patch, Connection conn) throws SQLException;

    /**
     * Inserts the entities into the database. If multiple entities are passed, the ones that have a non-null identity
     * field will be inserted as a group and then the others will be inserted as a group.
     *
     * @param entities entities to insert
     * @param conn database connection
     * @return the identity field values for the inserted entities in the order as follows:
     * existing-identity-field entities and then null-identity-field entities
     * @throws SQLException on db error
     */
    List<I> insert(List<E> entities, Connection conn) throws SQLException;

    /**
     * Updates the entity. Only the non-null fields are updated.
     *
     * @param entity the entity to update
     * @param conn database connection
     * @return the number of rows updated, should be 0 or 1.
     * @throws SQLException on db error
     */
    int update(E entity, Connection conn) throws SQLException;

    /**
     * Updates an entity by its identity using the values in the patch. Only non-null patch fields are updated.
     *
     * @param identity the entity's identity field
     * @param patch the patch used to update the entity
     * @param conn database connection
     * @return the number of rows updated, should be 0 or 1.
     * @throws SQLException on db error
     */
    int update(I identity, P patch, Connection conn) throws SQLException;

    /**
     * Updates the entities. Only the non-null fields of the entities are updated.
     *
     * @param entities the entities to update
     * @param conn database connection
     * @return the number of rows updated per entity
     * @throws SQLException on db error
     */
    int[] update(List<E> entities, Connection conn) throws SQLException;

    /**
     * Deletes an entity by its identity field value.
     *
     * @param identity the identity field value
     * @param conn database connection
     * @return the number of rows deleted, should be 0 or 1.
     * @throws SQLException on db error
     */
    int delete(I identity, Connection conn) throws SQLException;

    /**
     * Deletes entities with the specified identity field values.
     *
     * @param identities the identity field values
     * @param conn database connection
     * @return the number of rows deleted per identity field value
     * @throws SQLException on db error
     */
    int[] delete(List<I> identities, Connection conn) throws SQLException;

    /**
     * Deletes any entities that match the filter.
     *
     * @param configure consumer to build the filter
     * @param conn database connection
     * @return the number of rows deleted
     * @throws SQLException on db error
     */
    int delete(Consumer<F> configure, Connection conn) throws SQLException;

    /**
     * Deletes all entities.
     *
     * @param conn database connection
     * @return the number of rows deleted
     * @throws SQLException on db error
     */
    int deleteAll(Connection conn) throws SQLException;

}
