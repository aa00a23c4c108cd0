/*
 * Runtime-retained field annotation whose optional name element lets reflection read a name
 * attached to that field.
 */
package co.taldevex.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface JsonField {
    public String name() default "";
}
