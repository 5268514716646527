package trade;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the broker's trade server: oltrade.aspx (the reply envelope, the key exchange
 * 501/602 and the function requests, sealed with TsCodec) and useractionrecord.aspx, an HTTP
 * server on 127.0.0.1 at an ephemeral port (the value for the property trade.server). It holds
 * brokers with their key, flags, branches and accounts (passwords, shareholder accounts, cash,
 * positions, orders, transfers) and answers 631, 621, 904, 104/114 and 108 from that state.
 * Envelope statuses: '0' with a packet, '4' (log in again) when a session or its key is unknown.
 */
public final class BrokerServer {
    /** The public half of the vendor's offline key, which the app sets before 631 and 621. */
    static final String OFFLINE_KEY = "A4AC06F6FB5C384616AD5F1CF7017861F91CA8AD99E8C4C05513826E073478B7"
            + "F605B8647DDF80E42B7F079291DC36D150AC0220BFFC2ECC101EA996F8B7C1D4B8EA59E1F9B084F53F08A9F9"
            + "0691493A58CAA82B6218BAE20CBA33BF2E0C91ADB0EC6F9CB0CE328B936A957E377736F7BAC863585C9EA5BC"
            + "EF1EF08B6DA4A34D";

    public static final class Broker {
        public final String id;
        public final String name;
        /** Listed as open for trading, or only as a broker users may ask for. */
        public boolean open = true;
        /** The 128-byte public key the app receives in 621 and sets for the broker channel. */
        public byte[] key = new byte[128];
        public int msgFlag = 1;
        /** 1: the login names a branch (904 first). */
        public int needsBranch = 1;
        /** 1: one trade password; 2: trade and communication passwords. */
        public int accountType = 1;
        public boolean transfers;
        public boolean history;
        public String welcome = "";
        public String contract;
        public final List<String> fundTypes = new ArrayList<>(List.of("资金账号:资金:Z:1:1"));
        public final List<Branch> branches = new ArrayList<>();
        public final Map<String, Account> accounts = new LinkedHashMap<>();

        Broker(String id, String name) {
            new SecureRandom().nextBytes(key);
            this.id = id;
            this.name = name;
        }
    }

    public static final class Branch {
        public final String id;
        public final String name;
        public final String district;

        public Branch(String id, String name, String district) {
            this.id = id;
            this.name = name;
            this.district = district;
        }
    }

    public static final class Account {
        public final String custId;
        public String password;
        public String commPassword = "";
        public String branch = "";
        /** Shareholder account by market byte ('0' Shenzhen, '1' Shanghai). */
        public final Map<Character, String> holders = new LinkedHashMap<>();
        public final List<String> banks = new ArrayList<>();
        public boolean contractSigned;
        public double cash;
        public final List<Position> positions = new ArrayList<>();
        public final List<Order> orders = new ArrayList<>();
        public final List<Transfer> transfers = new ArrayList<>();

        public Account(String custId, String password) {
            this.custId = custId;
            this.password = password;
        }
    }

    public static final class Position {
        public String code;
        public String name;
        public long quantity;
        public double cost;
    }

    public static final class Order {
        public String number;
        public String code;
        public char side;
        public double price;
        public long quantity;
        public long filled;
    }

    public static final class Transfer {
        public String bank;
        public int direction;
        public double amount;
    }

    static final class Session {
        final String id = UUID.randomUUID().toString().replace("-", "");
        Broker broker;
        byte[] key;
        Account account;
    }

    public final Map<String, Broker> brokers = new LinkedHashMap<>();
    /** Function ids in the order they arrived, key exchanges included. */
    public final List<Integer> calls = Collections.synchronizedList(new ArrayList<>());
    /** useractionrecord.aspx entries, "actionid:mid". */
    public final List<String> actions = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, Session> sessions = new HashMap<>();
    private final HttpServer server;

