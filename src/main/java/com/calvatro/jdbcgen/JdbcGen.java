package com.calvatro.jdbcgen;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * This class annotation indicates that a {@link JdbcGenDb} interface should be generated for the annotated class.
 *
 * <p>The annotated class can be a record or a bean.
 *
 * <p>The {@link JdbcGenDb} does <strong>not</strong> handle database foreign keys, relationships or anything of the
 * sort, besides the identity field. It exists to provide basic, common CRUD functionality.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.SOURCE)
public @interface JdbcGen {

    /**
     * @return Name of the generated interface. If unspecified, <code>{JdbcGen class}Db</code>. For example, <code>
     * ItemDb</code> for <code>Item</code>.
     */
    String name() default "";

}
