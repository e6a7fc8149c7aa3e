/*
 * Stand-in (not part of the app) for the app's news server, HTTP on port 27080, and trade server, TCP on
 * port 27090 (PacketCodec's protocol). Run: java stubs/StandInServer.java [data folder, default stubs]
 */

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.*;
import java.util.concurrent.atomic.*;
import java.util.function.*;
import java.util.zip.*;
import javax.crypto.*;
import javax.crypto.spec.*;

/** An instance serves a trade connection: its thread, session (0 until the first NetCheck), account. */
public class StandInServer extends Thread {
    static final byte[] KEY = "MhDx8Key".getBytes(UTF_8);
    static final Map<String, Account> accounts = new HashMap<>();
    static final List<StandInServer> conns = new CopyOnWriteArrayList<>();
    static final AtomicInteger sessions = new AtomicInteger(1000);

    final Socket socket;
    int session;
    volatile Account account;

    StandInServer(Socket socket) {
        this.socket = socket;
    }

    public static void main(String[] args) throws Exception {
        var dir = Path.of(args.length > 0 ? args[0] : "stubs");
        // news.txt: id TAB key TAB date TAB title TAB text ("\n" a line break), one item a line
        var news = Files.readAllLines(dir.resolve("news.txt")).stream().map(line -> line.split("\t", 5))
                .filter(f -> f.length == 5).sorted((x, y) -> y[2].compareTo(x[2])).toList();
        var update = Files.readString(dir.resolve("update.txt"));
        var http = HttpServer.create(new InetSocketAddress("127.0.0.1", 27080), 0);
        http.createContext("/news", ex -> reply(ex, String.join("", news.stream()
                .filter(f -> List.of(query(ex, "keys").split(",")).contains(f[1]))
                .map(f -> f[0] + "\t" + f[2] + "\t" + f[3] + "\n").toList())));
        http.createContext("/article", ex -> reply(ex, news.stream().filter(f -> f[0].equals(query(ex, "id")))
                .findFirst().map(f -> f[3] + "\n" + f[4].replace("\\n", "\n")).orElse(null)));
        http.createContext("/update", ex -> reply(ex, update));
        http.start();
        // trade.txt: "account TAB id TAB password", then per table "table TAB command", column ids, rows
        Account account = null;
        Table table = null;
        for (String line : Files.readAllLines(dir.resolve("trade.txt"))) {
            String[] f = line.split("\t", -1);
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            } else if (f[0].equals("account")) {
                accounts.put(f[1], account = new Account());
                account.password = f[2];
            } else if (f[0].equals("table")) {
                account.put(Integer.parseInt(f[1]), table = new Table());
            } else if (table.cols.isEmpty()) {
                Arrays.stream(f).map(Integer::valueOf).forEach(table.cols::add);
            } else {
                var row = new Row();
                for (int i = 0; i < f.length; i++) {
                    row.put(table.cols.get(i), f[i]);
                }
                table.add(row);
            }
        }
        var server = new ServerSocket(27090, 50, InetAddress.getLoopbackAddress());
        new Thread(StandInServer::pushQuotes).start();
        System.out.println("news server on 127.0.0.1:27080, trade server on 127.0.0.1:27090");
        while (true) {
            new StandInServer(server.accept()).start();
        }
    }

    static String query(HttpExchange ex, String name) {
        return Arrays.stream(Objects.toString(ex.getRequestURI().getQuery(), "").split("&"))
                .filter(pair -> pair.startsWith(name + "=")).map(pair -> pair.substring(name.length() + 1))
                .findFirst().orElse("");
    }

    /** 404 for a null body */
    static void reply(HttpExchange ex, String body) throws IOException {
        byte[] bytes = Objects.toString(body, "").getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
        ex.sendResponseHeaders(body == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    static class Table extends ArrayList<Row> {
        final List<Integer> cols = new ArrayList<>();
    }

    static class Row extends HashMap<Integer, String> {
        Row(Object... idValue) {
            for (int i = 0; i < idValue.length; i += 2) {
                put((Integer) idValue[i], (String) idValue[i + 1]);
            }
        }
    }

    /** Tables by the command that queries them (181: contracts). */
    static class Account extends HashMap<Integer, Table> {
        String password;
        int nextOrder = 20001;
    }

    @Override
    public void run() {
        try (socket) {
            conns.add(this);
            var in = new DataInputStream(socket.getInputStream());
            byte[] head = new byte[12];
            for (in.readFully(head); head[0] == 0x7E; in.readFully(head)) {
                byte[] data = new byte[u16(head, 10)];
                in.readFully(data);
                data = head[1] == 1 ? des(Cipher.DECRYPT_MODE, Arrays.copyOfRange(data, 2, 2 + u16(data, 0))) : data;
                answer(u16(head, 4), u16(head, 6), data);
            }
        } catch (Exception e) {
            // the app closed the connection
        } finally {
            conns.remove(this);
        }
    }

    void answer(int command, int seq, byte[] data) throws Exception {
        Account a = account;
        if (command == 1) {
            send(1, seq, new byte[0]);
        } else if (command == 180 && session == 0) {
            int s = session = sessions.getAndIncrement();
            send(180, seq, new byte[] {0, (byte) s, (byte) (s >> 8), (byte) (s >> 16), (byte) (s >> 24)});
        } else if (command == 180) {
            send(180, seq, new byte[] {1});
        } else if (command == 181) {
            logon(seq, data);
        } else if (a == null) {
            error(202, command, seq, 5, "请先登录交易账户");
        } else {
            synchronized (a) {
                boolean order = command == 310 || command == 311;
                String refused = command == 310 ? close(a, data) : command == 311 ? cancel(a, str(data, 0)) : null;
                if (refused != null) {
                    error(203, command, seq, 6, refused);
                } else if (order || a.containsKey(command)) {
                    send(command, seq, order ? new byte[0] : encode(a.get(command).cols, a.get(command)));
                } else {
                    error(202, command, seq, 7, "不支持的请求");
                }
            }
        }
    }

    /** 181 [str32 account][str32 password][u16 type][4-byte session id][u16 flag] */
    void logon(int seq, byte[] d) throws Exception {
        String name = str(d, 0);
        Account a = accounts.get(name);
        int error = name.isEmpty() ? 1 : a == null ? 2 : a.password.equals(str(d, 32)) ? 0 : 3;
        if (error > 0) {
            error(202, 181, seq, error, List.of("请输入交易账号", "交易账号不存在", "交易密码错误").get(error - 1));
            return;
        }
        account = a;
        synchronized (a) {
            send(181, seq, encode(a.get(181).cols, a.get(181)));
        }
        push(a);
    }

    void push(Account a) throws Exception {
        byte[] data;
        synchronized (a) {
            data = encode(List.of(54, 63, 31), a.get(181));
        }
        send(184, 0, data);
    }

    /** Parts of 120 bytes, deflated if over 100 in all, DES for 181; one write, so no push between. */
    void send(int command, int seq, byte[] data) throws Exception {
        int compress = data.length > 100 ? 1 : 0, encrypt = command == 181 ? 1 : 0;
        var all = new ByteArrayOutputStream();
        for (int i = 0, count = Math.max(1, (data.length + 119) / 120); i < count; i++) {
            byte[] part = Arrays.copyOfRange(data, i * 120, Math.min(data.length, i * 120 + 120));
            part = compress == 1 ? deflate(part) : part;
            part = encrypt == 1 ? des(Cipher.ENCRYPT_MODE, part) : part;
            all.writeBytes(new byte[] {0x7E, (byte) encrypt, (byte) compress, 0});
            u16(all, command, seq).writeBytes(new byte[] {(byte) i, (byte) count});
            u16(all, part.length + 2 * encrypt);
            if (encrypt == 1) {
                u16(all, part.length);
            }
            all.writeBytes(part);
        }
        synchronized (socket) {
            socket.getOutputStream().write(all.toByteArray());
        }
    }

    /** 202 error or 203 refused: [s16 original command][u16 code][UTF-8 message][0] */
    void error(int kind, int command, int seq, int code, String message) throws Exception {
        var data = u16(new ByteArrayOutputStream(), command, code);
        data.writeBytes((message + "\0").getBytes(UTF_8));
        send(kind, seq, data.toByteArray());
    }

    /** Every 2 s each price steps around its trade.txt value (never twice the same) and is pushed. */
    static void pushQuotes() {
        for (int tick = 1; ; tick++) {
            try {
                Thread.sleep(2000);
                float factor = 1 + 0.002f * (tick % 7 - 3);
                for (Account a : accounts.values()) {
                    synchronized (a) {
                        a.get(181).forEach(row -> row.put(31, String.format(Locale.ROOT, "%.2f",
                                Float.parseFloat(row.computeIfAbsent(-31, k -> row.get(31))) * factor)));
                    }
                }
                for (StandInServer c : conns) {
                    if (c.account != null) {
                        c.push(c.account);
                    }
                }
            } catch (Exception e) {
                // a connection going away
            }
        }
    }

    /** 310 [str32 id][str32 market][u16 direction][u16 qty][u16 flag]: fills what close orders leave. */
    static String close(Account a, byte[] d) {
        int direction = u16(d, 64), qty = u16(d, 66), flag = u16(d, 68);
        String id = str(d, 0), market = str(d, 32), side = direction == 0 ? "卖" : "买";
        Predicate<Row> here = r -> id.equals(r.get(63)) && market.equals(r.get(54));
        Row pos = a.get(303).stream().filter(here.and(r -> num(r, 112) == direction && num(r, 125) == flag))
                .reduce((x, y) -> y).orElse(null);
        Row contract = a.get(181).stream().filter(here).reduce((x, y) -> y).orElse(null);
        int frozen = a.get(304).stream().filter(here.and(o -> "平仓".equals(o.get(118)) && side.equals(o.get(270))
                && num(o, 125) == flag)).mapToInt(o -> num(o, 130)).sum();
        if (pos == null || contract == null) {
            return "没有这笔持仓";
        }
        int total = num(pos, 135), free = total - frozen;
        if (qty <= 0 || qty > free) {
            return "可平数量不足，最多可平" + Math.max(0, free);
        }
        if (qty == total) {
            a.get(303).remove(pos);
        }
        pos.put(135, "" + (total - qty));
        pos.put(137, "-99999999".equals(pos.get(137)) ? "-99999999" : "" + Math.max(0, num(pos, 137) - qty));
        String price = contract.get(31), time = String.format("%tT", new Date()), name = pos.get(64);
        a.get(302).add(new Row(120, "" + a.nextOrder++, 54, market, 63, id, 64, name, 157, "已成交", 270, side,
                118, "平仓", 127, "1", 128, price, 130, "" + qty, 113, "" + qty, 158, "0", 159, time));
        a.get(305).add(new Row(64, name, 270, side, 118, "平仓", 114, price, 113, "" + qty, 116, time));
        return null;
    }

    static String cancel(Account a, String orderId) {
        var order = a.get(304).stream().filter(o -> orderId.equals(o.get(120))).findFirst();
        order.ifPresent(o -> {
            a.get(304).remove(o);
            a.get(302).stream().filter(e -> orderId.equals(e.get(120)))
                    .forEach(e -> e.putAll(new Row(157, "已撤单", 158, o.get(130))));
        });
        return order.isPresent() ? null : "没有这笔可撤委托";
    }

    static int num(Row row, int id) {
        try {
            return (int) Double.parseDouble(row.get(id));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** QuoteCursor's table format */
    static byte[] encode(List<Integer> cols, List<Row> rows) {
        var out = u16(new ByteArrayOutputStream(), rows.size(), cols.size());
        cols.forEach(id -> u16(out, id));
        for (Row row : rows) {
            for (int id : cols) {
                byte[] b = row.getOrDefault(id, "").getBytes(UTF_8);
                u16(out, b.length).writeBytes(b);
            }
        }
        return out.toByteArray();
    }

    static ByteArrayOutputStream u16(ByteArrayOutputStream out, int... values) {
        for (int value : values) {
            out.write(value);
            out.write(value >> 8);
        }
        return out;
    }

    static int u16(byte[] b, int off) {
        return (b[off] & 0xFF) | (b[off + 1] & 0xFF) << 8;
    }

    static String str(byte[] b, int off) {
        int n = 0;
        while (n < 32 && off + n < b.length && b[off + n] != 0) {
            n++;
        }
        return new String(b, off, n, UTF_8);
    }

    static byte[] des(int mode, byte[] in) throws Exception {
        var cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(KEY, "DES"), new IvParameterSpec(KEY));
        return cipher.doFinal(in);
    }

    static byte[] deflate(byte[] in) throws IOException {
        var out = new ByteArrayOutputStream();
        try (var zip = new DeflaterOutputStream(out)) {
            zip.write(in);
        }
        return out.toByteArray();
    }
}
