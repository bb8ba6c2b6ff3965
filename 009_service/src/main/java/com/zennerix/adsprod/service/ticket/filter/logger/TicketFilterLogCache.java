/*
 * Keeps a per-thread text buffer for ticket filter logs: set appends a fragment, get reads the
 * whole text, remove clears it. A thread keeps its value until remove is called, so code running
 * requests on pooled threads must call remove at the end or the next request on that thread starts
 * with old text.
 */
package com.zennerix.adsprod.service.ticket.filter.logger;

import com.zennerix.warcar.utils.NamedThreadFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class TicketFilterLogCache {

    private static final Logger log = LoggerFactory.getLogger(TicketFilterLogCache.class);

    private static final ThreadLocal<String> THREADLOCAL = new ThreadLocal<String>();

    private TicketFilterLogCache() {};

    public static void set(String value) {
        // 已有内容时追加到末尾
        String request = THREADLOCAL.get();
        if (StringUtils.isNotBlank(request)) {
            // Join without a separator concatenates directly, so "a" then "b" gives "ab"; an
            // existing blank value is replaced rather than appended to.
            THREADLOCAL.set(StringUtils.join(new String[] {request, value}));
        } else {
            THREADLOCAL.set(value);
        }
    }

    public static String get() {
        return THREADLOCAL.get();
    }

    public static void remove() {
        THREADLOCAL.remove();
    }

    /**
     * Demo: five worker threads each append task numbers to their own value. The remove below runs
     * on the submitting thread, so it clears none of the workers' values, and each worker's
     * printed text grows with every task it runs.
     */
    public static void main(String[] args) {
        ExecutorService pool = new ThreadPoolExecutor(5, 5, 0L, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(), new NamedThreadFactory("test"));
        for (int i = 0; i < 100; i++) {
            String value = "" + i;
            pool.execute(() -> {
                set(value);
                System.out.println(Thread.currentThread().getName() + "->" + THREADLOCAL.get());
            });
            THREADLOCAL.remove();
        }
    }
}
