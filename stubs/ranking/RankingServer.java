/*
 * Stand-in for the ranking server that the app's RankedContentBO talks to, which can't be had.
 * Start it with `java stubs/ranking/RankingServer.java <port>`; it listens on this machine only and
 * keeps, while it runs, the points of each content (uuid) under each label (an app's package).
 *   POST /points                    one "label<TAB>uuid<TAB>points" line a content: adds the points
 *   GET  /ranking?label=L&limit=N   the N uuids of L with the most points, highest first, one
 *                                   "uuid<TAB>points" line each
 */
package ranking;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RankingServer {

    private final Map<String, Map<String, Integer>> points = new HashMap<>();

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
        System.out.println("Ranking server listening on port " + args[0]);
    }

    public static HttpServer start(int port) throws IOException {
        RankingServer ranking = new RankingServer();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/points", ranking::addPoints);
        server.createContext("/ranking", ranking::ranking);
        server.start();
        return server;
    }

    private synchronized void addPoints(HttpExchange exchange) throws IOException {
        List<String[]> additions = new ArrayList<>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8));
        String line;
        while ((line = reader.readLine()) != null) {
            String[] fields = line.split("\t");
            if (fields.length != 3 || !fields[2].matches("-?\\d{1,9}")) {
                reply(exchange, 400, "bad line: " + line);
                return;
            }
            additions.add(fields);
        }
        for (String[] fields : additions) {
            points.computeIfAbsent(fields[0], label -> new HashMap<>()).merge(fields[1], Integer.parseInt(fields[2]), Integer::sum);
        }
        reply(exchange, 200, "");
    }

    private synchronized void ranking(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        for (String pair : (rawQuery == null ? "" : rawQuery).split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                query.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        String limit = query.getOrDefault("limit", "");
        if (!query.containsKey("label") || !limit.matches("\\d{1,9}")) {
            reply(exchange, 400, "label and limit are needed");
            return;
        }
        List<Map.Entry<String, Integer>> contents = new ArrayList<>(points.getOrDefault(query.get("label"), new HashMap<>()).entrySet());
        contents.sort(Map.Entry.<String, Integer>comparingByValue().reversed().thenComparing(Map.Entry.comparingByKey()));
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, Integer> content : contents.subList(0, Math.min(contents.size(), Integer.parseInt(limit)))) {
            body.append(content.getKey()).append('\t').append(content.getValue()).append('\n');
        }
        reply(exchange, 200, body.toString());
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
