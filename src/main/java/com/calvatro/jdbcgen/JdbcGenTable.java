package com.calvatro.jdbcgen;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * This class annotation can be used to override the default table name. The default is to treat the class name
 * as snake_case. Therefore, <code>FooBarBaz</code> becomes <code>foo_bar_baz</code>.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.SOURCE)
public @interface JdbcGenTable {

    /**
     * @return The name of the db table for the class.
     */
    String name();

}
