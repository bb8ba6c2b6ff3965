/*
 * Starts the service jar in a child JVM once per test JVM and waits until it serves. start wipes
 * the two Redis databases the service will use and picks free ports. It then launches the jar with
 * those ports, databases and a per-run push topic, and polls both ports. The public port fields
 * hold valid values only after start has returned; other test classes read them to reach the
 * service.
 */
package com.zennerix.adsprod.service.http;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;

import redis.clients.jedis.Jedis;

/**
 * The real adsprod-service (009's executable jar, -Dadsprod-service.jar to use another) started in its own
 * process for the tests, on free ports, Redis database 2 (activity.db 1) and a push topic of its own.
 * Its log goes to target/adsprod-service.log. The tests of 002 and 011 use it too (adsprod-http test-jar).
 */
public final class AdsprodServiceProcess {

    public static final int REDIS_DB = 2;
    public static final int ACTIVITY_DB = 1;
    /**
     * The timestamp suffix gives each test JVM its own push topic, so pushes from other runs on
     * the same broker do not reach this service.
     */
    public static final String PUSH_TOPIC = "ADSPROD_SERVICE_CACHE_PUSH_TEST_" + System.currentTimeMillis();

    public static int httpPort;
    public static int dubboPort;
    private static Process process;

    private AdsprodServiceProcess() {
    }

    public static synchronized void start() throws Exception {
        // A later call, from another test class in the same JVM, reuses the running process;
        // synchronized stops two callers from both launching one.
        if (process != null) {
            return;
        }
        try (Jedis jedis = new Jedis("127.0.0.1", 6379)) {
            jedis.select(REDIS_DB);
            jedis.flushDB();
            jedis.select(ACTIVITY_DB);
            jedis.flushDB();
        }
        File jar = new File(System.getProperty("adsprod-service.jar", "../009_service/target/adsprod-service-1.0.0-SNAPSHOT.jar"));
        httpPort = freePort();
        dubboPort = freePort();
        process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "--add-opens", "java.base/java.lang=ALL-UNNAMED", "--add-opens", "java.base/java.math=ALL-UNNAMED",
                "-jar", jar.getAbsolutePath(), "--server.port=" + httpPort, "--dubbo.protocol.port=" + dubboPort,
                "--warcar.redis.default.database=" + REDIS_DB, "--activity.db=" + ACTIVITY_DB,
                "--adsprod.message.topic.cache-push=" + PUSH_TOPIC)
                .redirectErrorStream(true).redirectOutput(new File("target/adsprod-service.log")).start();
        // The hook destroys the child when the test JVM exits, so no service is left running after
        // the tests.
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        long deadline = System.currentTimeMillis() + 180_000;
        // Polls every 500 ms until both ports accept a connection. A process that exits, or 180
        // seconds without both ports up, ends in IllegalStateException.
        while (!(listening(httpPort) && listening(dubboPort))) {
            if (!process.isAlive() || System.currentTimeMillis() > deadline) {
                throw new IllegalStateException("adsprod-service did not start, see target/adsprod-service.log");
            }
            Thread.sleep(500);
        }
    }

    private static boolean listening(int port) {
        try (Socket ignored = new Socket("127.0.0.1", port)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Port 0 lets the OS choose a free port; the socket is closed before returning, so the service
     * can bind that port.
     */
    private static int freePort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }
}
