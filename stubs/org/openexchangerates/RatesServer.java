/*
 * Stand-in for the openexchangerates.org rates service, which cannot be reached here. A small HTTP server
 * on localhost that answers /api/latest.json with the rates in the data file beside it (latest.json).
 * Start it with: java stubs/org/openexchangerates/RatesServer.java [port]; the app fetches from the address
 * in its "rates_url" setting.
 */
package org.openexchangerates;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public final class RatesServer {

    public static final Path DATA = Paths.get("stubs/org/openexchangerates/latest.json");

    private RatesServer() {}

    /** Starts the server on the port (0 picks a free one); its address is url(server). */
    public static HttpServer start(int port) throws IOException {

        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/api/latest.json", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {

                byte[] body = Files.readAllBytes(DATA);
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
        server.start();
        return server;
    }

    public static String url(HttpServer server) {

        return "http://localhost:" + server.getAddress().getPort() + "/api/latest.json";
    }

    public static void main(String[] args) throws IOException {

        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Rates served at " + url(server));
    }
}
