/*
 * Stand-in for the shop server, which can't be had here. It answers the warranty card request
 * (UFIXS) from a JSON data file that holds the cards by uid, each card with its m_log list:
 * {"code":1000,"data":[cards]}, or {"code":1001} where it holds no card for the uid. Sign-in is not
 * rebuilt: the token is not checked. It prints each request that it gets.
 *
 * Run: java -cp gson-2.8.9.jar stubs/ShopServer.java PORT DATA_FILE
 */
package stubs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class ShopServer {

    public static HttpServer start(int port, String dataFile) throws IOException {
        JsonObject cards = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8)).getAsJsonObject();
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            System.out.println("request: " + body);
            int status = 200;
            JsonObject answer = new JsonObject();
            try {
                JsonObject request = JsonParser.parseString(body).getAsJsonObject();
                if (!"UFIXS".equals(request.get("request").getAsString())) {
                    throw new IllegalArgumentException("unknown request");
                }
                JsonElement uid = request.getAsJsonObject("param").get("uid");
                JsonElement found = uid == null ? null : cards.get(uid.getAsString());
                if (found != null && found.getAsJsonArray().size() > 0) {
                    answer.addProperty("code", 1000);
                    answer.add("data", found);
                } else {
                    answer.addProperty("code", 1001);
                }
            } catch (RuntimeException e) {
                status = 400;
                answer.addProperty("error", String.valueOf(e.getMessage()));
            }
            byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), args[1]);
        System.out.println("shop server stand-in on http://localhost:" + server.getAddress().getPort() + "/ with " + args[1]);
    }
}
