/*
 * Tests c against a local HttpServer whose handler counts requests, records the Range header it
 * was sent, and answers 206 with three headers and no body. The first test expects repeated a()
 * calls to reach the server once and the code, headers and age to be kept. The second has the
 * server hold one request and then drop it, and expects both the requesting thread and a thread
 * waiting in d() to come back, no headers to be kept, and a later a() to send again. The two
 * latches order the threads: arrived means the held request has reached the server, and release
 * lets the handler close it unanswered.
 */
package com.ss.android.socialbase.downloader.n.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ss.android.socialbase.downloader.m.e;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class HeaderRequestTest {
    private HttpServer server;
    private final AtomicInteger requests = new AtomicInteger();
    private volatile String range;
    // While set, the server takes a request, waits for release, then drops the connection unanswered.
    private volatile boolean drop;
    private final CountDownLatch arrived = new CountDownLatch(1);
    private final CountDownLatch release = new CountDownLatch(1);

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port, which request() reads back through
        // getAddress().
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            range = exchange.getRequestHeaders().getFirst("Range");
            if (drop) {
                arrived.countDown();
                // Blocking here keeps the request in flight, so the test can start the waiter
                // while the requester is still inside a().
                try {
                    release.await();
                } catch (InterruptedException ignored) {
                }
            } else {
                exchange.getResponseHeaders().add("Accept-Ranges", "bytes");
                exchange.getResponseHeaders().add("Etag", "\"v1\"");
                exchange.getResponseHeaders().add("Content-Range", "bytes 0-9/10");
                // A length of -1 means the response has no body.
                exchange.sendResponseHeaders(206, -1);
            }
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private c request(long maxAge) {
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/app.apk";
        return new c(url, List.of(new e("Range", "bytes=0-")), maxAge);
    }

    @Test
    public void keepsHeadersCodeAndTimeOfOneRequest() throws Exception {
        c request = request(60_000);
        request.a();
        request.a();
        assertEquals(1, requests.get());
        assertEquals("bytes=0-", range);
        assertEquals(206, request.b());
        assertTrue(request.e());
        assertTrue(request.f());
        assertEquals(6, request.i().size());
        // The lookups below come after c(), so the test expects the headers to stay readable after
        // it.
        request.c();
        assertEquals("bytes", request.a("Accept-Ranges"));
        assertEquals("\"v1\"", request.a("Etag"));
        assertEquals("bytes 0-9/10", request.a("Content-Range"));
        // Expects a(int) to be false for 199 and for 300, the codes just below and just above the
        // 2xx range that 206 is in.
        assertFalse(request.a(199) || request.a(300));

        // With maxAge 0, the test expects f() to be false right after the request.
        c stale = request(0);
        stale.a();
        assertFalse(stale.f());
    }

    @Test
    public void failedRequestWakesWaitersAndIsTriedAgain() throws Exception {
        drop = true;
        c request = request(60_000);
        AtomicReference<Exception> failure = new AtomicReference<>();
        Thread requester = new Thread(() -> {
            try {
                request.a();
            } catch (Exception ex) {
                failure.set(ex);
            }
        });
        requester.start();
        // Waits until the server holds the request, so the waiter surely starts while the request
        // is unanswered.
        arrived.await();
        Thread waiter = new Thread(() -> {
            try {
                request.d();
            } catch (InterruptedException ignored) {
            }
        });
        waiter.start();
        // Polls until the waiter is parked in WAITING, or has ended, so release comes only after
        // d() blocks. Otherwise the test would not show that a failure wakes waiters.
        while (waiter.isAlive() && waiter.getState() != Thread.State.WAITING) {
            Thread.sleep(10);
        }
        // The handler now closes without a response, which makes the requester's a() throw.
        release.countDown();
        waiter.join(5000);
        // A waiter still alive after 5 s would mean the failure never woke it.
        assertFalse(waiter.isAlive());
        requester.join(5000);
        assertNotNull(failure.get());
        assertNull(request.i());
        assertNull(request.a("Etag"));

        // The same object sends again and gets 206, so the earlier failure was not kept as the
        // result.
        drop = false;
        request.a();
        assertEquals(206, request.b());
    }
}
