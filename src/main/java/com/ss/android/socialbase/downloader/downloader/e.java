/*
 * Opens an HttpURLConnection for a HEAD request, adds the given headers, and wraps the connection
 * in an h whose header lookup and response code read from it and whose c() disconnects it.
 * getResponseCode is called before returning so the request is really sent now and a failure
 * throws here, not on the first lookup.
 */
package com.ss.android.socialbase.downloader.downloader;

import com.ss.android.socialbase.downloader.n.h;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class e {

    // Makes one HEAD request with the given request headers; throws when no response comes.
    public static h a(String url, List<com.ss.android.socialbase.downloader.m.e> headers) throws IOException {
        final HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("HEAD");
        // A null list sends only the connection's default headers.
        if (headers != null) {
            for (com.ss.android.socialbase.downloader.m.e header : headers) {
                // addRequestProperty adds rather than replaces, so two entries with the same name
                // are both sent.
                connection.addRequestProperty(header.a(), header.b());
            }
        }
        connection.getResponseCode();
        return new h() {
            @Override
            public String a(String name) {
                return connection.getHeaderField(name);
            }

            @Override
            public int b() throws IOException {
                return connection.getResponseCode();
            }

            @Override
            public void c() {
                connection.disconnect();
            }
        };
    }
}
