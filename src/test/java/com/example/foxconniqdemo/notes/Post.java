/*
 * Sends a URL-encoded form to the replacement server the way the app does and returns the reply
 * body as text. `note` uses it to seed a note for user F0000001 before a test starts.
 */
package com.example.foxconniqdemo.notes;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** A form posted to the replacement server as the app posts it; the reply's text. */
public final class Post {
    private Post() {
    }

    /** fields: name, value, name, value, ... */
    public static String form(String url, String... fields) throws Exception {
        // Fields come in name and value pairs. Only values are encoded, so
        // ("username","F0000001","courseid","101") gives username=F0000001&courseid=101. An odd
        // count throws on the missing value.
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < fields.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
        // Enabling output makes the connection send a POST.
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = http.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // Reading the reply finishes the exchange. An error status surfaces as an IOException from
        // here.
        try (InputStream in = http.getInputStream()) {
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) != -1; ) {
                text.write(buf, 0, n);
            }
            return new String(text.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    /**
     * The notes endpoint, used both to write notes and to read them back.
     */
    static final String NOTES = "http://learn.example/myservlet5/notebook_servlet";

    /** Writes a note of F0000001 as the player's note popup does. */
    static void note(int course, String courseName, int ware, String wareName, int playtime, String text) throws Exception {
        // The whole note travels as JSON in one "data" field. The user name and chapter id are
        // fixed.
        form(NOTES, "data", "{\"username\":\"F0000001\",\"courseid\":" + course + ",\"coursename\":\"" + courseName
                + "\",\"wareid\":" + ware + ",\"warename\":\"" + wareName + "\",\"chapterid\":1,\"playtime\":" + playtime
                + ",\"remarktime\":\"2026-12-01 10:00:00\",\"text\":\"" + text + "\"}");
    }
}
