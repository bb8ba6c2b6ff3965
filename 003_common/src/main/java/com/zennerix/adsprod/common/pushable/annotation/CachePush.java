/*
 * Tags a class or method with a cache service name that stays readable at runtime; value and
 * serviceName are Spring aliases, so either one fills both when read through Spring's annotation
 * utilities.
 */
package com.zennerix.adsprod.common.pushable.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.core.annotation.AliasFor;

/**
 * Both names default to empty, and Spring rejects an annotation that gives value and serviceName
 * different strings.
 */
@Target({ElementType.TYPE, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface CachePush {
    /**
     * 缓存的服务名称
     *
     * @return
     */
    @AliasFor("serviceName")
    String value() default "";

    /**
     * 缓存的服务名称
     *
     * @return
     */
    @AliasFor("value")
    String serviceName() default "";
}
