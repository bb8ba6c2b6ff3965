// Stand-in for warcar's @CachePush: names a Pushable for cache-push dispatch (the project's CachePushableBus dispatches).
package com.zennerix.warcar.integration.pushable.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface CachePush {

    String value();
}
