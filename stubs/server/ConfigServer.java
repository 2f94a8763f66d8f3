import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Stand-in for the app's ad config server (the backend at the manifest's zy_domain), which can't be had.
 * Serves, on 127.0.0.1 only:
 *   GET /patch_cp_ovm/?p=<package>   the ad plans kept in stubs/server/plans/<package>.json (404 when there is none)
 *   GET /patch_cp_city/?p=<package>  {"city":"<city>"}, the player's city
 * Run from the project root: java stubs/server/ConfigServer.java [port, default 18089] [city, default 杭州]
 */
public class ConfigServer {

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18089;
        String city = args.length > 1 ? args[1] : "杭州";
        Path plans = Paths.get("stubs", "server", "plans");

        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/patch_cp_ovm/", exchange -> {
            Path file = plans.resolve(param(exchange, "p") + ".json");
            if (Files.isRegularFile(file)) {
                answer(exchange, 200, Files.readString(file));
            } else {
                answer(exchange, 404, "no plans");
            }
        });
        server.createContext("/patch_cp_city/", exchange ->
                answer(exchange, 200, "{\"city\":\"" + city + "\"}"));
        server.start();
        System.out.println("ConfigServer on http://127.0.0.1:" + port + "/ city=" + city);
    }

    private static String param(HttpExchange exchange, String key) {
        String query = exchange.getRequestURI().getQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith(key + "=")) {
                    return pair.substring(key.length() + 1);
                }
            }
        }
        return "";
    }

    private static void answer(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + code);
    }
}
