// Stand-in for warcar's @Messaging: marks a method whose result is sent to MQ (the project's MessageAspect does the sending).
package com.zennerix.warcar.integration.message.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface Messaging {

    /** The topic; when blank, the topic named by topicFieldNameOfConfiguration is used. */
    String value() default "";

    String topicFieldNameOfConfiguration() default "";

    String tags() default "";

    int flag() default 0;

    int delayTimeLevel() default 0;
}
