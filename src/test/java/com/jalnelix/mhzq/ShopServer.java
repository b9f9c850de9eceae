/*
 * Starts an HTTP server on a free loopback port before each test and points the shop's API URL
 * fields at it. It records every path asked for and stops after the test. waitFor lets a test poll
 * for the effects of work done on other threads.
 */
package com.jalnelix.mhzq;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jalnelix.mhzq.api.Urls;
import com.sun.net.httpserver.HttpServer;

import org.junit.rules.ExternalResource;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** The shop's API server on 127.0.0.1 for tests: answers each path it was given, 404 otherwise. */
public class ShopServer extends ExternalResource {
    /**
     * Handlers run on the server's thread while tests write answers, hence the concurrent map.
     */
    public final Map<String, byte[]> answers = new ConcurrentHashMap<>();
    public final List<String> requests = new CopyOnWriteArrayList<>();
    public String base;
    private HttpServer server;

    @Override
    protected void before() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] body = answers.get(path);
            // A length of -1 sends the headers with no body, which is what the 404 needs.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
            // The path is recorded only after the response is closed, so a test that sees it knows
            // the answer was already sent.
            requests.add(path);
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // These static fields stay pointed at this port after the test; WEB_SERVER is not changed.
        Urls.API_SCAN_PAY = base + "/api/scanCodePayment";
        Urls.API_SPLASH_IMAGE = base + "/api/advert";
        Urls.API_APP_UPDATE = base + "/api/getAppEdition";
    }

    public void answer(String path, String body) {
        answers.put(path, body.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    @Override
    protected void after() {
        server.stop(0);
    }

    /** Runs the main looper until the condition holds, for at most 10 s. */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        return waitFor(10000, condition);
    }

    /**
     * Idles the main looper before each check, since Robolectric runs posted tasks only when
     * asked, then sleeps 20 ms. A limit of 10000 gives 500 rounds and 500 gives 25; time spent
     * idling is not counted.
     */
    public static boolean waitFor(int millis, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < millis / 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }
}
