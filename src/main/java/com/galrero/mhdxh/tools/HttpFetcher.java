package com.galrero.mhdxh.tools;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/**
 * Plain HTTP GET of a text page from the news server.
 */
public final class HttpFetcher {
    private HttpFetcher() {
    }

    /**
     * The body of the page, or null when it cannot be fetched.
     */
    public static String get(String address) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            Scanner in = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
            String body = in.hasNext() ? in.next() : "";
            in.close();
            return body;
        } catch (IOException e) {
            return null;
        }
    }
}
