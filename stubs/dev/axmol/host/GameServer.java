// Stand-in for the game's servers (purchase validation, Yookassa purchase server, remote timer,
// country check, settings, support mail, GDPR lookup, ...): one small HTTP server on loopback, port
// 8089, that the R.string URLs point at, and the same endpoints over HTTPS on port 8443 for callers
// that take only HTTPS. Its certificate is made here for localhost, and this host trusts it. It keeps every request it gets so that a run shows what was sent.
// Each endpoint does the plain work its path implies; the answers that a real server decides
// (a status, a country) are settings that a test or a run sets.
package dev.axmol.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import java.util.ArrayList;
import java.util.List;

public final class GameServer {

    public static final int PORT = 8089;
    public static final int HTTPS_PORT = 8443;

    /** One request the server received. */
    public static final class Request {
        public final String method;
        public final String path;
        public final String query;
        public final String body;
        /** The Authorization header, if any. */
        public final String authorization;

        Request(String method, String path, String query, String body, String authorization) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
            this.authorization = authorization;
        }

        @Override
        public String toString() {
            return method + " " + path + (query == null ? "" : "?" + query) + " " + body;
        }
    }

    /** What an endpoint answers: its status code and body. */
    public interface Endpoint {
        String answer(Request request) throws Exception;
    }

    private static HttpServer server;
    private static HttpsServer httpsServer;
    private static final List<Request> requests = new ArrayList<>();

    private GameServer() {
    }

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        server.start();
        httpsServer = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), HTTPS_PORT), 0);
        httpsServer.setHttpsConfigurator(new HttpsConfigurator(localhostTls()));
        httpsServer.start();
        // The endpoints each area of the game calls are registered here.
        ShellServices.register();
        StoreServers.register();
        AuthServices.register();
        SignInGrants.register();
        SignInAccounts.register();
        PasswordRecoveries.register();
        Registrations.register();
        ProfileServices.register();
        System.out.println("[server] game servers on http://localhost:" + PORT);
    }

    /** Serves path (and everything under it) with endpoint; a later call for the path replaces it. */
    public static synchronized void serve(String path, Endpoint endpoint) throws IOException {
        start();
        try {
            server.removeContext(path);
        } catch (IllegalArgumentException notThere) {
            // first time for this path
        }
        server.createContext(path, exchange -> handle(exchange, endpoint));
        try {
            httpsServer.removeContext(path);
        } catch (IllegalArgumentException notThere) {
            // first time for this path
        }
        httpsServer.createContext(path, exchange -> handle(exchange, endpoint));
    }

    /** A TLS context with a key for localhost, made once by the JDK's keytool; the host trusts it. */
    private static SSLContext localhostTls() throws IOException {
        File store = new File(System.getProperty("java.io.tmpdir"), "gameserver-localhost.p12");
        char[] password = "localhost".toCharArray();
        try {
            if (!store.exists()) {
                new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "localhost",
                        "-keyalg", "RSA", "-dname", "CN=localhost", "-ext", "SAN=dns:localhost", "-validity", "3650",
                        "-storetype", "PKCS12", "-keystore", store.getPath(), "-storepass", "localhost")
                        .inheritIO().start().waitFor();
            }
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (FileInputStream in = new FileInputStream(store)) {
                keys.load(in, password);
            }
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, password);
            TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trust.init(keys);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(keyManagers.getKeyManagers(), trust.getTrustManagers(), null);
            HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
            return tls;
        } catch (Exception e) {
            throw new IOException("no TLS key for localhost", e);
        }
    }

    private static void handle(HttpExchange exchange, Endpoint endpoint) throws IOException {
        Request request = new Request(exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
                exchange.getRequestURI().getRawQuery(),
                new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8),
                exchange.getRequestHeaders().getFirst("Authorization"));
        synchronized (GameServer.class) {
            requests.add(request);
        }
        System.out.println("[server] " + request);
        int status = 200;
        String answer;
        try {
            answer = endpoint.answer(request);
        } catch (Exception e) {
            status = 500;
            answer = String.valueOf(e.getMessage());
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static synchronized List<Request> requests() {
        return new ArrayList<>(requests);
    }
}
