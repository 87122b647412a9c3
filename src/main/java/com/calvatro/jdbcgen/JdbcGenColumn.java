package com.calvatro.jdbcgen;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * This field annotation can be used to override the default column name for a field. The default is to treat
 * the field name as snake_case. Therefore, <code>fooBarBaz</code> becomes <code>foo_bar_baz</code>. In addition,
 * the field can be flagged as the identity field. A record or bean can have no more than one.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.SOURCE)
public @interface JdbcGenColumn {

    /**
     * @return The name of the db column for the field.
     */
    String name();

    /**
     * @return Boolean that indicates if the field is the identity field or not
     */
    boolean identity() default false;

}
