/*
 * Runs before each call on a warcar AbstractInterceptor bean and records which tickets reached
 * that interceptor. It takes the first Invocation argument, and when its request model is a
 * non-empty FilterRequestModel whose position id is in the logger's position list, appends the
 * ticket ids and the target's simple class name to the thread buffer. TicketFilterLogger writes
 * the header into that buffer at START and sends and clears it at END, so these fragments sit
 * between the two on the same thread.
 */
package com.zennerix.adsprod.service.ticket.filter.logger;

import com.zennerix.adsprod.facade.media.Position;
import com.zennerix.adsprod.facade.ticket.TicketCache;
import com.zennerix.adsprod.service.ticket.filter.FilterRequestModel;
import com.zennerix.warcar.integration.interceptor.Invocation;

import java.lang.reflect.Method;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
@Aspect
public class TicketFilterLogInterceptor {

    private static final Logger log = LoggerFactory.getLogger(TicketFilterLogInterceptor.class);

    @Autowired
    private TicketFilterLogger ticketFilterLogger;

    @Pointcut("this(com.zennerix.warcar.integration.interceptor.AbstractInterceptor)")
    public void pointcut() {}

    @Around("pointcut()")
    private Object around(ProceedingJoinPoint point) throws Throwable {
        String name = getTargetClassName(point);
        Invocation invocation = getInvocation(point);
        // Logging happens before proceed, so the recorded tickets are those entering the
        // interceptor, not its result.
        ticketfilterlog(invocation, name);
        return point.proceed();
    }

    /**
     * Each guard returns quietly, so a call without an Invocation argument, a non-filter request,
     * an empty request, or a missing or blank position id adds nothing.
     */
    private void ticketfilterlog(Invocation invocation, String className) {
        if (invocation == null) {
            return;
        }
        if (!(invocation.getRequestModel() instanceof FilterRequestModel)) {
            return;
        }
        FilterRequestModel requestModel = (FilterRequestModel)invocation.getRequestModel();
        if (requestModel.isEmpty()) {
            return;
        }
        Position position = requestModel.getPosition();
        if (position == null) {
            return;
        }
        String id = position.getId();
        if (StringUtils.isBlank(id)) {
            return;
        }

        List<TicketCache> tickets = requestModel.getTickets();
        // The position list is fetched again on every call, so changes to it take effect on the
        // next call; a failed fetch gives an empty list and nothing is recorded.
        if (ticketFilterLogger.getPositionCache().contains(id)) {
            // Appends a fragment such as "[1,2];TicketRegionInterceptor2:", ids first and then the
            // interceptor's simple name.
            TicketFilterLogCache.set(TicketCacheConverter.of(tickets) + ";" + className + ":");
        }
    }

    private Class<?> getTargetClass(JoinPoint point) {
        return point.getTarget().getClass();
    }

    private String getTargetClassName(JoinPoint point) {
        return getTargetClass(point).getSimpleName();
    }

    /**
     * Looks the method up on the target class by name and parameter types among its public
     * methods; returns null when no such public method exists.
     */
    private Method getMethod(JoinPoint point) {
        MethodSignature methodSignature = (MethodSignature)point.getSignature();
        Class<?> targetClass = getTargetClass(point);
        try {
            return targetClass.getMethod(methodSignature.getName(), methodSignature.getParameterTypes());
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    /**
     * Returns the first argument that is an Invocation, or null when there are no arguments or
     * none match.
     */
    private Invocation getInvocation(JoinPoint point) {
        Object[] args = point.getArgs();
        if (ArrayUtils.isNotEmpty(args)) {
            for (Object arg : args) {
                if (arg instanceof Invocation) {
                    return (Invocation)arg;
                }
            }
        }
        return null;
    }
}
