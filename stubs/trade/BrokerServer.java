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
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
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
 * positions, orders, banks, transfers, logins) and stocks, and answers 631, 621, 904, 104/114,
 * 108, 902, 309, 205, 206, 302, 303, 305, 306, 307, 115, 401 and 402 from that state, and
 * stockquot.aspx (the XML quote) from its stocks.
 * Envelope statuses: '0' with a packet, '4' (log in again) when a session or its key is unknown.
 * Its own trading rules: a stock's five ask levels lie 1..5 ticks (0.01) above its current price
 * and its bids as far below, each level showing depth times the level's number of shares. An order
 * needs a known code, a positive quantity (buys in lots of 100) and a price within 10% of the
 * previous close; a buy reserves its whole amount from the cash and a sell needs that many shares
 * not already held by pending sells. A buy at or above the current price, or a sell at or below
 * it, fills at once at its own price; any other order stays pending until it is cancelled, which
 * gives back the cash it reserved. The most a buy can take (309) is the cash over the price, in
 * whole lots; holdings (303) are listed with the shareholder account of the code's market ('1',
 * Shanghai, for codes starting with 6; '0' otherwise). Funds (302) are the free cash, the cash
 * held by pending buys and the market value of the positions. Trades (306 today, 307 a range of
 * days) are the filled orders whose day lies in the range asked for. A transfer (401) needs one
 * of the account's banks by code, that bank's password and the trade password, a currency the
 * bank takes, a positive amount and enough money on the side it leaves (the bank's balance, or
 * the free cash); it moves the amount at once and is listed by 402. The older form of 401
 * (transferto, userpwd, money, bankacc) is read the same way, transferto 0 being broker to bank.
 * Each login is an access record (115).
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
        public final List<Bank> banks = new ArrayList<>();
        /** Access records, "yyyyMMdd HH:mm:ss|type". */
        public final List<String> visits = new ArrayList<>();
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
        public boolean cancelled;
        public LocalDate date = LocalDate.now();

        boolean pending() {
            return !cancelled && filled < quantity;
        }
    }

    public static final class Stock {
        public final String code;
        public final String name;
        /** The previous close, which sets the day's price limits. */
        public final double close;
        public double price;
        public long depth = 500;

        Stock(String code, String name, double close, double price) {
            this.code = code;
            this.name = name;
            this.close = close;
            this.price = price;
        }

        /** Ask 1..5 (k 0..4), then bid 1..5 (k 5..9). */
        double level(int k) {
            return k < 5 ? price + (k + 1) * 0.01 : price - (k - 4) * 0.01;
        }
    }

    public static final class Bank {
        public final String code;
        public final String name;
        public final String account;
        public String password;
        /** '0' RMB, '1' USD, '2' HKD, or anything else for all three. */
        public String currency = "0";
        public double balance;

        public Bank(String code, String name, String account, String password) {
            this.code = code;
            this.name = name;
            this.account = account;
            this.password = password;
        }
    }

    public static final class Transfer {
        public String number;
        public String time;
        public Bank bank;
        /** 0 bank to broker, 1 broker to bank. */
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
    public final Map<String, Stock> stocks = new LinkedHashMap<>();
    /** Function ids in the order they arrived, key exchanges included. */
    public final List<Integer> calls = Collections.synchronizedList(new ArrayList<>());
    /** useractionrecord.aspx entries, "actionid:mid". */
    public final List<String> actions = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, Session> sessions = new HashMap<>();
    /** The 902 fields' widths, and where ask 1..5 and bid 1..5 prices stand (each volume next). */
    private static final int[] WIDTHS = {9, 9, 9, 9, 10, 9, 10, 9, 10, 9, 10, 9, 10, 9, 10, 9, 9, 9, 9, 10,
        9, 10, 9, 10, 9, 10, 14};
    private static final int[] LEVELS = {7, 5, 3, 18, 20, 13, 11, 9, 22, 24};
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyyMMdd HH:mm:ss");
    private int orderCount;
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

    public synchronized Stock addStock(String code, String name, double close, double price) {
        Stock st = new Stock(code, name, close, price);
        stocks.put(code, st);
        return st;
    }

    /** Places an order as 205 does: the refusal, or null with the order last in the account's. */
    public synchronized String order(Account a, String code, char side, double price, long quantity) {
        Stock st = stocks.get(code);
        if (st == null) {
            return "证券代码不存在";
        }
        if (quantity <= 0 || (side == 'B' && quantity % 100 != 0)) {
            return "委托数量错误，买入须为100股的整数倍";
        }
        if (price < Math.round(st.close * 90) / 100.0 || price > Math.round(st.close * 110) / 100.0) {
            return "委托价格超出涨跌幅限制";
        }
        if (side == 'B' ? price * quantity > a.cash : quantity > sellable(a, code)) {
            return side == 'B' ? "可用资金不足" : "可卖数量不足";
        }
        Order o = new Order();
        o.number = String.format("%010d", ++orderCount);
        o.code = code;
        o.side = side;
        o.price = price;
        o.quantity = quantity;
        a.orders.add(o);
        if (side == 'B') {
            a.cash -= price * quantity;
        }
        if (side == 'B' ? price >= st.price : price <= st.price) {
            o.filled = quantity;
            Position p = null;
            for (Position h : a.positions) {
                p = h.code.equals(code) ? h : p;
            }
            if (p == null) {
                p = new Position();
                p.code = code;
                p.name = st.name;
                a.positions.add(p);
            }
            if (side == 'B') {
                p.cost = (p.cost * p.quantity + price * quantity) / (p.quantity + quantity);
            } else {
                a.cash += price * quantity;
            }
            p.quantity += side == 'B' ? quantity : -quantity;
            a.positions.removeIf(h -> h.quantity == 0);
        }
        return null;
    }

    static long sellable(Account a, String code) {
        long n = 0;
        for (Position p : a.positions) {
            n += p.code.equals(code) ? p.quantity : 0;
        }
        for (Order o : a.orders) {
            n -= o.side == 'S' && o.code.equals(code) && o.pending() ? o.quantity - o.filled : 0;
        }
        return n;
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
        } else if (path.endsWith("/stockquot.aspx")) {
            out = quoteXml(stocks.get(q.get("ParamInt_108")));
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
                a.visits.add(LocalDateTime.now().format(TIME) + "|登录");
                out.writeByte(1);
                out.writeBytes(String.format("%02d", a.custId.length()) + a.custId);
                if (funcId == 114) {
                    StringBuilder rows = new StringBuilder();
                    for (Bank k : a.banks) {
                        rows.append(String.join("|", k.code, k.name, k.currency, k.account, "")).append("|\r\n");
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
            case 902: {
                Stock st = stocks.get(f.get("stkcode").trim());
                if (st == null) {
                    return "证券代码不存在";
                }
                out.write(Arrays.copyOf(st.code.getBytes(StandardCharsets.ISO_8859_1), 8));
                out.write(Arrays.copyOf(st.name.getBytes(StandardCharsets.UTF_16BE), 16));
                out.writeByte('0');
                String[] v = new String[WIDTHS.length];
                Arrays.fill(v, "0");
                v[0] = price(st.price);
                v[1] = price(st.close);
                for (int k = 0; k < 10; k++) {
                    v[LEVELS[k]] = price(st.level(k));
                    v[LEVELS[k] + 1] = String.valueOf(st.depth * (k % 5 + 1));
                }
                for (int i = 0; i < v.length; i++) {
                    out.writeBytes(String.format("%" + WIDTHS[i] + "s", v[i]).replace(' ', '0'));
                }
                return null;
            }
            case 309: {
                double price = number(f.get("orderprice"));
                if (!stocks.containsKey(f.get("stkcode").trim())) {
                    return "证券代码不存在";
                }
                out.writeBytes(String.format("%010d", price > 0 ? (long) (s.account.cash / price) / 100 * 100 : 0));
                return null;
            }
            case 205: {
                String refusal = order(s.account, f.get("stkcode").trim(), f.get("bsflag").charAt(0),
                        number(f.get("orderprice")), (long) number(f.get("orderqty")));
                if (refusal == null) {
                    out.writeBytes(s.account.orders.get(s.account.orders.size() - 1).number);
                }
                return refusal;
            }
            case 206: {
                for (Order o : s.account.orders) {
                    if (o.number.equals(f.get("ordersno").trim()) && o.pending()) {
                        o.cancelled = true;
                        s.account.cash += o.side == 'B' ? o.price * (o.quantity - o.filled) : 0;
                        return null;
                    }
                }
                return "该委托已成交或已撤销，不能撤单";
            }
            case 303: {
                List<String> rows = new ArrayList<>(List.of("股东代码:|证券代码:|证券名称:|可卖数量:|持仓数量:|成本价:|最新价:|市值:"));
                for (Position p : s.account.positions) {
                    double now = stocks.get(p.code).price;
                    if (f.get("stkcode").trim().isEmpty() || f.get("stkcode").trim().equals(p.code)) {
                        rows.add(String.join("|", s.account.holders.get(p.code.startsWith("6") ? '1' : '0'),
                                p.code, p.name, String.valueOf(sellable(s.account, p.code)),
                                String.valueOf(p.quantity), price(p.cost), price(now),
                                String.format("%.2f", now * p.quantity)));
                    }
                }
                list(out, "1|" + (rows.size() - 1) + "|0|1|3|-1|-1|-1|", rows);
                return null;
            }
            case 305: {
                List<String> rows = new ArrayList<>(List.of("委托号:|证券代码:|证券名称:|买卖:|委托价格:|委托数量:|成交数量:|状态:"));
                for (Order o : s.account.orders) {
                    rows.add(String.join("|", o.number, o.code, stocks.get(o.code).name,
                            o.side == 'B' ? "买入" : "卖出", price(o.price), String.valueOf(o.quantity),
                            String.valueOf(o.filled), o.cancelled ? "已撤" : o.pending() ? "已报" : "已成"));
                }
                list(out, "1|1|0|-1|2|3|1|4|", rows);
                return null;
            }
            case 302: {
                double held = 0;
                double value = 0;
                for (Order o : s.account.orders) {
                    held += o.side == 'B' && o.pending() ? o.price * (o.quantity - o.filled) : 0;
                }
                for (Position p : s.account.positions) {
                    value += stocks.get(p.code).price * p.quantity;
                }
                list(out, "1|1|", List.of("币种:|可用资金:|冻结资金:|股票市值:|总资产:", String.join("|", "人民币",
                        money(s.account.cash), money(held), money(value), money(s.account.cash + held + value))));
                return null;
            }
            case 306:
            case 307: {
                List<String> rows = new ArrayList<>(List.of("成交日期:|证券代码:|证券名称:|买卖:|成交价格:|成交数量:|成交金额:|委托号:"));
                String from = f.get("strdate").trim();
                String to = f.get("enddate").trim();
                for (Order o : s.account.orders) {
                    String day = o.date.format(DateTimeFormatter.BASIC_ISO_DATE);
                    if (o.filled > 0 && day.compareTo(from) >= 0 && day.compareTo(to) <= 0
                            && (f.get("stkcode").trim().isEmpty() || f.get("stkcode").trim().equals(o.code))) {
                        rows.add(String.join("|", day, o.code, stocks.get(o.code).name, o.side == 'B' ? "买入" : "卖出",
                                price(o.price), String.valueOf(o.filled), money(o.price * o.filled), o.number));
                    }
                }
                int n = rows.size() - 1;
                list(out, (funcId == 306 ? n + "|1|" : "1|" + n + "|") + "1|3|3|0|4|", rows);
                return null;
            }
            case 115: {
                List<String> rows = new ArrayList<>(List.of("访问时间:|访问类型:"));
                rows.addAll(s.account.visits);
                table(out, "1|1|", rows);
                return null;
            }
            case 401:
                return transfer(s.account, fields(f.get("otherparam").getBytes(StandardCharsets.ISO_8859_1), '|', '='), out);
            case 402: {
                List<String> rows = new ArrayList<>(List.of("转账时间:|银行名称:|转账方向:|转账金额:|流水号:"));
                for (Transfer t : s.account.transfers) {
                    rows.add(String.join("|", t.time, t.bank.name, t.direction == 0 ? "银行转证券" : "证券转银行",
                            money(t.amount), t.number));
                }
                table(out, "1|1|", rows);
                return null;
            }
            default:
                return "暂不支持该功能(" + funcId + ")";
        }
    }

    /** Moves money between the account and one of its banks as 401 asks; the refusal, or null. */
    private String transfer(Account a, Map<String, String> p, DataOutputStream out) throws IOException {
        if (p.containsKey("transferto")) {
            p.put("trantype", "0".equals(p.get("transferto")) ? "1" : "0");
            p.put("fundpwd", p.get("userpwd"));
            p.put("tranamt", p.get("money"));
        }
        Bank bank = null;
        for (Bank k : a.banks) {
            bank = k.code.equals(p.get("bankcode")) ? k : bank;
        }
        double amount = number(String.valueOf(p.get("tranamt")));
        int direction = "1".equals(p.get("trantype")) ? 1 : 0;
        if (bank == null) {
            return "没有该银行的转账账户";
        }
        if (!bank.password.equals(p.get("bankpwd"))) {
            return "银行密码错误";
        }
        if (!a.password.equals(p.get("fundpwd"))) {
            return "资金密码错误";
        }
        List<String> currencies = List.of("0", "1", "2");
        if (!currencies.contains(p.get("moneytype"))
                || currencies.contains(bank.currency) && !bank.currency.equals(p.get("moneytype"))) {
            return "该银行不办理此币种的转账";
        }
        if (amount <= 0) {
            return "转账金额错误";
        }
        if (amount > (direction == 0 ? bank.balance : a.cash)) {
            return direction == 0 ? "银行余额不足" : "可取资金不足";
        }
        bank.balance += direction == 0 ? -amount : amount;
        a.cash += direction == 0 ? amount : -amount;
        Transfer t = new Transfer();
        t.number = String.format("%010d", ++orderCount);
        t.time = LocalDateTime.now().format(TIME);
        t.bank = bank;
        t.direction = direction;
        t.amount = amount;
        a.transfers.add(t);
        // the app pairs header i with the first field of row i
        table(out, "1|1|", List.of("流水号|转账金额|可用资金", t.number, money(amount), money(a.cash)));
        return null;
    }

    /** A list reply: result 000, the length, the counters and column indexes, header and rows. */
    private static void list(DataOutputStream out, String counters, List<String> rows) throws IOException {
        out.writeBytes("000");
        table(out, counters, rows);
    }

    /** The length, the counters, header and rows, as 115, 401 and 402 answer without a result. */
    private static void table(DataOutputStream out, String counters, List<String> rows) throws IOException {
        byte[] b = (counters + "\r\n" + String.join("\r\n", rows) + "\r\n").getBytes(StandardCharsets.UTF_8);
        out.writeBytes(String.format("%04d", b.length));
        out.write(b);
    }

    /** The XML quote: code, name, amount, price, close, four unused values, then the ten levels. */
    private static byte[] quoteXml(Stock st) {
        List<String> v = new ArrayList<>();
        if (st != null) {
            v.addAll(List.of(st.code, st.name, "0.00", price(st.price), price(st.close), "0", "0.00", "0", "0"));
            for (int k = 0; k < 10; k++) {
                v.add(price(st.level(k)));
                v.add(String.valueOf(st.depth * (k % 5 + 1)));
            }
        }
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><Response><ReqType>20")
                .append("</ReqType><ResponseCode>").append(st == null ? 1 : 0).append("</ResponseCode><ErrorDesc>")
                .append(st == null ? "证券代码不存在" : "").append("</ErrorDesc><ArrayBusinessType>77")
                .append("</ArrayBusinessType><ArrayRecordCount>").append(v.size()).append("</ArrayRecordCount>");
        for (String field : v) {
            sb.append("<Field>").append(field).append("</Field>");
        }
        return sb.append("</Response>").toString().getBytes(StandardCharsets.UTF_8);
    }

    private static String price(double p) {
        return String.format("%.3f", p);
    }

    private static String money(double m) {
        return String.format("%.2f", m);
    }

    private static double number(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static void text(DataOutputStream out, String s) throws IOException {
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        out.writeShort(b.length);
        out.write(b);
    }

    /** The "name:value#" fields of a plain request, read byte for byte as the app writes them. */
    private static Map<String, String> fields(byte[] plain) {
        return fields(plain, '#', ':');
    }

    private static Map<String, String> fields(byte[] plain, char separator, char equals) {
        Map<String, String> m = new HashMap<>();
        for (String f : new String(plain, StandardCharsets.ISO_8859_1).split("\\" + separator)) {
            int i = f.indexOf(equals);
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
