// Replacement for the app's servers, for tests and the start command. It listens on 127.0.0.1 at the
// ports the app's URLs name (http 80, 8080, 8134; https 443, 8998); the JVM that runs the app maps
// the host names to 127.0.0.1 (stubs/hosts) and trusts this server's certificate. Requests are routed
// by path; each endpoint does its work over the data set in stubdata/ and keeps what is posted while
// it runs.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer implements AutoCloseable {
    public static final int[] HTTP_PORTS = {80, 8080, 8134};
    public static final int[] HTTPS_PORTS = {443, 8998};

    /** One request, with its query and form fields decoded. */
    public static final class Request {
        public final String method;
        public final String host;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, String> form;
        public final String body;
        /** The body as sent (a multipart upload's file bytes stay whole). */
        public final byte[] raw;
        public final Map<String, String> headers = new LinkedHashMap<>();
        public Matcher match;

        Request(String method, String host, String path, String rawQuery, byte[] raw, String contentType) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.query = decode(rawQuery);
            this.raw = raw;
            this.body = new String(raw, StandardCharsets.UTF_8);
            this.form = contentType != null && contentType.startsWith("multipart/") ? new LinkedHashMap<>() : decode(body);
        }

        /** A field of the query or the form, the form first. */
        public String param(String name) {
            String value = form.get(name);
            return value != null ? value : query.get(name);
        }
    }

    /** A reply: status, content type and body. */
    public static final class Reply {
        final int status;
        final String type;
        final byte[] body;
        String location;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        public static Reply text(String text) {
            return new Reply(200, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }

        public static Reply json(String json) {
            return new Reply(200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        }

        public static Reply xml(String xml) {
            return new Reply(200, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
        }

        public static Reply bytes(String type, byte[] body) {
            return new Reply(200, type, body);
        }

        /** A 302 to the address, as a sign-in page sends the browser back to the app. */
        public static Reply redirect(String location) {
            Reply reply = status(302, "");
            reply.location = location;
            return reply;
        }

        public static Reply status(int status, String text) {
            return new Reply(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }
    }

    public interface Route {
        Reply handle(Request request) throws Exception;
    }

    private static final class Entry {
        final Pattern path;
        final Route route;

        Entry(Pattern path, Route route) {
            this.path = path;
            this.route = route;
        }
    }

    public final Store store;
    private final List<Entry> routes = new ArrayList<>();
    private final List<HttpServer> servers = new ArrayList<>();
    private final ExecutorService executor = Executors.newCachedThreadPool();

    private StubServer(Store store) {
        this.store = store;
        Bootstrap.register(this);
        Account.register(this);
        News.register(this);
        Catalogue.register(this);
        Survey.register(this);
        Lottery.register(this);
        Profile.register(this);
        Courses.register(this);
        Exams.register(this);
        Records.register(this);
        Favourites.register(this);
        Me.register(this);
        Notes.register(this);
        Cart.register(this);
        College.register(this);
        Tasks.register(this);
        WeChat.register(this);
    }

    /** Routes a path, a regular expression over the whole path (groups reach the route as request.match). */
    public void on(String pathRegex, Route route) {
        routes.add(new Entry(Pattern.compile(pathRegex), route));
    }

    /**
     * Starts the server with the data set. keystore and password name the PKCS12 key of the https
     * ports (the build makes it: target/stub-tls/server.p12).
     */
    public static StubServer start(String keystore, String password) throws Exception {
        StubServer s = new StubServer(Store.load());
        try {
            InetAddress loopback = InetAddress.getByAddress(new byte[] {127, 0, 0, 1});
            for (int port : HTTP_PORTS) {
                s.add(HttpServer.create(new InetSocketAddress(loopback, port), 0));
            }
            SSLContext tls = serverTls(keystore, password);
            for (int port : HTTPS_PORTS) {
                HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, port), 0);
                https.setHttpsConfigurator(new HttpsConfigurator(tls));
                s.add(https);
            }
        } catch (Exception e) {
            s.close();
            throw e;
        }
        return s;
    }

    /** The start command: runs until the process ends. */
    public static void main(String[] args) throws Exception {
        start(args[0], args[1]);
        System.out.println("replacement server listening on 127.0.0.1");
        Thread.currentThread().join();
    }

    /** Server side TLS from the JDK's own provider, whatever provider Robolectric put first. */
    private static SSLContext serverTls(String keystore, String password) throws Exception {
        char[] pass = password.toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(ks, pass);
        SSLContext ctx = SSLContext.getInstance("TLS", "SunJSSE");
        ctx.init(kmf.getKeyManagers(), null, null);
        warmUpSunJsse(ctx);
        return ctx;
    }

    /**
     * SunJSSE sets itself up the first time an SSLEngine is made and asks the first provider for EC
     * parameters; with Robolectric's Conscrypt first that fails for good. So make the first engine
     * with Conscrypt taken out of the provider list for a moment.
     */
    private static void warmUpSunJsse(SSLContext ctx) {
        synchronized (Security.class) {
            Provider conscrypt = Security.getProvider("Conscrypt");
            int position = 0;
            if (conscrypt != null) {
                Provider[] all = Security.getProviders();
                for (int i = 0; i < all.length; i++) {
                    if (all[i] == conscrypt) {
                        position = i + 1;
                    }
                }
                Security.removeProvider("Conscrypt");
            }
            try {
                ctx.createSSLEngine().getSupportedCipherSuites();
            } finally {
                if (conscrypt != null) {
                    Security.insertProviderAt(conscrypt, position);
                }
            }
        }
    }

    private void add(HttpServer server) {
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        server.start();
        servers.add(server);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String host = exchange.getRequestHeaders().getFirst("Host");
            if (host != null && host.contains(":")) {
                host = host.substring(0, host.indexOf(':'));
            }
            Request request = new Request(exchange.getRequestMethod(), host, exchange.getRequestURI().getPath(),
                    exchange.getRequestURI().getRawQuery(), readAll(exchange.getRequestBody()),
                    exchange.getRequestHeaders().getFirst("Content-Type"));
            for (Map.Entry<String, List<String>> h : exchange.getRequestHeaders().entrySet()) {
                request.headers.put(h.getKey(), h.getValue().get(0));
            }
            Reply reply = Reply.status(404, "no such endpoint");
            if (store.isDown(host)) {
                reply = Reply.status(503, "down");
            } else {
                for (Entry entry : routes) {
                    Matcher m = entry.path.matcher(request.path);
                    if (m.matches()) {
                        request.match = m;
                        reply = entry.route.handle(request);
                        break;
                    }
                }
            }
            store.log(request.method + " " + (exchange instanceof HttpsExchange ? "https" : "http") + "://" + host
                    + request.path + " -> " + reply.status);
            exchange.getResponseHeaders().add("Content-Type", reply.type);
            if (reply.location != null) {
                exchange.getResponseHeaders().add("Location", reply.location);
            }
            exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
            exchange.getResponseBody().write(reply.body);
        } catch (Exception e) {
            byte[] body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(500, body.length);
            exchange.getResponseBody().write(body);
        } finally {
            exchange.close();
        }
    }

    static Map<String, String> decode(String text) {
        Map<String, String> fields = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) {
            return fields;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                fields.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (Exception e) {
                fields.put(key, value);
            }
        }
        return fields;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    @Override
    public void close() {
        for (HttpServer server : servers) {
            server.stop(0);
        }
        servers.clear();
        executor.shutdownNow();
    }
}
