package com.zennerix.adsprod.facade.resolve;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * url参数注解，标识一个字段为url参数字段
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Inherited
public @interface UrlParam {

    /**
     * @return url参数名
     */
    String urlParamName();

    /**
     * @return 默认值
     */
    String defaultValue() default "";
}
