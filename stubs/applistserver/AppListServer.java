// Stand-in for the promoted-apps list service that remoteapps.AppListFetcher reads: a local HTTP
// server on a free loopback port. GET /apps?count=N answers the first N apps of apps.json (beside
// this file on the class path) as a JSON array, each app's relative "image" made into
// "http://<Host header>/<image>"; GET /<name>.png answers that picture from beside this file.
package applistserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class AppListServer {
    private final HttpServer server;
    private final ExecutorService executor;

    private AppListServer(HttpServer server, ExecutorService executor) {
        this.server = server;
        this.executor = executor;
    }

    public static AppListServer start() {
        try {
            final HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/apps", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    sendApps(exchange);
                }
            });
            server.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    sendPicture(exchange);
                }
            });
            ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r, "AppListServer");
                    thread.setDaemon(true);
                    return thread;
                }
            });
            server.setExecutor(executor);
            // The server's dispatcher thread is a daemon only when a daemon thread starts it.
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    server.start();
                }
            }).get();
            return new AppListServer(server, executor);
        } catch (Exception e) {
            throw new IllegalStateException("App list server did not start", e);
        }
    }

    public String url() {
        return "http://localhost:" + server.getAddress().getPort() + "/apps";
    }

    public void stop() {
        server.stop(0);
        executor.shutdown();
    }

    private static void sendApps(HttpExchange exchange) throws IOException {
        try {
            JSONArray all = new JSONArray(new String(read("apps.json"), "UTF-8"));
            int count = all.length();
            String query = exchange.getRequestURI().getQuery();
            if (query != null) {
                for (String param : query.split("&")) {
                    if (param.startsWith("count=")) {
                        count = Math.min(count, Integer.parseInt(param.substring("count=".length())));
                    }
                }
            }
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
            JSONArray apps = new JSONArray();
            for (int i = 0; i < count; i++) {
                JSONObject app = all.getJSONObject(i);
                app.put("image", base + app.getString("image"));
                apps.put(app);
            }
            send(exchange, 200, "application/json", apps.toString().getBytes("UTF-8"));
        } catch (JSONException | NumberFormatException e) {
            send(exchange, 400, "text/plain", e.toString().getBytes("UTF-8"));
        }
    }

    private static void sendPicture(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(1);
        byte[] picture = name.endsWith(".png") ? read(name) : null;
        if (picture == null) {
            send(exchange, 404, "text/plain", "Not found".getBytes("UTF-8"));
        } else {
            send(exchange, 200, "image/png", picture);
        }
    }

    /** A file beside this class on the class path, or null. */
    private static byte[] read(String name) throws IOException {
        InputStream in = AppListServer.class.getResourceAsStream(name);
        if (in == null) {
            return null;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toByteArray();
        } finally {
            in.close();
        }
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
