/*
 * Serves published files on localhost, looked up by the last segment of the request path. handle
 * checks the failWith statuses first, then answers any /chatbot path with a fixed page, then a
 * published file, then a version file built from the matching _data.json, and otherwise sends 404.
 * The maps are concurrent because the JDK server's threads read them while tests publish. start
 * must run before listBaseUrl.
 */
package jp.go.fentaro.stubs.lists;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A stand-in for the list download server (URL allow-lists, app-signature fingerprint lists, QR
 * endpoint list, device restriction list: the files of SpTsmFileUrlSuffix under /lists/), for the
 * information (notice) server (/information.json) and for the help chatbot page (/chatbot/).
 * It is a small localhost HTTP server on the JDK's com.sun.net.httpserver.
 * <p>
 * Each list is published as its data file; the matching version file ("..._ver.json") is computed
 * from the "version" field of the published data file, so publishing a new list also raises the
 * version the app sees. A file may be given an HTTP status to answer with instead (a server fault).
 * Every request path is recorded, with its query string.
 */
public final class ListServer {

    /** The port the app's settings (res/values/lists_strings.xml) name for this machine. */
    public static final int DEFAULT_PORT = 18475;

    private static final Pattern VERSION = Pattern.compile("\"version\"\\s*:\\s*(\\d+)");

    private final Map<String, String> files = new ConcurrentHashMap<>();
    private final Map<String, Integer> statuses = new ConcurrentHashMap<>();
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private HttpServer server;

    /** Starts on DEFAULT_PORT, waiting a while if another run holds the port. */
    public ListServer start() throws IOException {
        return start(DEFAULT_PORT);
    }

    public ListServer start(int port) throws IOException {
        long deadline = System.currentTimeMillis() + 60_000;
        while (true) {
            try {
                server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
                break;
            } catch (BindException e) {
                if (System.currentTimeMillis() > deadline) {
                    throw e;
                }
                try {
                    Thread.sleep(200);
                } catch (InterruptedException ie) {
                    throw e;
                }
            }
        }
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The base URL of the list files, ending with a slash. */
    public String listBaseUrl() {
        return "http://localhost:" + server.getAddress().getPort() + "/lists/";
    }

    /** Publishes a file (a list data file, "information.json", ...). */
    public void publish(String name, String content) {
        files.put(name, content);
        statuses.remove(name);
    }

    /** Makes the server answer the file with the given status and no body. */
    public void failWith(String name, int status) {
        statuses.put(name, status);
    }

    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        String query = exchange.getRequestURI().getRawQuery();
        requests.add(query == null ? path : path + "?" + query);
        String name = URLDecoder.decode(path.substring(path.lastIndexOf('/') + 1), StandardCharsets.UTF_8.name());
        Integer status = statuses.get(name);
        if (status != null) {
            send(exchange, status, "", "text/plain");
            return;
        }
        if (path.startsWith("/chatbot")) {
            send(exchange, 200, "<html><body>chatbot</body></html>", "text/html; charset=utf-8");
            return;
        }
        String body = files.get(name);
        if (body == null && name.endsWith("_ver.json")) {
            body = versionOf(files.get(name.replace("_ver.json", "_data.json")));
        }
        if (body == null) {
            send(exchange, 404, "", "text/plain");
            return;
        }
        send(exchange, 200, body, "application/json; charset=utf-8");
    }

    /** The version file of a data file: {"version": N} with N taken from the data file. */
    private static String versionOf(String data) {
        if (data == null) {
            return null;
        }
        Matcher m = VERSION.matcher(data);
        return m.find() ? "{\"version\":" + m.group(1) + "}" : null;
    }

    private static void send(HttpExchange exchange, int status, String body, String type) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
