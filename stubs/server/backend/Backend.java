// Stand-in for the app's backend (test/dev only): a small working replacement of the one HTTPS
// backend the app talks to. JDK com.sun.net.httpserver + Gson; binds 127.0.0.1 only; routes by
// path alone (the app's placeholder host names all map to this machine); one in-memory Store.
// Its certificate (stand-in.p12 beside it, self-signed for those host names and 127.0.0.1) is
// what the JVM trusts through -Djavax.net.ssl.trustStore.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Server, routing, answer envelope and the Java API used by tests and the start command.
 * Every JSON answer is {"code":"1","msg":"…","error":"…","result":…}: "1" success, "0" success
 * with an alert (error = business code), "2" failure (msg shown, result of the right JSON kind).
 */
public class Backend {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpsServer server;
    private final ExecutorService executor;
    private final Store store;
    private final int port;

    private Backend(int port) throws IOException {
        this.store = new Store(loadSeed(), port);
        this.server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls()));
        this.port = server.getAddress().getPort();
        this.store.setPort(this.port);
        this.executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
    }

    /** Starts a server on 127.0.0.1:port (0 = any free port) with a fresh store from the seed. */
    public static Backend start(int port) {
        try {
            Backend backend = new Backend(port);
            backend.server.start();
            return backend;
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in: cannot start on port " + port, e);
        }
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The last code User/sendSmsCode made for that phone, or null. */
    public String lastSmsCode(String mobile) {
        synchronized (store) {
            return store.lastSmsCode(mobile);
        }
    }

    /** Marks an order (by order_sn) or an instalment bill (by bill_sn) paid. */
    public void setPaid(String orderSn) {
        synchronized (store) {
            if (!store.markPaid(orderSn)) {
                throw new IllegalArgumentException("no order or bill " + orderSn);
            }
        }
    }

    /** Publishes a newer app version, which Version/check then offers (forced or not). */
    public void publishVersion(String version, boolean forced) {
        synchronized (store) {
            store.publishVersion(version, forced);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18002;
        start(port);
        System.out.println("[backend stand-in] listening on https://127.0.0.1:" + port + "/");
        Thread.currentThread().join();
    }

    /** TLS with the key and certificate of stand-in.p12 (password "stand-in"). */
    private static SSLContext tls() throws IOException {
        char[] password = "stand-in".toCharArray();
        InputStream in = Backend.class.getResourceAsStream("stand-in.p12");
        if (in == null) {
            throw new IOException("stand-in.p12 not found next to backend.Backend");
        }
        try {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, password);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, password);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(kmf.getKeyManagers(), null, null);
            return tls;
        } catch (GeneralSecurityException e) {
            throw new IOException("stand-in.p12 unreadable", e);
        } finally {
            in.close();
        }
    }

    private static JsonObject loadSeed() throws IOException {
        InputStream in = Backend.class.getResourceAsStream("seed.json");
        if (in == null) {
            throw new IOException("seed.json not found next to backend.Backend");
        }
        try {
            return JsonParser.parseString(new String(readAll(in), StandardCharsets.UTF_8)).getAsJsonObject();
        } finally {
            in.close();
        }
    }

    // ---------------------------------------------------------------------------------------
    // Request and reply

    /** One request: path, merged parameters (form body, then query string over it), token header. */
    static class Req {
        final String path;
        final Map<String, String> params;
        final String tokenHeader;

        Req(String path, Map<String, String> params, String tokenHeader) {
            this.path = path;
            this.params = params;
            this.tokenHeader = tokenHeader;
        }

        /** Trimmed parameter value, "" when absent. */
        String p(String name) {
            String v = params.get(name);
            return v == null ? "" : v.trim();
        }

        /** First non-empty of the given parameter names. */
        String p(String... names) {
            for (String n : names) {
                String v = p(n);
                if (!v.isEmpty()) {
                    return v;
                }
            }
            return "";
        }

        boolean has(String name) {
            return params.containsKey(name);
        }
    }

    /** An answer: the JSON envelope, or raw bytes (pages, images, payment notify). */
    static class Reply {
        int status = 200;
        String contentType = "application/json; charset=utf-8";
        byte[] body;

        static Reply envelope(String code, String msg, String error, Object result) {
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("code", code);
            m.put("msg", msg == null || msg.isEmpty() ? "ok" : msg);
            m.put("error", error == null ? "0" : error);
            m.put("result", result);
            Reply r = new Reply();
            r.body = GSON.toJson(m).getBytes(StandardCharsets.UTF_8);
            return r;
        }

        static Reply ok(String msg, Object result) {
            return envelope("1", msg, "0", result);
        }

        static Reply alert(String error, String msg, Object result) {
            return envelope("0", msg, error, result);
        }

        static Reply fail(String error, String msg, Object result) {
            return envelope("2", msg, error, result);
        }

        static Reply raw(int status, String contentType, byte[] body) {
            Reply r = new Reply();
            r.status = status;
            r.contentType = contentType;
            r.body = body;
            return r;
        }
    }

    // ---------------------------------------------------------------------------------------
    // Routing

    private Reply route(Req r) {
        String path = r.path;
        if (path.startsWith("/Article/show/")) {
            return store.articlePage(path);
        }
        if (path.startsWith("/Product/detail/") || path.startsWith("/Product/treaty/")
                || path.startsWith("/Product/notice/")) {
            return store.productPage(path);
        }
        if (path.startsWith("/Page/")) {
            return store.plainPage(path);
        }
        if (path.startsWith("/Image/")) {
            return store.image(path);
        }
        switch (path) {
            case "/User/sendSmsCode": return store.sendSmsCode(r);
            case "/User/login": return store.login(r);
            case "/Version/check": return store.versionCheck(r);
            case "/Coop/create": return store.coopCreate(r);
            case "/Coop/show": return store.coopShow(r);
            case "/Coop/edit": return store.coopEdit(r);
            case "/Coop/delete": return store.coopDelete(r);
            case "/Logs/extra_show": return store.logsExtraShow(r);
            case "/Logs/create": return store.logsCreate(r);
            case "/Logs/show": return store.logsShow(r);
            case "/User/addImmLog": return store.immList(r);
            case "/User/setImm": return store.immSet(r);
            case "/Tools/get_code": return store.scores(r);
            case "/Address/getList": return store.addressList(r);
            case "/Address/create": return store.addressCreate(r);
            case "/Address/edit": return store.addressEdit(r);
            case "/Address/delete": return store.addressDelete(r);
            case "/Address/setDefaultAddr": return store.addressSetDefault(r);
            case "/Address/getDefaultAddr": return store.addressGetDefault(r);
            case "/Location/hotCity": return store.hotCities(r);
            case "/Location/all": return store.locations(r);
            case "/DailyPrice/getList": return store.priceList(r);
            case "/DailyPrice/detail": return store.priceDetail(r);
            case "/Banner/getList": return store.banners(r);
            case "/Product/getList": return store.products(r);
            case "/Article/getList": return store.articles(r);
            case "/Coupon/show": return store.coupons(r);
            case "/Order/create": return store.orderCreate(r);
            case "/Order/getList": return store.orderList(r);
            case "/Order/getAliPayInfo": return store.payInfo(r);
            case "/Order/payStatus": return store.payStatus(r);
            case "/Pay/notify": return store.payNotify(r);
            case "/User/getBills": return store.bills(r);
            case "/User/signIn": return store.signIn(r);
            case "/User/getTopTen": return store.ranking(r);
            case "/User/addGood": return store.like(r);
            case "/User/addOpinion": return store.opinion(r);
            default:
                Reply reply = Reply.fail("404", "接口不存在: " + path, new JsonObject());
                reply.status = 404;
                return reply;
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            String path = ex.getRequestURI().getRawPath();
            path = path == null ? "/" : decode(path, false);
            while (path.length() > 1 && path.endsWith("/")) {
                path = path.substring(0, path.length() - 1);
            }
            Map<String, String> params = new HashMap<String, String>();
            byte[] body = readAll(ex.getRequestBody());
            String contentType = ex.getRequestHeaders().getFirst("Content-Type");
            if (body.length > 0) {
                parseBody(body, contentType, params);
            }
            String query = ex.getRequestURI().getRawQuery();
            if (query != null) {
                parseForm(query, params);
            }
            String token = ex.getRequestHeaders().getFirst("token");
            Req req = new Req(path, params, token == null ? "" : token.trim());
            synchronized (store) {
                reply = route(req);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = Reply.fail("500", "服务器内部错误", new JsonObject());
        }
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        OutputStream out = ex.getResponseBody();
        try {
            out.write(reply.body);
        } finally {
            out.close();
        }
    }

    private static void parseBody(byte[] body, String contentType, Map<String, String> params) {
        String type = contentType == null ? "" : contentType.toLowerCase();
        if (type.startsWith("multipart/")) {
            return; // uploads are not served
        }
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (type.contains("json") || text.startsWith("{")) {
            try {
                JsonObject o = JsonParser.parseString(text).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                    if (e.getValue().isJsonPrimitive()) {
                        params.put(e.getKey(), e.getValue().getAsString());
                    }
                }
            } catch (RuntimeException ignored) {
                // not JSON after all: nothing to read
            }
            return;
        }
        parseForm(text, params);
    }

    /** Parses k=v&k=v (percent-encoded UTF-8, '+' = space) into params; later pairs win. */
    private static void parseForm(String text, Map<String, String> params) {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq), true);
            String v = eq < 0 ? "" : decode(pair.substring(eq + 1), true);
            if (!k.isEmpty()) {
                params.put(k, v);
            }
        }
    }

    /** Percent-decoding into UTF-8 bytes; tolerates a stray '%' and raw non-ASCII text. */
    static String decode(String s, boolean plusIsSpace) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream(s.length());
        int i = 0;
        while (i < s.length()) {
            char c = s.charAt(i);
            if (c == '%' && i + 2 < s.length()
                    && Character.digit(s.charAt(i + 1), 16) >= 0 && Character.digit(s.charAt(i + 2), 16) >= 0) {
                bytes.write(Character.digit(s.charAt(i + 1), 16) * 16 + Character.digit(s.charAt(i + 2), 16));
                i += 3;
                continue;
            }
            if (c == '+' && plusIsSpace) {
                bytes.write(' ');
            } else if (c < 0x80) {
                bytes.write(c);
            } else {
                int end = Character.isHighSurrogate(c) && i + 1 < s.length() ? i + 2 : i + 1;
                byte[] b = s.substring(i, end).getBytes(StandardCharsets.UTF_8);
                bytes.write(b, 0, b.length);
                i = end;
                continue;
            }
            i++;
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
