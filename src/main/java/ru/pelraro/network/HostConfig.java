package ru.pelraro.network;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The host a network command sends to: the preference key of its host and scheme, the default
 * scheme and host as string resources (by id, or by "string/name"), and what the request
 * carries besides its params.
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface HostConfig {
    String prefKey();

    int defScheme() default 0;

    int defHost() default 0;

    String defSchemeStrRes() default "";

    String defHostStrRes() default "";

    boolean needUserAgent() default true;

    boolean needPlatformParams() default true;

    boolean needSign() default true;
}
