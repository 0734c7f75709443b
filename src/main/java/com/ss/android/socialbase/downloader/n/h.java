package com.ss.android.socialbase.downloader.n;

import java.io.IOException;

/**
 * The response of one request.
 */
public interface h {
    // A response header, or null
    String a(String name);

    // The response code
    int b() throws IOException;

    // Releases the response
    void c();
}
