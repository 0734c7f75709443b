/*
 * Shares one response object among several threads and keeps a snapshot of it. a() stores the
 * result of the static e.a(url, entries) call. Under lock d it then copies six named headers, the
 * status from b(), the current time and a 2xx flag into fields, and wakes any thread parked in
 * d(). a(key) answers from the copied map first, then from the live response, then null. b(), e()
 * and i() read the stored results, and f() compares elapsed time with maxAge. A thread that needs
 * the snapshot calls d() while another thread runs a().
 */
package com.ss.android.socialbase.downloader.n.a;

import com.ss.android.socialbase.downloader.m.e;
import com.ss.android.socialbase.downloader.n.h;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class c implements h {

    // Response headers kept once the request has been made
    private static final ArrayList<String> KEPT_HEADERS = new ArrayList<>(6);
    private h response;
    protected final String a;
    protected List<e> c;
    private Map<String, String> headers = null;
    private int responseCode;
    private long responseTime;
    private boolean requesting;
    private boolean successful;
    /**
     * Compared with the milliseconds elapsed since responseTime in f(), so it is a span in
     * milliseconds.
     */
    protected final long maxAge;
    /**
     * Monitor that guards the snapshot writes in a() and the wait in d().
     */
    protected final Object d = new Object();

    static {
        KEPT_HEADERS.add("Content-Length");
        KEPT_HEADERS.add("Content-Range");
        KEPT_HEADERS.add("Transfer-Encoding");
        KEPT_HEADERS.add("Accept-Ranges");
        KEPT_HEADERS.add("Etag");
        KEPT_HEADERS.add("Content-Disposition");
    }

    public c(String url, List<e> entries, long maxAge) {
        this.a = url;
        this.c = entries;
        this.maxAge = maxAge;
    }

    // Makes the request once, copies the kept headers and wakes up waiting threads
    public void a() throws Exception {
        // A filled header map means an earlier call already got a response, so this returns at
        // once; a null response leaves headers null and a later call tries again.
        if (headers != null) {
            return;
        }
        try {
            requesting = true;
            // requesting is set before the call, so a d() made meanwhile will wait. The finally
            // block clears it and notifies even when the call throws, and the exception still
            // propagates.
            response = com.ss.android.socialbase.downloader.downloader.e.a(a, this.c);
        } finally {
            synchronized (d) {
                if (response != null) {
                    headers = new HashMap<>();
                    copyKeptHeaders(response, headers);
                    responseCode = response.b();
                    responseTime = System.currentTimeMillis();
                    // Example: code 206 gives true; 304 or 404 gives false.
                    successful = a(responseCode);
                }
                requesting = false;
                // Wakes every thread blocked in d(), whether or not a response arrived.
                d.notifyAll();
            }
        }
    }

    private void copyKeptHeaders(h src, Map<String, String> dst) {
        if (src == null || dst == null) {
            return;
        }
        for (String key : KEPT_HEADERS) {
            // Each of the six names gets an entry, even when src returns null for it, so the map
            // always holds six keys.
            dst.put(key, src.a(key));
        }
    }

    public void d() throws InterruptedException {
        synchronized (d) {
            // Waits only while a request is in flight and no snapshot exists. If a() has not
            // started or has already finished, it returns at once.
            if (requesting && headers == null) {
                d.wait();
            }
        }
    }

    @Override
    public String a(String key) {
        // Each field is read once into a local, so a concurrent write between the null check and
        // the use cannot swap in another value.
        Map<String, String> headers = this.headers;
        if (headers != null) {
            // Once the snapshot exists, names outside KEPT_HEADERS return null even if the live
            // response carries them.
            return headers.get(key);
        }
        h response = this.response;
        if (response != null) {
            return response.a(key);
        }
        return null;
    }

    @Override
    public int b() throws IOException {
        // Stays 0 until a() has stored a response.
        return responseCode;
    }

    @Override
    public void c() {
        h response = this.response;
        if (response != null) {
            response.c();
        }
    }

    public boolean e() {
        return successful;
    }

    public boolean f() {
        // responseTime is 0 until a response arrives, so before that the difference is the full
        // epoch time and the result is false. Example: maxAge 60000 with a response 30 s ago gives
        // true.
        return System.currentTimeMillis() - responseTime < maxAge;
    }

    public boolean g() {
        return requesting;
    }

    public List<e> h() {
        return c;
    }

    public Map<String, String> i() {
        // Null until a() gets a response. The map itself is returned, so callers share it with
        // a(key).
        return headers;
    }

    public boolean a(int code) {
        return code >= 200 && code < 300;
    }

}
