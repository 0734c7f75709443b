package com.ss.android.socialbase.downloader.m;

/**
 * One request header: a name and a value.
 */
public class e {
    private final String a;
    private final String b;

    public e(String name, String value) {
        this.a = name;
        this.b = value;
    }

    public String a() {
        return a;
    }

    public String b() {
        return b;
    }
}
