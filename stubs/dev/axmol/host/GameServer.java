// Stand-in for the game's servers (purchase validation, Yookassa purchase server, remote timer,
// country check, settings, support mail, ...): one small HTTP server on loopback, port 8089, that
// the R.string URLs point at. It keeps every request it gets so that a run shows what was sent.
// Each endpoint does the plain work its path implies; the answers that a real server decides
// (a status, a country) are settings that a test or a run sets.
package dev.axmol.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class GameServer {

    public static final int PORT = 8089;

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
    private static final List<Request> requests = new ArrayList<>();

    private GameServer() {
    }

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        server.start();
        // The endpoints each area of the game calls are registered here.
        ShellServices.register();
        StoreServers.register();
        AuthServices.register();
        SignInGrants.register();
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
