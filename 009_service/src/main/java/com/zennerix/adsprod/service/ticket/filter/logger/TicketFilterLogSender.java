/*
 * Sends log text to an MQ topic through the "alionsProducer" producer, on a shared pool of four
 * threads so callers do not wait for the send. Blank text or a blank topic is dropped. If handing
 * the task to the pool throws, the error is logged and the text is appended as a line to the local
 * file send_MQ_errorFile.
 */
package com.zennerix.adsprod.service.ticket.filter.logger;

import com.zennerix.warcar.mq.Message;
import com.zennerix.warcar.mq.Producer;
import com.zennerix.warcar.utils.NamedThreadFactory;
import com.google.common.collect.Lists;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

@Component
public final class TicketFilterLogSender {

    private static final Logger log = LoggerFactory.getLogger(TicketFilterLogSender.class);

    /**
     * Static, so one pool serves every instance; its queue has no bound, so tasks wait in the
     * queue while all four threads are busy.
     */
    private static final ExecutorService pool = new ThreadPoolExecutor(4, 4, 0L, TimeUnit.SECONDS,
        new LinkedBlockingQueue<Runnable>(), new NamedThreadFactory("TicketFilterLog"));

    @Autowired
    @Qualifier("alionsProducer")
    private Producer producer;

    public void send(final String object, final String topic) {
        try {
            if (StringUtils.isBlank(object) || StringUtils.isBlank(topic)) {
                // 日志消息不能为空
                return;
            }
            pool.execute(() -> {
                try {
                    // Errors thrown inside this task occur on a pool thread and never reach the
                    // outer catch, which covers only the submission.
                    producer.send(new Message(topic, object.getBytes("UTF-8")));
                } catch (UnsupportedEncodingException e) {
                    log.error("Send MQ error,the topic is: " + topic, e);
                }
            });
        } catch (Exception e) {
            log.error("Send MQ error,the topic is: " + topic, e);
            ArrayList<String> list = Lists.newArrayList(object);
            try {
                // Appends to a file named relative to the working directory, one line per failed
                // message.
                FileUtils.writeLines(new File("send_MQ_errorFile"), list, true);
            } catch (IOException e1) {
                log.error("writeLines: ", e1);
            }
        }
    }
}
