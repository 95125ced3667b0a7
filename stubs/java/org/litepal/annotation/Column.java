// Stand-in for LitePal 1.x (not served by any registry): column constraints of an entity field.
package org.litepal.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {

    /** The column holds no two equal values. */
    boolean unique() default false;

    /** False makes the column NOT NULL. */
    boolean nullable() default true;
}
