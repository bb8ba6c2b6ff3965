/*
 * Sends fire-and-forget HTTP GET requests on a shared static pool of 100 threads named "http".
 * Each request's failure is only logged.
 */
package com.zennerix.adsprod.service.ticket.utils;

import com.zennerix.warcar.utils.NamedThreadFactory;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.annotation.PreDestroy;

import org.apache.log4j.Logger;

public class ThreadByBigDataUtil {
    private static final Logger LOGGER = Logger.getLogger(ThreadByBigDataUtil.class);

    /**
     * Core and max are both 100 and the queue is unbounded, so extra submissions wait in the queue
     * instead of being rejected or adding threads.
     */
    private final static ExecutorService HTTP_POOL = new ThreadPoolExecutor(100, 100, 0L, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<>(), new NamedThreadFactory("http"));

    /**
     * Only runs when a container manages an instance. Because the pool is static, it is shut down
     * for every caller, and later submits are rejected.
     */
    @PreDestroy
    public void destroy(){
        HTTP_POOL.shutdown();
        try {
            // Queued requests still run after shutdown. This waits up to 30 seconds for them and
            // logs if they have not finished.
            if(!HTTP_POOL.awaitTermination(30, TimeUnit.SECONDS)){
                LOGGER.error("termination has timeout");
            }
        } catch (InterruptedException e) {
            LOGGER.error("destroy:", e);
        }
    }

    /**
     * Returns at once. The Future is discarded, so the caller never sees the HTTP result or any
     * exception.
     */
    public static void asyncSubmitCountInfo(final Map<String, Object> params, String url){
        HTTP_POOL.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    OkHttpUtils.get(url, params);
                } catch (Exception e) {
                    LOGGER.error("SHOP COUNT ERROR", e);
                }
            }
        });
    }
}
