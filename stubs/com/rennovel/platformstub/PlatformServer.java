/*
 * Stand-in for the platform's login and order server, which can't be had: a plain JDK HTTP
 * server on 127.0.0.1 that answers from each request. POST .../login makes or finds the account
 * for (gameId, sdk, appMark); POST .../order makes a new cpOrder. Point the config's
 * indra_login_url / indra_pay_url at url().
 */
package com.rennovel.platformstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

public class PlatformServer {
    private final HttpServer server;
    private final Map<String, String> accounts = new HashMap<>();
    private final AtomicLong orders = new AtomicLong();

    /** Listens on 127.0.0.1 at port (0: any free port). */
    public PlatformServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        JSONObject answer;
        try {
            Map<String, String> form = parseForm(exchange.getRequestBody());
            String path = exchange.getRequestURI().getPath();
            if (!"POST".equals(exchange.getRequestMethod())) {
                answer = refuse(405, "POST only");
            } else if (path.endsWith("/login")) {
                answer = login(form);
            } else if (path.endsWith("/order")) {
                answer = order(form);
            } else {
                answer = refuse(404, "unknown " + path);
            }
        } catch (JSONException e) {
            answer = new JSONObject();
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private synchronized JSONObject login(Map<String, String> form) throws JSONException {
        String missing = firstEmpty(form, "gameId", "sdk", "appMark");
        if (missing != null) {
            return refuse(1001, missing + " is empty");
        }
        String key = form.get("gameId") + "/" + form.get("sdk") + "/" + form.get("appMark");
        String accountId = accounts.get(key);
        if (accountId == null) {
            accountId = String.valueOf(100000 + accounts.size() + 1);
            accounts.put(key, accountId);
        }
        JSONObject data = new JSONObject();
        data.put("accountId", accountId);
        data.put("pfToken", UUID.randomUUID().toString());
        data.put("platform", form.get("sdk"));
        return new JSONObject().put("ret", 0).put("msg", "ok").put("data", data);
    }

    private JSONObject order(Map<String, String> form) throws JSONException {
        String missing = firstEmpty(form, "roleId", "productId", "zoneId");
        if (missing != null) {
            return refuse(2001, missing + " is empty");
        }
        JSONObject data = new JSONObject();
        data.put("cpOrder", "CP" + System.currentTimeMillis() + "-" + orders.incrementAndGet());
        data.put("extInfo", form.containsKey("extInfo") ? form.get("extInfo") : "");
        return new JSONObject().put("ret", 0).put("msg", "ok").put("data", data);
    }

    private static JSONObject refuse(int ret, String msg) throws JSONException {
        return new JSONObject().put("ret", ret).put("msg", msg);
    }

    private static String firstEmpty(Map<String, String> form, String... names) {
        for (String name : names) {
            String value = form.get(name);
            if (value == null || value.isEmpty()) {
                return name;
            }
        }
        return null;
    }

    private static Map<String, String> parseForm(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int length;
        while ((length = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, length);
        }
        Map<String, String> form = new HashMap<>();
        for (String pair : bytes.toString("UTF-8").split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return form;
    }
}
