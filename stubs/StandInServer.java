/*
 * Stand-in for the two servers the app talks to, which don't exist here. Not part of the app.
 *   news server  (HTTP, port 27080): GET /news?keys=a,b  GET /article?id=N  GET /update
 *   trade server (TCP,  port 27090): the app's binary protocol (see PacketCodec, NetConnect.parseReply)
 * Data comes from the files beside this one: news.txt, update.txt, trade.txt.
 * Run: java stubs/StandInServer.java [data folder, default: the folder of this file]
 */

import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.time.LocalTime;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.Deflater;
import javax.crypto.Cipher;
import javax.crypto.spec.*;

public class StandInServer {
    static final int NEWS_PORT = 27080;
    static final int TRADE_PORT = 27090;

    public static void main(String[] args) throws Exception {
        Path dir = Paths.get(args.length > 0 ? args[0] : "stubs");
        startNews(dir);
        startTrade(dir);
        System.out.println("news server on 127.0.0.1:" + NEWS_PORT + ", trade server on 127.0.0.1:" + TRADE_PORT);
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

    // ---- trade server ----
    // A packet: 12-byte little-endian header (0x7E, encrypt, compress, error, u16 command, u16 sequence,
    // index, count, u16 data length), then data. A reply is cut into parts of PART plain bytes, each
    // deflated when the reply is over SQUEEZE bytes; the logon reply is DES-encrypted ([u16 length][cipher]).

    static final int PART = 120, SQUEEZE = 100;
    static final byte[] KEY = "MhDx8Key".getBytes(StandardCharsets.US_ASCII);
    static final String[] LOGON_ERRORS = {"请输入交易账号", "交易账号不存在", "交易密码错误"};
    static final Map<String, Account> accounts = new HashMap<>();
    static final List<Conn> conns = new CopyOnWriteArrayList<>();
    static final AtomicInteger sessions = new AtomicInteger(1000);

    /** A table as QuoteCursor reads it: column ids, then rows of values by column id. */
    static class Table {
        final List<Integer> cols = new ArrayList<>();
        final List<Map<Integer, String>> rows = new ArrayList<>();

        byte[] encode() {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            u16(out, rows.size());
            u16(out, cols.size());
            cols.forEach(id -> u16(out, id));
            for (Map<Integer, String> row : rows) {
                for (int id : cols) {
                    byte[] b = row.getOrDefault(id, "").getBytes(StandardCharsets.UTF_8);
                    u16(out, b.length);
                    out.writeBytes(b);
                }
            }
            return out.toByteArray();
        }
    }

    /** An account: its password and its tables by the command that queries them (181: the contracts). */
    static class Account {
        final String password;
        final Map<Integer, Table> tables = new HashMap<>();
        int nextOrder = 20001;

        Account(String password) {
            this.password = password;
        }

        List<Map<Integer, String>> rows(int command) {
            return tables.get(command).rows;
        }
    }

    /** A connection: its session (0 until its first NetCheck) and the account logged on. */
    static class Conn {
        final OutputStream out;
        int session;
        volatile Account account;

        Conn(OutputStream out) {
            this.out = out;
        }

        /** Writes the packets of a reply back to back under one lock: no push lands inside. */
        void reply(int command, int seq, byte[] data, boolean encrypt) throws Exception {
            boolean compress = data.length > SQUEEZE;
            int count = Math.max(1, (data.length + PART - 1) / PART);
            ByteArrayOutputStream all = new ByteArrayOutputStream();
            for (int i = 0; i < count; i++) {
                byte[] part = Arrays.copyOfRange(data, i * PART, Math.min(data.length, i * PART + PART));
                part = compress ? deflate(part) : part;
                byte[] cipher = encrypt ? des(Cipher.ENCRYPT_MODE, part) : null;
                all.writeBytes(new byte[] {0x7E, (byte) (encrypt ? 1 : 0), (byte) (compress ? 1 : 0), 0});
                u16(all, command);
                u16(all, seq);
                all.write(i);
                all.write(count);
                if (encrypt) {
                    u16(all, cipher.length + 2);
                    u16(all, cipher.length);
                    part = cipher;
                } else {
                    u16(all, part.length);
                }
                all.writeBytes(part);
            }
            synchronized (this) {
                out.write(all.toByteArray());
                out.flush();
            }
        }

        /** 202 error or 203 refused: [s16 original command][u16 code][UTF-8 message][0]. */
        void error(int kind, int command, int seq, int code, String message) throws Exception {
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            u16(data, command);
            u16(data, code);
            data.writeBytes((message + "\0").getBytes(StandardCharsets.UTF_8));
            reply(kind, seq, data.toByteArray(), false);
        }
    }

    /**
     * trade.txt: "account TAB id TAB password" starts an account, "table TAB command" one of its
     * tables: a line of column ids, then one line a row, tab-separated. # starts a note.
     */
    static void startTrade(Path dir) throws IOException {
        Account account = null;
        Table table = null;
        for (String line : Files.readAllLines(dir.resolve("trade.txt"), StandardCharsets.UTF_8)) {
            String[] f = line.split("\t", -1);
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            } else if (f[0].equals("account")) {
                accounts.put(f[1], account = new Account(f[2]));
            } else if (f[0].equals("table")) {
                account.tables.put(Integer.parseInt(f[1]), table = new Table());
            } else if (table.cols.isEmpty()) {
                for (String id : f) {
                    table.cols.add(Integer.parseInt(id));
                }
            } else {
                Object[] row = new Object[2 * f.length];
                for (int i = 0; i < f.length; i++) {
                    row[2 * i] = table.cols.get(i);
                    row[2 * i + 1] = f[i];
                }
                table.rows.add(row(row));
            }
        }
        ServerSocket server = new ServerSocket(TRADE_PORT, 50, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            while (true) {
                try {
                    Socket socket = server.accept();
                    new Thread(() -> serve(socket)).start();
                } catch (IOException e) {
                    return;
                }
            }
        }).start();
        Thread pusher = new Thread(StandInServer::pushQuotes);
        pusher.setDaemon(true);
        pusher.start();
    }

    static void serve(Socket socket) {
        Conn conn = null;
        try (socket) {
            conn = new Conn(socket.getOutputStream());
            conns.add(conn);
            DataInputStream in = new DataInputStream(socket.getInputStream());
            byte[] head = new byte[12];
            while (true) {
                in.readFully(head);
                if (head[0] != 0x7E) {
                    return;
                }
                byte[] data = new byte[u16(head, 10)];
                in.readFully(data);
                if (head[1] == 1) {
                    data = des(Cipher.DECRYPT_MODE, Arrays.copyOfRange(data, 2, 2 + u16(data, 0)));
                }
                answer(conn, u16(head, 4), u16(head, 6), data);
            }
        } catch (Exception e) {
            // the app closed the connection
        } finally {
            conns.remove(conn);
        }
    }

    static void answer(Conn c, int command, int seq, byte[] data) throws Exception {
        Account a = c.account;
        if (command == 1) {
            c.reply(1, seq, new byte[0], false);
        } else if (command == 180 && c.session == 0) {
            int s = c.session = sessions.getAndIncrement();
            c.reply(180, seq, new byte[] {0, (byte) s, (byte) (s >> 8), (byte) (s >> 16), (byte) (s >> 24)}, false);
        } else if (command == 180) {
            c.reply(180, seq, new byte[] {1}, false);
        } else if (command == 181) {
            logon(c, seq, data);
        } else if (a == null) {
            c.error(202, command, seq, 5, "请先登录交易账户");
        } else {
            synchronized (a) {
                String refused = command == 310 ? close(a, data) : command == 311 ? cancel(a, str(data, 0)) : null;
                if (refused != null) {
                    c.error(203, command, seq, 6, refused);
                } else if (command == 310 || command == 311) {
                    c.reply(command, seq, new byte[0], false);
                } else if (a.tables.containsKey(command)) {
                    c.reply(command, seq, a.tables.get(command).encode(), false);
                } else {
                    c.error(202, command, seq, 7, "不支持的请求");
                }
            }
        }
    }

    /** 181 [str32 account][str32 password][u16 type][4-byte session id][u16 flag] */
    static void logon(Conn c, int seq, byte[] d) throws Exception {
        String name = str(d, 0);
        Account a = accounts.get(name);
        int error = name.isEmpty() ? 0 : a == null ? 1 : a.password.equals(str(d, 32)) ? -1 : 2;
        if (error >= 0) {
            c.error(202, 181, seq, error + 1, LOGON_ERRORS[error]);
            return;
        }
        c.account = a;
        synchronized (a) {
            c.reply(181, seq, a.tables.get(181).encode(), true);
        }
        push(c, a);
    }

    /** 184: market (54), contract id (63), latest price (31) of each contract. */
    static void push(Conn c, Account a) throws Exception {
        Table quotes = new Table();
        quotes.cols.addAll(List.of(54, 63, 31));
        byte[] data;
        synchronized (a) {
            quotes.rows.addAll(a.rows(181));
            data = quotes.encode();
        }
        c.reply(184, 0, data, false);
    }

    /** Every 2 s each price steps around its trade.txt value (never the same twice in a row) and is pushed. */
    static void pushQuotes() {
        for (int tick = 1; ; tick++) {
            try {
                Thread.sleep(2000);
                for (Account a : accounts.values()) {
                    synchronized (a) {
                        for (Map<Integer, String> row : a.rows(181)) {
                            float base = Float.parseFloat(row.computeIfAbsent(-31, k -> row.get(31)));
                            row.put(31, String.format(Locale.ROOT, "%.2f", base * (1 + 0.002f * (tick % 7 - 3))));
                        }
                    }
                }
                for (Conn c : conns) {
                    if (c.account != null) {
                        push(c, c.account);
                    }
                }
            } catch (Exception e) {
                // a connection going away
            }
        }
    }

    /**
     * 310 [str32 contract id][str32 market][u16 direction][u16 quantity][u16 position flag]: fills at
     * the contract's price what pending close orders leave of the position, else says why not.
     */
    static String close(Account a, byte[] d) {
        String id = str(d, 0), market = str(d, 32), side = u16(d, 64) == 0 ? "卖" : "买";
        int qty = u16(d, 66), total = 0, frozen = 0;
        Map<Integer, String> pos = null, contract = null;
        for (Map<Integer, String> row : a.rows(303)) {
            if (same(row, id, market) && num(row, 112) == u16(d, 64) && num(row, 125) == u16(d, 68)) {
                pos = row;
                total = num(row, 135);
            }
        }
        for (Map<Integer, String> row : a.rows(181)) {
            contract = same(row, id, market) ? row : contract;
        }
        for (Map<Integer, String> o : a.rows(304)) {
            if (same(o, id, market) && "平仓".equals(o.get(118)) && side.equals(o.get(270)) && num(o, 125) == u16(d, 68)) {
                frozen += num(o, 130);
            }
        }
        if (pos == null || contract == null) {
            return "没有这笔持仓";
        } else if (qty <= 0 || qty > total - frozen) {
            return "可平数量不足，最多可平" + Math.max(0, total - frozen);
        }
        if (qty == total) {
            a.rows(303).remove(pos);
        }
        pos.put(135, "" + (total - qty));
        if (!"-99999999".equals(pos.get(137))) {
            pos.put(137, "" + Math.max(0, num(pos, 137) - qty));
        }
        String price = contract.get(31), time = String.format("%tT", LocalTime.now()), name = pos.get(64);
        a.rows(302).add(row(120, "" + a.nextOrder++, 54, market, 63, id, 64, name, 157, "已成交", 270, side,
                118, "平仓", 127, "1", 128, price, 130, "" + qty, 113, "" + qty, 158, "0", 159, time));
        a.rows(305).add(row(64, name, 270, side, 118, "平仓", 114, price, 113, "" + qty, 116, time));
        return null;
    }

    /** 311 [str32 order id]: the order leaves the cancellable table, its entrusted row shows it cancelled. */
    static String cancel(Account a, String orderId) {
        for (Map<Integer, String> o : a.rows(304)) {
            if (orderId.equals(o.get(120))) {
                a.rows(304).remove(o);
                for (Map<Integer, String> e : a.rows(302)) {
                    if (orderId.equals(e.get(120))) {
                        e.putAll(row(157, "已撤单", 158, o.get(130)));
                    }
                }
                return null;
            }
        }
        return "没有这笔可撤委托";
    }

    static boolean same(Map<Integer, String> row, String id, String market) {
        return id.equals(row.get(63)) && market.equals(row.get(54));
    }

    static int num(Map<Integer, String> row, int id) {
        try {
            return (int) Double.parseDouble(row.get(id));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static Map<Integer, String> row(Object... idValue) {
        Map<Integer, String> row = new HashMap<>();
        for (int i = 0; i < idValue.length; i += 2) {
            row.put((Integer) idValue[i], (String) idValue[i + 1]);
        }
        return row;
    }

    static void u16(ByteArrayOutputStream out, int value) {
        out.write(value);
        out.write(value >> 8);
    }

    static int u16(byte[] b, int off) {
        return (b[off] & 0xFF) | (b[off + 1] & 0xFF) << 8;
    }

    /** str32: UTF-8 text up to the first zero byte, at most 32 bytes. */
    static String str(byte[] b, int off) {
        int n = 0;
        while (n < 32 && off + n < b.length && b[off + n] != 0) {
            n++;
        }
        return new String(b, off, n, StandardCharsets.UTF_8);
    }

    static byte[] des(int mode, byte[] in) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(KEY, "DES"), new IvParameterSpec(KEY));
        return cipher.doFinal(in);
    }

    static byte[] deflate(byte[] in) {
        Deflater deflater = new Deflater();
        deflater.setInput(in);
        deflater.finish();
        byte[] out = new byte[in.length + 64];
        int n = deflater.deflate(out);
        deflater.end();
        return Arrays.copyOf(out, n);
    }
}
