package ru.pelraro.network;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field of a request's params object as a request parameter: where it goes, under which
 * name, and whether it is read through a getter.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Param {

    /**
     * SIMPLE is sent as its string value; COMPLEX_OBJECT is an object whose own Param fields are
     * sent.
     */
    enum Type {
        SIMPLE, COMPLEX_OBJECT
    }

    HttpMethod method() default HttpMethod.GET;

    String name() default "";

    Type type() default Type.SIMPLE;

    boolean useGetter() default false;

    String getterName() default "";
}