    public BrokerServer() throws IOException {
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

    public synchronized Broker addBroker(String id, String name) {
        Broker b = new Broker(id, name);
        brokers.put(id, b);
        return b;
    }

    /** Forgets every session, as a server restart does. */
    public synchronized void dropSessions() {
        sessions.clear();
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        byte[] in = ex.getRequestBody().readAllBytes();
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        byte[] out;
        String path = ex.getRequestURI().getPath();
        if (path.endsWith("/useractionrecord.aspx")) {
            actions.add(q.get("actionid") + ":" + q.get("mid"));
            out = new byte[0];
        } else if (path.endsWith("/oltrade.aspx")) {
            out = q.containsKey("apptype") ? keyExchange(q, in) : request(sessions.get(q.get("id")), in);
        } else {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        ex.sendResponseHeaders(200, out.length == 0 ? -1 : out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private byte[] keyExchange(Map<String, String> q, byte[] in) throws IOException {
        Broker b = brokers.get(q.get("mid"));
        byte[] channel = "0".equals(q.get("mid")) ? TsCodec.channelKey(TsCodec.decode(OFFLINE_KEY), null)
                : b == null ? null : TsCodec.channelKey(b.key, b.msgFlag);
        byte[] plain = channel == null ? null : TsCodec.open(channel, in);
        if (plain == null) {
            return envelope("", '4', "密钥交换失败，请重新选择券商".getBytes(StandardCharsets.UTF_8));
        }
        Map<String, String> f = fields(Arrays.copyOfRange(plain, 16, plain.length - 16));
        int funcId = Integer.parseInt(f.get("funcid"));
        calls.add(funcId);
        Session s = new Session();
        s.broker = b;
        byte[] serverNonce = TsCodec.nonce();
        s.key = TsCodec.sessionKey(Arrays.copyOf(plain, 16), serverNonce);
        sessions.put(s.id, s);
        int pad = funcId == 501 ? Math.max(0, 16 - f.get("cid").length()) : 1;
        byte[] body = TsCodec.concat(serverNonce, new byte[pad]);
        return packet(s.id, TsCodec.seal(channel, TsCodec.reply(funcId, 0, s.id, body)));
    }

    private byte[] request(Session s, byte[] in) throws IOException {
        byte[] plain = s == null ? null : TsCodec.open(s.key, in);
        if (plain == null) {
            return envelope("", '4', "会话已失效".getBytes(StandardCharsets.UTF_8));
        }
        Map<String, String> f = fields(Arrays.copyOf(plain, plain.length - 16));
        int funcId = Integer.parseInt(f.get("funcid"));
        calls.add(funcId);
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(buf);
        String error = answer(s, funcId, f, out);
        byte[] reply = error == null ? TsCodec.reply(funcId, 0, s.id, buf.toByteArray())
                : TsCodec.reply(funcId, 1, s.id, error.getBytes(StandardCharsets.UTF_16BE));
        return packet(s.id, TsCodec.seal(s.key, reply));
    }

    /** Writes the reply body of one request; returns the error text when it is refused. */
    private String answer(Session s, int funcId, Map<String, String> f, DataOutputStream out)
            throws IOException {
        switch (funcId) {
            case 631: {
                List<String> list = new ArrayList<>();
                for (Broker b : brokers.values()) {
                    list.add(b.name + ":" + b.id + ":" + (b.open ? "1" : "0"));
                }
                out.writeShort(list.size());
                out.write(String.join("|", list).getBytes(StandardCharsets.UTF_8));
                return null;
            }
            case 621: {
                Broker b = brokers.get(f.get("qs_id"));
                if (b == null || !b.open) {
                    return "未找到该券商";
                }
                out.write(Arrays.copyOf(b.id.getBytes(StandardCharsets.ISO_8859_1), 8));
                text(out, b.name);
                text(out, b.welcome);
                out.writeShort(0);
                out.writeBytes(b.needsBranch + "0" + b.msgFlag + "010" + b.accountType);
                out.writeShort(1);
                out.write((String.join("|", b.fundTypes) + "\r\n").getBytes(StandardCharsets.UTF_8));
                text(out, "");
                text(out, "");
                out.writeShort(0);
                byte[] help = TsCodec.concat(new byte[] {0, 0, 0, (byte) b.key.length}, b.key);
                out.writeShort(help.length);
                out.write(help);
                text(out, "yzzz=" + (b.transfers ? 1 : 0) + "|his=" + (b.history ? 1 : 0) + "|");
                out.writeBytes("2");
                out.writeBytes(b.contract == null ? "2" : "1");
                if (b.contract != null) {
                    text(out, b.contract);
                }
                return null;
            }
            case 904: {
                out.writeInt(s.broker.branches.size());
                for (Branch br : s.broker.branches) {
                    out.write((br.id + "|" + br.name + "|" + br.district + "|\r\n")
                            .getBytes(StandardCharsets.UTF_8));
                }
                return null;
            }
            case 104:
            case 114:
            case 108: {
                Account a = s.broker.accounts.get(f.get("custid"));
                if (a == null || (s.broker.needsBranch == 1 && !a.branch.equals(f.get("yyb_id")))) {
                    return "该营业部下没有此资金账号";
                }
                String pwd = s.broker.accountType == 2 ? a.password + "|" + a.commPassword : a.password;
                if (!pwd.equals(f.get("trdpwd"))) {
                    return "交易密码错误，请重新输入";
                }
                if (funcId == 108) {
                    a.contractSigned = true;
                    return null;
                }
                if (s.broker.contract != null && !a.contractSigned) {
                    return "您尚未签署电子协议，请先签署";
                }
                s.account = a;
                out.writeByte(1);
                out.writeBytes(String.format("%02d", a.custId.length()) + a.custId);
                if (funcId == 114) {
                    StringBuilder rows = new StringBuilder();
                    for (String r : a.banks) {
                        rows.append(r).append("\r\n");
                    }
                    byte[] b = rows.toString().getBytes(StandardCharsets.UTF_8);
                    out.writeBytes(String.format("%04d%04d", b.length + 4, a.banks.size()));
                    out.write(b);
                }
                out.writeBytes(String.format("%14s%14s%03d", a.branch, a.custId, a.holders.size())
                        .replace(' ', '0'));
                int i = 0;
                for (Map.Entry<Character, String> h : a.holders.entrySet()) {
                    out.writeBytes(String.format("%04d", ++i));
                    out.writeByte(h.getKey());
                    out.writeBytes(String.format("%02d", h.getValue().length()) + h.getValue());
                    out.writeByte(1);
                }
                return null;
            }
            default:
                return "暂不支持该功能(" + funcId + ")";
        }
    }

    private static void text(DataOutputStream out, String s) throws IOException {
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        out.writeShort(b.length);
        out.write(b);
    }

    /** The "name:value#" fields of a plain request, read byte for byte as the app writes them. */
    private static Map<String, String> fields(byte[] plain) {
        Map<String, String> m = new HashMap<>();
        for (String f : new String(plain, StandardCharsets.ISO_8859_1).split("#")) {
            int i = f.indexOf(':');
            if (i > 0) {
                m.put(f.substring(0, i), f.substring(i + 1).replace("\0", ""));
            }
        }
        return m;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> m = new HashMap<>();
        for (String p : raw == null ? new String[0] : raw.split("&")) {
            int i = p.indexOf('=');
            if (i > 0) {
                m.put(p.substring(0, i), URLDecoder.decode(p.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        return m;
    }

    /** Status '0' and the packet after the 100-byte header the app skips and its 10-digit length. */
    private static byte[] packet(String sid, byte[] sealed) {
        byte[] head = TsCodec.concat(new byte[100],
                String.format("%010d", sealed.length).getBytes(StandardCharsets.ISO_8859_1));
        return envelope(sid, '0', TsCodec.concat(head, sealed));
    }

    static byte[] envelope(String sid, char status, byte[] rest) {
        byte[] head = ((sid + "00000000000000000000000000000000").substring(0, 32) + status)
                .getBytes(StandardCharsets.ISO_8859_1);
        int n = head.length + rest.length;
        byte[] len = {(byte) (n >>> 24), (byte) (n >>> 16), (byte) (n >>> 8), (byte) n};
        return TsCodec.concat(len, TsCodec.concat(head, rest));
    }
}
