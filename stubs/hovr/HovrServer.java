/*
 * Stand-in for the HOVR high-score server (a game's server, not rebuilt here): it prints each
 * score posted to it and answers OK. Start it with `java stubs/hovr/HovrServer.java [port]`
 * (port 0 picks a free one) and point the game's "hovr.url" setting at the address it prints.
 */
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public final class HovrServer {
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8081;
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] ok = "OK".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, ok.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(ok);
            }
            System.out.println("HOVR score received: " + body.replace("score=", ""));
        });
        server.start();
        System.out.println("HOVR stand-in listening on http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }
}
