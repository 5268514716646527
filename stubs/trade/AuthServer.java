package trade;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the vendor's authorisation and billing handler, Lthj_bs_Handler.ashx (fid=ini
 * before trading, fid=account after each login), an HTTP server on 127.0.0.1 at an ephemeral port
 * (the value for the property trade.auth). It is a purchase check: every phone number is refused
 * with its message until a test's own call to authorise names it. Its announcements (ann#), quote
 * hosts (price#, "host:port$brokerId,...") and broker-list version (stock#) are its own state;
 * billing requests are recorded as "mdn:mid:result".
 */
public final class AuthServer {
    public final List<String> announcements = new ArrayList<>();
    public final List<String> quoteHosts = new ArrayList<>();
    public String brokerListVersion = "1";
    public String refusal = "您的手机号码尚未开通手机炒股服务，请订购后使用。";
    public final List<String> billing = Collections.synchronizedList(new ArrayList<>());
    /** Phone numbers that asked for authorisation, in order. */
    public final List<String> asked = Collections.synchronizedList(new ArrayList<>());
    private final Set<String> authorised = new HashSet<>();
    private final HttpServer server;

    public AuthServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/Lthj_bs_Handler.ashx", this::handle);
        server.start();
    }

    public String address() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized void authorise(String mdn) {
        authorised.add(mdn);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        ex.getRequestBody().readAllBytes();
        Map<String, String> q = new HashMap<>();
        for (String p : ex.getRequestURI().getRawQuery().split("&")) {
            int i = p.indexOf('=');
            if (i > 0) {
                q.put(p.substring(0, i), p.substring(i + 1));
            }
        }
        Map<String, String> param = new HashMap<>();
        for (String p : new String(TsCodec.decode(q.get("param")), StandardCharsets.UTF_8).split("\\|")) {
            int i = p.indexOf('=');
            if (i > 0) {
                param.put(p.substring(0, i), p.substring(i + 1));
            }
        }
        String mdn = param.get("mdn");
        boolean ok = authorised.contains(mdn);
        String reply;
        if ("account".equals(q.get("fid"))) {
            billing.add(mdn + ":" + param.get("mid") + ":" + (ok ? "success" : "failed"));
            reply = (ok ? "success" : "failed") + "\r\n";
        } else {
            asked.add(mdn);
            String rest;
            if (ok) {
                StringBuilder sb = new StringBuilder("close#false|ann#");
                for (String a : announcements) {
                    sb.append('<').append(a).append('>');
                }
                sb.append("|price#");
                for (String h : quoteHosts) {
                    sb.append('<').append(h).append('>');
                }
                rest = sb.append("|stock#").append(brokerListVersion).append('|').toString();
            } else {
                rest = "close#false|msg#" + refusal + "|";
            }
            reply = "lthj#2.0#str#" + (ok ? "success#" : "failed#")
                    + rest.getBytes(StandardCharsets.UTF_8).length + "|" + rest;
        }
        byte[] out = reply.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(200, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }
}
