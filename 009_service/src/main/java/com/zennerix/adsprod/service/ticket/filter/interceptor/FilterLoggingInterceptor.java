/*
 * Times each call on a bean that is an instance of the warcar AbstractInterceptor type and logs a
 * warning when a single call takes more than one second.
 */
package com.zennerix.adsprod.service.ticket.filter.interceptor;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Aspect
@Component
public class FilterLoggingInterceptor {

    private static final Logger LOGGER = LoggerFactory.getLogger(FilterLoggingInterceptor.class);

    @Pointcut("this(com.zennerix.warcar.integration.interceptor.AbstractInterceptor)")
    public void pointcut() {
    }

    @Around("pointcut()")
    public Object around(ProceedingJoinPoint point) throws Throwable {
        String className = point.getTarget().getClass().getName();
        long start = System.currentTimeMillis();
        try {
            return point.proceed();
        } finally {
            // Measured in finally so slow calls that throw are reported too; 1001 ms logs a
            // warning, exactly 1000 ms does not.
            long consume = System.currentTimeMillis() - start;
            if (consume > 1000 && LOGGER.isWarnEnabled()) {
                LOGGER.warn("{} process time {}ms > 1s", className, consume);
            }
        }
    }
}
