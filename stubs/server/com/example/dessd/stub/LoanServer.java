/*
 * Stand-in for the loan server, which is not part of this project. It serves the products in
 * stubs/server/products.json, their logo (stubs/server/logo.png, one placeholder for all) and a
 * small application page each, and checks every request's sign as the app computes it. The tests
 * and the start command run it in-process on a free port and point the app's CallUrls at it.
 */
package com.example.dessd.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class LoanServer {

    private static final String SECRET = "SIGN_SECRET_PLACEHOLDER";

    private final String address;
    private final JsonArray products;
    /** Member id by phone number: a plain sign-in stand-in. */
    private final Map<String, String> members = new HashMap<>();

    /**
     * Starts the server once per JVM and sets dessd.server, the app's server setting, to it.
     */
    public static synchronized String start() throws IOException {
        String address = System.getProperty("dessd.server");
        if (address == null) {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            address = "http://127.0.0.1:" + server.getAddress().getPort();
            LoanServer loanServer = new LoanServer(address);
            server.createContext("/", loanServer::handle);
            server.start();
            System.setProperty("dessd.server", address);
        }
        return address;
    }

    private LoanServer(String address) throws IOException {
        this.address = address;
        products = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/products.json")),
                StandardCharsets.UTF_8)).getAsJsonArray();
        for (JsonElement product : products) {
            product.getAsJsonObject().addProperty("logo", address + "/logo.png");
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        JsonObject applied = path.startsWith("/apply/") ? product(path.substring(7)) : null;
        if (path.equals("/logo.png")) {
            send(exchange, 200, "image/png", Files.readAllBytes(Paths.get("stubs/server/logo.png")));
        } else if (applied != null) {
            String name = applied.get("name").getAsString();
            send(exchange, 200, "text/html; charset=utf-8", ("<html><head><meta charset=\"utf-8\"><title>" + name
                    + "</title></head><body><h1>" + name + "</h1><p>申请页</p></body></html>").getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/api/")) {
            api(exchange, path.substring(5), form(exchange));
        } else {
            error(exchange, 404, "not found");
        }
    }

    private void api(HttpExchange exchange, String method, Map<String, String> params) throws IOException {
        TreeMap<String, String> signed = new TreeMap<>(params);
        String sign = signed.remove("sign");
        StringBuilder s = new StringBuilder();
        for (Map.Entry<String, String> entry : signed.entrySet()) {
            s.append(entry.getKey()).append(entry.getValue());
        }
        if (!md5(s.append(method).append(SECRET).toString()).equals(sign)) {
            error(exchange, 403, "wrong sign");
            return;
        }
        JsonObject product = product(params.get("id"));
        JsonObject reply = new JsonObject();
        switch (method) {
            case "serviceProd.getHotList":
                JsonObject data = new JsonObject();
                data.add("list", products);
                reply.add("data", data);
                break;
            case "serviceProd.getProdInfo":
                if (product == null) {
                    error(exchange, 404, "no such product");
                    return;
                }
                reply.add("data", product);
                break;
            case "serviceProd.clickApply":
                if (!members.containsValue(params.get("member_id"))) {
                    error(exchange, 403, "not logged in");
                    return;
                }
                if (product == null) {
                    error(exchange, 404, "no such product");
                    return;
                }
                reply.addProperty("data", address + "/apply/" + params.get("id"));
                break;
            case "serviceMember.login":
                String phone = params.get("phone");
                if (phone == null || phone.isEmpty()) {
                    error(exchange, 400, "phone missing");
                    return;
                }
                if (!members.containsKey(phone)) {
                    members.put(phone, String.valueOf(1001 + members.size()));
                }
                reply.addProperty("data", members.get(phone));
                break;
            default:
                error(exchange, 404, "unknown method");
                return;
        }
        send(exchange, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject product(String id) {
        for (JsonElement product : products) {
            if (product.getAsJsonObject().get("id").getAsString().equals(id)) {
                return product.getAsJsonObject();
            }
        }
        return null;
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        char[] buffer = new char[4096];
        StringBuilder body = new StringBuilder();
        InputStreamReader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8);
        for (int n; (n = reader.read(buffer)) > 0; ) {
            body.append(buffer, 0, n);
        }
        for (String pair : body.toString().split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static String md5(String s) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void error(HttpExchange exchange, int status, String message) throws IOException {
        JsonObject reply = new JsonObject();
        reply.addProperty("msg", message);
        send(exchange, status, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
