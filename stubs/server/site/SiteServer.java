// Stand-in for the web hosts that the app reads its lists and photos from: serves the files of a
// folder by request path, whatever the host. The app reaches it as its HTTP proxy
// (http.proxyHost=127.0.0.1, http.proxyPort=its port), so its addresses stay as they are.
package site;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

public class SiteServer {

    /** Starts serving folder on a free port of this machine and points the JVM's proxy at it. */
    public static HttpServer start(Path folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            Path file = folder.resolve(exchange.getRequestURI().getPath().substring(1));
            if (Files.isRegularFile(file)) {
                byte[] body = Files.readAllBytes(file);
                exchange.getResponseHeaders().set("Content-Type", contentType(file.toString()));
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        return server;
    }

    static String contentType(String name) {
        if (name.endsWith(".jpg")) return "image/jpeg";
        if (name.endsWith(".png")) return "image/png";
        if (name.endsWith(".asp") || name.endsWith(".html")) return "text/html; charset=utf-8";
        return "application/octet-stream";
    }
}
