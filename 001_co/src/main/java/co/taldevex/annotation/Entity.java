/*
 * Runtime-retained type annotation with a single boolean element, method, that defaults to true.
 */
package co.taldevex.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Entity {
    boolean method() default true;
}
