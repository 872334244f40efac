/*
 * Stand-in for the app's API server (RetrofitHelper.DXUrl, the endpoints of APIService), which
 * can't be had: a small local HTTP server that answers a request to /a/b/c with the first
 * existing file <dataDir>/a/b/c.json (query ignored, any method), or 404 when there is none,
 * and records every request it gets.
 *
 * Run: java stubs/standin/backend/BackendStandIn.java [port] [dataDir ...]
 * (default port 8088, default data folder stubs/backend-data; name another folder first to
 * fall back on the default one: ... 8088 my-data stubs/backend-data). Stop it with Ctrl-C.
 * In code: BackendStandIn.start(0, dirs) picks a free port; url() gives the base URL.
 */
package standin.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BackendStandIn {

    /** One request as it arrived. */
    public static class Recorded {
        public final String method;
        public final String path;
        public final String query;
        public final String body;

        public Recorded(String method, String path, String query, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
        }

        @Override
        public String toString() {
            return method + " " + path + (query == null ? "" : "?" + query)
                    + (body.isEmpty() ? "" : " " + body);
        }
    }

    private final HttpServer server;
    private volatile File[] dataDirs;
    private volatile boolean log;
    private final List<Recorded> requests = new ArrayList<>();
    private final List<Recorded> untaken = new ArrayList<>();

    private BackendStandIn(HttpServer server, File[] dataDirs) {
        this.server = server;
        this.dataDirs = dataDirs;
    }

    public static BackendStandIn start(int port, File... dataDirs) {
        HttpServer server;
        try {
            server = HttpServer.create(
                    new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        BackendStandIn standIn = new BackendStandIn(server, dataDirs);
        server.createContext("/", standIn::handle);
        server.start();
        return standIn;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
    }

    public void useData(File... dataDirs) {
        this.dataDirs = dataDirs;
    }

    public synchronized List<Recorded> requests() {
        return new ArrayList<>(requests);
    }

    /** Waits for the first request to path not taken yet; null when none comes in time. */
    public synchronized Recorded takeRequest(String path, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            for (Iterator<Recorded> it = untaken.iterator(); it.hasNext(); ) {
                Recorded r = it.next();
                if (r.path.equals(path)) {
                    it.remove();
                    return r;
                }
            }
            long left = end - System.currentTimeMillis();
            if (left <= 0) {
                return null;
            }
            try {
                wait(left);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return null;
            }
        }
    }

    public synchronized void clearRequests() {
        requests.clear();
        untaken.clear();
    }

    private synchronized void record(Recorded r) {
        requests.add(r);
        untaken.add(r);
        notifyAll();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Recorded r = new Recorded(exchange.getRequestMethod(), path,
                exchange.getRequestURI().getRawQuery(), body);
        record(r);

        byte[] answer = null;
        for (File dir : dataDirs) {
            File file = new File(dir, path.substring(1) + ".json");
            if (file.isFile()) {
                answer = Files.readAllBytes(file.toPath());
                break;
            }
        }
        int status = answer == null ? 404 : 200;
        if (answer == null) {
            answer = "{\"error\":\"no stand-in data for this path\"}".getBytes(StandardCharsets.UTF_8);
        }
        if (log) {
            System.out.println(status + " " + r);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8088;
        File[] dirs = new File[Math.max(1, args.length - 1)];
        dirs[0] = new File("stubs/backend-data");
        for (int i = 1; i < args.length; i++) {
            dirs[i - 1] = new File(args[i]);
        }
        BackendStandIn standIn = start(port, dirs);
        standIn.log = true;
        System.out.println("Backend stand-in at " + standIn.url() + " serving " + List.of(dirs));
    }
}
