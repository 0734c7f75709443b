package com.ss.android.socialbase.downloader.n.a;

import com.ss.android.socialbase.downloader.m.e;
import com.ss.android.socialbase.downloader.n.h;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Wraps the response of a single request and keeps a fixed set of headers once it finishes, so
 * callers can read them after the response is released.
 */
public class c implements h {

    // Response headers kept once the request has been made
    private static final ArrayList<String> e_3 = new ArrayList(6);
    private h k;
    protected final String a;
    protected List<e> c;
    private Map<String, String> f = null;
    private int g;
    private long h;
    private boolean j;
    private boolean i;
    protected final long b_3;
    protected final Object d = new Object();

    static {
        e_3.add("Content-Length");
        e_3.add("Content-Range");
        e_3.add("Transfer-Encoding");
        e_3.add("Accept-Ranges");
        e_3.add("Etag");
        e_3.add("Content-Disposition");
    }

    public c(String url, List<e> entries, long maxAge) {
        this.a = url;
        this.c = entries;
        this.b_3 = maxAge;
    }

    // Makes the request once, copies the kept headers and wakes up waiting threads
    public void a() throws Exception {
        // A filled header map means an earlier call already got a response, so this returns at
        // once; a null response leaves f null and a later call tries again.
        if (f != null) {
            return;
        }
        try {
            j = true;
            k = com.ss.android.socialbase.downloader.downloader.e.a(a, this.c);
        } finally {
            // Runs even when the request throws, so threads blocked in d() are always woken;
            // headers, code and time are recorded only if a response exists.
            synchronized (d) {
                if (k != null) {
                    f = new HashMap<>();
                    a(k, f);
                    g = k.b();
                    h = System.currentTimeMillis();
                    i = a(g);
                }
                j = false;
                d.notifyAll();
            }
        }
    }

    private void a(h src, Map<String, String> dst) {
        if (src == null || dst == null) {
            return;
        }
        for (String key : e_3) {
            dst.put(key, src.a(key));
        }
    }

    public void d() throws InterruptedException {
        synchronized (d) {
            // Blocks only while a request is in flight and nothing has been recorded yet;
            // otherwise returns immediately.
            if (j && f == null) {
                d.wait();
            }
        }
    }

    @Override
    public String a(String key) {
        // Each field is read once into a local so the null check and the use see the same value.
        Map<String, String> headers = this.f;
        if (headers != null) {
            return headers.get(key);
        }
        h response = this.k;
        if (response != null) {
            return response.a(key);
        }
        return null;
    }

    @Override
    public int b() throws IOException {
        // Stays 0 until a() has recorded a response.
        return g;
    }

    @Override
    public void c() {
        h response = this.k;
        if (response != null) {
            response.c();
        }
    }

    public boolean e() {
        return i;
    }

    public boolean f() {
        return System.currentTimeMillis() - h < b_3;
    }

    public boolean g() {
        return j;
    }

    public List<e> h() {
        return c;
    }

    public Map<String, String> i() {
        return f;
    }

    /**
     * Only 2xx counts: 206 gives true, 304 gives false.
     */
    public boolean a(int code) {
        return code >= 200 && code < 300;
    }

}
