package com.zennerix.adsprod.common.interceptor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class AbstractInterceptorTest {

    @Test
    void chainRunsEachInterceptorInOrderAndRecordsThePrevious() {
        List<String> seen = new ArrayList<>();
        Named second = new Named("second", seen, null);
        Named first = new Named("first", seen, second);
        SimpleInvocation invocation = new SimpleInvocation();
        first.intercept(invocation);
        assertEquals(List.of("first", "second"), seen);
        assertSame(second, invocation.pre);
    }

    private static class Named extends AbstractInterceptor {
        private final String name;
        private final List<String> seen;

        Named(String name, List<String> seen, Interceptor next) {
            super(next);
            this.name = name;
            this.seen = seen;
        }

        @Override
        protected void doIntercept(Invocation invocation) {
            seen.add(name);
        }
    }

    private static class SimpleInvocation implements Invocation {
        Interceptor pre;

        public Object getRequestModel() {
            return null;
        }

        public Object getResponseModel() {
            return null;
        }

        public void setPreInterceptor(Interceptor preInterceptor) {
            pre = preInterceptor;
        }

        public Interceptor getPreInterceptor() {
            return pre;
        }
    }
}
