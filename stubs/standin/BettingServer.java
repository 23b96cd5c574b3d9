/*
 * Stand-in for the betting server that the app talks to, which this project does not have.
 * It serves the calls of com.brideria.Api.ApiServices under /user/ on this machine, at the address
 * that the app's R.string.base_url names. Users with their balances and games with their states
 * come from a data file (stubs/standin/data.txt); balances and placed bets are kept in memory, so
 * each start begins again from the file. Started by the README's command.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BettingServer {
    public static final int PORT = 8765;

    private final Map<String, Integer> balances = new HashMap<>();
    private final Map<String, Map<String, String>> games = new LinkedHashMap<>();
    private final List<String> bets = new ArrayList<>();
    private final Gson gson = new Gson();

    public static void main(String[] args) throws IOException {
        serve(args.length > 0 ? args[0] : "stubs/standin/data.txt");
        System.out.println("Stand-in server listening on http://127.0.0.1:" + PORT + "/user/");
    }

    /** Starts a server with the users and games of dataFile; stop it with stop(0). */
    public static HttpServer serve(String dataFile) throws IOException {
        BettingServer data = new BettingServer();
        for (String line : Files.readAllLines(Paths.get(dataFile))) {
            String[] f = line.trim().split("\\s+", 5);
            if (f[0].equals("user")) {
                data.balances.put(f[1], Integer.parseInt(f[2]));
            } else if (f[0].equals("game")) {
                data.games.put(f[1], Map.of("game_id", f[1], "open_time_status", f[2], "time", f[3], "game_name", f[4]));
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/user/", data::handle);
        server.start();
        return server;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
        }
        String user = form.get("user_id");
        Map<String, String> game = games.get(form.get("game_id"));
        Object answer = null;
        switch (exchange.getRequestURI().getPath().substring("/user/".length())) {
            case "games":
                answer = games.values();
                break;
            case "balance":
                if (balances.containsKey(user)) {
                    answer = Map.of("balance", String.valueOf(balances.get(user)));
                }
                break;
            case "game_time_status":
                if (game != null) {
                    answer = Map.of("time", game.get("time"));
                }
                break;
            case "single_digit_bid":
            case "jodi_bid":
                List<Map<String, String>> placed = gson.fromJson(form.get("data"), new TypeToken<List<Map<String, String>>>() { }.getType());
                int cost = 0;
                List<String> what = new ArrayList<>();
                for (Map<String, String> bet : placed) {
                    cost += Integer.parseInt(bet.get("point"));
                    what.add(bet.get("digit") + " for " + bet.get("point") + " " + bet.get("game_status"));
                }
                answer = place(user, game, cost, placed.size() + " bets (" + String.join(", ", what) + ")");
                break;
            case "single_sp_bid":
                String[] pattis = form.get("numbers").trim().split("\\s+");
                answer = place(user, game, pattis.length * Integer.parseInt(form.get("point")),
                        "Single Sp " + form.get("bid_number") + " " + form.get("open_close") + " on " + pattis.length + " pattis for " + form.get("point"));
                break;
        }
        byte[] body = gson.toJson(answer == null ? Map.of() : answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Charges cost to the user and records the bets, or refuses when the balance is short. */
    private Map<String, String> place(String user, Map<String, String> game, int cost, String what) {
        Integer balance = balances.get(user);
        if (balance == null || game == null) {
            return null;
        }
        if (cost > balance) {
            return Map.of("status", "0", "mesg", "Not placed: " + what + " cost " + cost + ", balance is " + balance);
        }
        balances.put(user, balance - cost);
        String record = user + " " + game.get("game_name") + ": " + what;
        bets.add(record);
        System.out.println("Placed " + record);
        return Map.of("status", "1", "mesg", "Placed " + what + ": " + cost + " points, balance " + (balance - cost));
    }
}
