/*
 * A fixed name and value pair, read back by a() for the name and b() for the value, as
 * downloader.e does when it adds each header to a request.
 */
package com.ss.android.socialbase.downloader.m;

/**
 * One request header: a name and a value.
 */
public class e {
    private final String name;
    private final String value;

    public e(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String a() {
        return name;
    }

    public String b() {
        return value;
    }
}
