/*
 * Stand-in for the two servers the app talks to, which don't exist here. Not part of the app.
 *   news server  (HTTP, port 27080): GET /news?keys=a,b  GET /article?id=N  GET /update
 *   trade server (TCP,  port 27090): the app's binary protocol (see PacketCodec, NetConnect.parseReply)
 * Data comes from the files beside this one: news.txt, update.txt, trade.txt.
 * Run: java stubs/StandInServer.java [data folder, default: the folder of this file]
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class StandInServer {
    static final int NEWS_PORT = 27080;
    static final int TRADE_PORT = 27090;

    public static void main(String[] args) throws Exception {
        Path dir = Paths.get(args.length > 0 ? args[0] : "stubs");
        startNews(dir);
        System.out.println("news server on 127.0.0.1:" + NEWS_PORT);
    }

    // ---- news server ----

    /** news.txt: one item a line, id TAB key TAB date TAB title TAB text ("\n" in the text is a line break). */
    static void startNews(Path dir) throws IOException {
        List<String[]> news = new ArrayList<>();
        for (String line : Files.readAllLines(dir.resolve("news.txt"), StandardCharsets.UTF_8)) {
            String[] f = line.split("\t", 5);
            if (f.length == 5) {
                news.add(f);
            }
        }
        news.sort(Comparator.comparing((String[] f) -> f[2]).reversed());
        String update = new String(Files.readAllBytes(dir.resolve("update.txt")), StandardCharsets.UTF_8);
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", NEWS_PORT), 0);
        http.createContext("/news", ex -> {
            List<String> keys = Arrays.asList(query(ex, "keys").split(","));
            StringBuilder body = new StringBuilder();
            for (String[] f : news) {
                if (keys.contains(f[1])) {
                    body.append(f[0]).append('\t').append(f[2]).append('\t').append(f[3]).append('\n');
                }
            }
            reply(ex, 200, body.toString());
        });
        http.createContext("/article", ex -> {
            String id = query(ex, "id");
            for (String[] f : news) {
                if (f[0].equals(id)) {
                    reply(ex, 200, f[3] + "\n" + f[4].replace("\\n", "\n"));
                    return;
                }
            }
            reply(ex, 404, "");
        });
        http.createContext("/update", ex -> reply(ex, 200, update));
        http.start();
    }

    static String query(HttpExchange ex, String name) {
        String q = ex.getRequestURI().getQuery();
        for (String pair : q == null ? new String[0] : q.split("&")) {
            if (pair.startsWith(name + "=")) {
                return pair.substring(name.length() + 1);
            }
        }
        return "";
    }

    static void reply(HttpExchange ex, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
