package trade;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the vendor's news host, an HTTP server on 127.0.0.1 at an ephemeral port. It
 * answers news_protocol.aspx (the property trade.news is address() + "/news_protocol.aspx"): the
 * TLV packets of unnamed.PacketCodec after a 4-byte length, replied in the broker's envelope;
 * a session init (message type 1) opens a session, and the marquee request (type 40, in a
 * session) gets the notices it holds, each a row of labels with their colour kinds, as the
 * elements the request's mode (field 3103) names. Every other address is an information page
 * (the property trade.pages is address()): the path plus the posted query names one of the pages
 * it holds; a menu page lists the titles and addresses of its links as &lt;menu&gt;&lt;option&gt;,
 * a content page is its title in &lt;u&gt; and its text in &lt;p&gt;; an unknown page is 404.
 */
public final class NewsServer {
    public static final class Notice {
        public final List<String> labels = new ArrayList<>();
        /** StringUtil.getColor kinds: 32 plain, 35 red, 36 green. */
        public final List<Integer> kinds = new ArrayList<>();

        public Notice add(String label, int kind) {
            labels.add(label);
            kinds.add(kind);
            return this;
        }
    }

    public static final class Page {
        public final String title;
        /** The text of a content page; null for a menu. */
        public final String text;
        public final List<String> links = new ArrayList<>();

        Page(String title, String text) {
            this.title = title;
            this.text = text;
        }
    }

    public final List<Notice> notices = new ArrayList<>();
    public final Map<String, Page> pages = new LinkedHashMap<>();
    private final Set<String> sessions = new HashSet<>();
    private final HttpServer server;

    public NewsServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String address() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized Notice addNotice() {
        Notice n = new Notice();
        notices.add(n);
        return n;
    }

    /** A page at an address ("/path?query"); text null makes it a menu of its links. */
    public synchronized Page addPage(String address, String title, String text) {
        Page p = new Page(title, text);
        pages.put(address, p);
        return p;
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        byte[] in = ex.getRequestBody().readAllBytes();
        String path = ex.getRequestURI().getPath();
        byte[] out;
        if (path.endsWith("/news_protocol.aspx")) {
            String sid = "";
            for (String p : ex.getRequestURI().getRawQuery().split("&")) {
                sid = p.startsWith("id=") ? p.substring(3) : sid;
            }
            out = packet(sid, new DataInputStream(new ByteArrayInputStream(in)));
        } else {
            String body = new String(in, StandardCharsets.UTF_8);
            Page p = pages.get(body.isEmpty() ? path : path + "?" + body);
            if (p == null) {
                ex.sendResponseHeaders(404, -1);
                ex.close();
                return;
            }
            out = page(p).getBytes(StandardCharsets.UTF_8);
        }
        ex.sendResponseHeaders(200, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private String page(Page p) {
        if (p.text != null) {
            return "<u>" + escape(p.title) + "</u>\r\n<p>" + escape(p.text) + "</p>\r\n";
        }
        StringBuilder sb = new StringBuilder("<menu>\r\n");
        for (String link : p.links) {
            Page to = pages.get(link);
            sb.append("<option value=\"").append(link).append("\" type=\"").append(to.text == null ? 1 : 2)
                    .append("\">").append(escape(to.title)).append("</option>\r\n");
        }
        return sb.append("</menu>\r\n").toString();
    }

    private static String escape(String s) {
        return s.replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
    }

    /** Reads the request packet (PacketCodec.encode) and writes the reply for its message type. */
    private byte[] packet(String sid, DataInputStream in) throws IOException {
        in.readInt();
        in.readByte();
        in.readInt();
        in.readInt();
        in.readByte();
        if (in.readByte() == 3) {
            in.skipBytes(8);
        }
        byte[] types = new byte[in.readByte()];
        in.readFully(types);
        Map<Integer, Object> fields = new HashMap<>();
        while (in.available() > 0) {
            int type = in.readUnsignedByte() & 15;
            int code = in.readShort();
            if (type == 1 || type == 2) {
                ByteArrayOutputStream s = new ByteArrayOutputStream();
                for (int b = in.readByte(); b != 0; b = in.readByte()) {
                    s.write(b);
                }
                fields.put(code, s.toString(StandardCharsets.UTF_8));
            } else {
                fields.put(code, type == 3 ? in.readByte() : type == 4 ? in.readShort() : in.readInt());
            }
        }
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(buf);
        out.writeInt(0);
        out.writeShort(0);
        out.write(new byte[8]);
        int type = types.length > 0 ? types[0] : 0;
        int mode = fields.get(3103) instanceof Integer ? (Integer) fields.get(3103) : 0;
        if (type == 1) {
            sid = UUID.randomUUID().toString().replace("-", "");
            sessions.add(sid);
            shorts(out, 1, type, 0);
        } else if (!sessions.contains(sid)) {
            return BrokerServer.envelope("", '4', "会话已失效".getBytes(StandardCharsets.UTF_8));
        } else if (type == 40 && mode >= 1 && mode <= 5) {
            shorts(out, 1, type, 0);
            ByteArrayOutputStream attrs = new ByteArrayOutputStream();
            DataOutputStream a = new DataOutputStream(attrs);
            a.writeByte(13);
            a.writeShort(3110);
            a.writeByte(0);
            a.writeInt(notices.size());
            out.writeShort(4);
            out.writeByte(3);
            out.writeShort(attrs.size());
            out.writeByte(1);
            out.writeShort(attrs.size());
            out.write(attrs.toByteArray());
            int element = new int[] {16, 18, 19, 20, 17}[mode - 1];
            for (int i = 0; i < notices.size(); i++) {
                List<String> cells = new ArrayList<>(List.of(String.valueOf(i + 1)));
                List<Integer> kinds = new ArrayList<>(List.of(32));
                cells.addAll(notices.get(i).labels);
                kinds.addAll(notices.get(i).kinds);
                cells(out, element, cells, kinds);
            }
        } else {
            shorts(out, 1, type, 1);
            cells(out, 2, List.of("不支持的请求类型(" + type + ")"), List.of(32));
        }
        byte[] data = buf.toByteArray();
        byte[] length = {(byte) (data.length >>> 24), (byte) (data.length >>> 16), (byte) (data.length >>> 8),
            (byte) data.length};
        return BrokerServer.envelope(sid, '0', TsCodec.concat(length, data));
    }

    /** An element of shorts in one row (ShortTable). */
    private static void shorts(DataOutputStream out, int id, int... values) throws IOException {
        out.writeShort(id);
        out.writeByte(4);
        out.writeShort(values.length * 2);
        out.writeByte(values.length);
        out.writeShort(1);
        for (int v : values) {
            out.writeShort(v);
        }
    }

    /** An element of one record of text cells, each a kind byte and its text (TableReader). */
    private static void cells(DataOutputStream out, int id, List<String> cells, List<Integer> kinds)
            throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (int i = 0; i < cells.size(); i++) {
            body.write(kinds.get(i));
            body.write(cells.get(i).getBytes(StandardCharsets.UTF_8));
            if (i < cells.size() - 1) {
                body.write('|');
            }
        }
        out.writeShort(id);
        out.writeByte(1);
        out.writeShort(body.size());
        out.writeByte(cells.size());
        out.writeShort(1);
        out.write(body.toByteArray());
    }
}
