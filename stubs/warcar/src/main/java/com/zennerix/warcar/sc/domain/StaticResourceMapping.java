// Stand-in for warcar's @StaticResourceMapping: a marker on handler methods (nothing reads it).
package com.zennerix.warcar.sc.domain;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface StaticResourceMapping {
}
