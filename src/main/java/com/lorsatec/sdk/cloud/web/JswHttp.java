/*
 * Blocking HTTP helpers over HttpURLConnection, so they must run off the main thread. open sends
 * any form body and turns every non-200 reply into StatusException. read and download then consume
 * the body and disconnect. form builds the encoded key/value strings used both as query strings
 * and as POST bodies.
 */
package com.lorsatec.sdk.cloud.web;

import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Plain HTTP calls of the SDK's server clients: form-encoded requests, text or file replies.
 */
public class JswHttp {
    /** The HTTP status of a reply that is not 200. */
    public static class StatusException extends IOException {
        public final int status;

        StatusException(int status) {
            super("HTTP " + status);
            this.status = status;
        }
    }

    public interface Progress {
        /** Returns false to stop the transfer. */
        boolean onProgress(int percent);
    }

    public static String form(String... keyValues) {
        Uri.Builder b = new Uri.Builder();
        // Keys and values alternate; an odd trailing key is ignored and a null value is sent
        // empty. Example: form("a","x y","b",null) gives "a=x%20y&b=".
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            b.appendQueryParameter(keyValues[i], keyValues[i + 1] == null ? "" : keyValues[i + 1]);
        }
        String q = b.build().getEncodedQuery();
        // With no pairs, getEncodedQuery is null and "" is returned.
        return q == null ? "" : q;
    }

    public static String get(String url) throws IOException {
        return new String(read(open(url, null)), StandardCharsets.UTF_8);
    }

    public static String post(String url, String form) throws IOException {
        return new String(read(open(url, form)), StandardCharsets.UTF_8);
    }

    /** Returns false when the transfer was stopped through progress. */
    public static boolean download(String url, File target, Progress progress) throws IOException {
        HttpURLConnection c = open(url, null);
        // -1 when the server gives no length; progress then stays at 0 throughout.
        long total = c.getContentLengthLong();
        long done = 0;
        byte[] buf = new byte[8192];
        try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(target)) {
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
                done += n;
                // Example: with a total of 20000 bytes, the first 8192 bytes give 819200 / 20000 =
                // 40 percent.
                if (progress != null && !progress.onProgress(total > 0 ? (int) (done * 100 / total) : 0)) {
                    // The partial file stays on disk; the streams close and the connection is
                    // dropped on the way out.
                    return false;
                }
            }
        } finally {
            c.disconnect();
        }
        return true;
    }

    private static HttpURLConnection open(String url, String form) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // 10 s to connect and 20 s for each read.
        c.setConnectTimeout(10000);
        c.setReadTimeout(20000);
        // A non-null form turns the request into a POST; the body is written before
        // getResponseCode sends the request.
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestMethod("POST");
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        int status = c.getResponseCode();
        // Every other status, including other 2xx codes, becomes a StatusException carrying that
        // code.
        if (status != 200) {
            c.disconnect();
            throw new StatusException(status);
        }
        return c;
    }

    private static byte[] read(HttpURLConnection c) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        try (InputStream in = c.getInputStream()) {
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        } finally {
            // The connection is dropped once the body is read, so each call makes a fresh one.
            c.disconnect();
        }
        return out.toByteArray();
    }
}
