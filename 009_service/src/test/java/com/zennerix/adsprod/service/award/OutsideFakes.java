/*
 * Serves every path from one JDK HttpServer on a free loopback port, started once when the class
 * is first used. Tests script an answer per path with answer, read recorded calls with calls, and
 * clear both with reset; uri gives the base URL to point clients at. The state is static, so it is
 * shared by all tests in the JVM.
 */
package com.zennerix.adsprod.service.award;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * Test fakes of the outside activities and pay services (discovery names "activities" and "pay", pointed here by the
 * test base): each path answers what a test scripts for it, given "query body"; unscripted paths answer an empty
 * body. Every call is recorded as "path?query body".
 */
public final class OutsideFakes {

    /**
     * Concurrent because server threads read answers while the test thread sets them.
     */
    private static final Map<String, Function<String, String>> ANSWERS = new ConcurrentHashMap<>();
    /**
     * The handler appends while tests filter, so a copy-on-write list is used.
     */
    private static final List<String> CALLS = new CopyOnWriteArrayList<>();
    private static final HttpServer SERVER = start();

    private OutsideFakes() {
    }

    public static String uri() {
        return "http://localhost:" + SERVER.getAddress().getPort();
    }

    public static void answer(String path, Function<String, String> answer) {
        ANSWERS.put(path, answer);
    }

    /**
     * Matching on the path plus "?" keeps "/a" from also matching "/ab".
     */
    public static List<String> calls(String path) {
        return CALLS.stream().filter(call -> call.startsWith(path + "?")).collect(Collectors.toList());
    }

    /**
     * Clears scripts and calls but leaves the server running.
     */
    public static void reset() {
        ANSWERS.clear();
        CALLS.clear();
    }

    private static HttpServer start() {
        try {
            // Port 0 lets the system pick a free port; uri reads it back from the server address.
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> {
                String path = exchange.getRequestURI().getPath();
                String request;
                try (InputStream in = exchange.getRequestBody()) {
                    // getQuery is null when the URI has no query, so such calls are recorded
                    // starting with "null".
                    request = exchange.getRequestURI().getQuery() + " " + new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
                CALLS.add(path + "?" + request);
                String answer = ANSWERS.getOrDefault(path, r -> "").apply(request);
                byte[] body = answer.getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().add("Content-Type", "application/json");
                // A length of -1 sends no body; 0 would mean a chunked body.
                exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
                if (body.length > 0) {
                    try (OutputStream out = exchange.getResponseBody()) {
                        out.write(body);
                    }
                }
                // Closing ends the exchange even when no body was written.
                exchange.close();
            });
            server.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
