/*
 * Runs one end-to-end check of the ticket test program against a started adsprod service. It seeds
 * Redis with a position, ticket 302 and a balance of 98765 for advertiser 420, then pushes the
 * ticket as a TICKET message over Kafka. It polls the simulation endpoint until ticket 302 is
 * served, then runs TicketTest.main with stdout captured and checks the printed log line and
 * balance. Polling first gives the service time to take up the ticket before main runs.
 */
package com.zennerix.adsprod.test;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zennerix.adsprod.facade.media.Position;
import com.zennerix.adsprod.facade.ticket.TicketAssets;
import com.zennerix.adsprod.facade.ticket.TicketOfRules;
import com.zennerix.adsprod.facade.ticket.TicketOs;
import com.zennerix.adsprod.service.http.AdsprodServiceProcess;
import com.zennerix.warcar.datasync.utils.KeyHelper;
import com.zennerix.warcar.integration.pushable.MqCachePushableService;
import com.zennerix.warcar.integration.pushable.message.MessageEntity;
import com.zennerix.warcar.mq.kafka.KafkaProducer;
import com.zennerix.warcar.utils.JsonHelper;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.math.BigInteger;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.Properties;

import org.junit.jupiter.api.Test;

import redis.clients.jedis.Jedis;

/**
 * One run of the program (TicketTest.main) against the real adsprod-service: a ticket to issue (TICKET push) and
 * advertiser 420's balance in Redis.
 */
class TicketTestRunTest {

    @Test
    void runIssuesATicketAndPrintsTheBalanceOfAdvertiser420() throws Exception {
        AdsprodServiceProcess.start();
        TicketOfRules ticket = ticket(302);
        // The writes go into the service's own Redis database, which is selected before any of
        // them.
        try (Jedis jedis = new Jedis("127.0.0.1", 6379)) {
            jedis.select(AdsprodServiceProcess.REDIS_DB);
            Position position = new Position("media1-1");
            position.setPutinType(1);
            jedis.hset("AD:POSITION:ALL", "media1-1", JsonHelper.convert(position));
            jedis.set(KeyHelper.generate(TicketOfRules.class, "302"), JsonHelper.convert(ticket));
            jedis.hset("AD:ADVERTISER:BALANCE", "420", "98765");
        }
        Properties kafka = new Properties();
        kafka.put("bootstrap.servers", "127.0.0.1:9092");
        KafkaProducer producer = new KafkaProducer(kafka, 5000);
        // The pushed message pairs ticketid 302 with the same ticket bytes that were stored in
        // Redis.
        new MqCachePushableService(producer).push(new MessageEntity("TICKET", ImmutableMap.of("ticketid", 302),
                JsonHelper.convert2bytes(ticket)), AdsprodServiceProcess.PUSH_TOPIC);
        producer.close();
        String service = "http://localhost:" + AdsprodServiceProcess.httpPort;
        HttpRequest simulate = HttpRequest.newBuilder(URI.create(service + "/ticketSimulationService/simulate"))
                .header("Content-Type", "application/json")
                .POST(HttpRequest.BodyPublishers.ofString("{\"uid\":\"u\",\"ip\":\"127.0.0.1\",\"position\":\"media1-1\",\"scene\":0,\"os\":1}")).build();
        // Makes up to 60 tries, one second apart, and stops as soon as a simulate answer contains
        // "302". After the last try the test goes on anyway, and the assertions below decide the
        // result.
        for (int i = 0; i < 60 && !HttpClient.newHttpClient().send(simulate, HttpResponse.BodyHandlers.ofString()).body().contains("302"); i++) {
            Thread.sleep(1000);
        }

        PrintStream stdout = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // stdout is swapped for a UTF-8 buffer so the program's console output can be matched; the
        // finally block restores it even if main throws.
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            TicketTest.main(new String[]{"--spring.cloud.discovery.client.simple.instances.adsprod-service[0].uri=" + service});
        } finally {
            System.setOut(stdout);
        }

        String output = printed.toString("UTF-8");
        assertTrue(output.contains("ticket of position media1-1 for uid ticket-test-user: 302"));
        // The balance 98765 seeded above must appear on the line right after the marker line; \R
        // matches any line break.
        assertTrue(output.matches("(?s).*结束发券\\R98765\\R.*"));
    }

    /**
     * Builds ticket 302 for advertiser 420 with one OS entry and one asset whose id is ten times
     * the ticket id, here 3020.
     */
    private static TicketOfRules ticket(long id) {
        TicketOfRules ticket = new TicketOfRules();
        ticket.setId(BigInteger.valueOf(id));
        ticket.setStatus((byte) 1);
        ticket.setType((byte) 1);
        ticket.setPrice(100);
        ticket.setAdvertiser(BigInteger.valueOf(420));
        ticket.setIsSupportWechat((byte) 3);
        TicketOs os = new TicketOs();
        os.setSupportOs((byte) 1);
        ticket.setTicketOs(Lists.newArrayList(os));
        TicketAssets asset = new TicketAssets();
        asset.setId(BigInteger.valueOf(id * 10));
        asset.setStatus((byte) 1);
        ticket.setAssets(Lists.newArrayList(asset));
        return ticket;
    }
}
