/*
 * Stand-in for the app's content servers, which cannot be reached here: an HTTP server on
 * 127.0.0.1 that serves the files of stubs/content by their URL paths (404 for a missing one), and
 * a URL handler that sends the code's fixed https hosts to it. No URL in the main code changes.
 */
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * start records the free loopback port it binds in a system property that the https handler reads
 * on each connection; serve resolves each path under the serveFrom folder, else CONTENT, and
 * answers 404 for any path that normalizes outside it.
 */
public final class ContentServer {
    /** Kept in system properties, so that every class loader of this class finds the one server. */
    private static final String PORT = "contentserver.port";
    private static final String ROOT = "contentserver.root";
    public static final Path CONTENT = Paths.get("stubs", "content").toAbsolutePath().normalize();

    private ContentServer() {
    }

    /** Starts the server and points https at it, once for the whole JVM. */
    public static synchronized void start() throws IOException {
        // A second URL.setURLStreamHandlerFactory call would throw an Error.
        if (System.getProperty(PORT) != null) {
            return;
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ContentServer::serve);
        server.start();
        System.setProperty(PORT, String.valueOf(server.getAddress().getPort()));
        URL.setURLStreamHandlerFactory(protocol -> "https".equals(protocol) ? new LoopbackHandler() : null);
    }

    /** Serves the files of another folder from now on. */
    public static void serveFrom(Path folder) {
        System.setProperty(ROOT, folder.toAbsolutePath().normalize().toString());
    }

    private static void serve(HttpExchange exchange) throws IOException {
        Path root = Paths.get(System.getProperty(ROOT, CONTENT.toString()));
        Path file = root.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
        boolean found = file.startsWith(root) && Files.isRegularFile(file);
        byte[] body = found ? Files.readAllBytes(file) : "Not found".getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", !found ? "text/plain"
                : file.toString().endsWith(".png") ? "image/png" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(found ? 200 : 404, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Opens https://any-host/path as http://127.0.0.1:port/path. */
    private static final class LoopbackHandler extends URLStreamHandler {
        @Override
        protected URLConnection openConnection(URL url) throws IOException {
            int port = Integer.parseInt(System.getProperty(PORT));
            return new URL("http", "127.0.0.1", port, url.getFile()).openConnection();
        }
    }
}
