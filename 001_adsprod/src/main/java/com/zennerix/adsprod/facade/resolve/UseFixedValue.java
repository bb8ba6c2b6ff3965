package com.zennerix.adsprod.facade.resolve;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 使用固定值注解，用于标识一个url参数字段是否使用固定值写入。
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Inherited
public @interface UseFixedValue {

    /**
     * @return 固定值
     */
    String value();

}
