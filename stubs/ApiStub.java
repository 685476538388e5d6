/*
 * Stand-in for the app's PHP web API, which can't be had here: a small working replacement that
 * serves country.php, registration.php, general_login.php and forgetpassword.php under /api/ on
 * 127.0.0.1, keeping registered users in memory for the run. Start it with
 * `java stubs/ApiStub.java 8080` and point StringConstants.mainUrl at http://127.0.0.1:8080/api/.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiStub {

    public static final String[] COUNTRIES = {"India", "Nepal", "Sri Lanka", "United Kingdom", "United States"};

    final List<Map<String, String>> users = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("API stand-in on http://127.0.0.1:" + server.getAddress().getPort() + "/api/");
    }

    /** Serves the API on 127.0.0.1 at the given port, 0 for any free one. */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/", new ApiStub()::handle);
        server.start();
        return server;
    }

    synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> form = parseForm(readBody(exchange.getRequestBody()));
        String reply;
        switch (path.substring(path.lastIndexOf('/') + 1)) {
            case "country.php":
                StringBuilder data = new StringBuilder();
                for (String country : COUNTRIES) {
                    data.append(data.length() == 0 ? "" : ",").append("{\"country\":").append(quote(country)).append('}');
                }
                reply = "{\"data\":[" + data + "]}";
                break;
            case "registration.php":
                reply = status(register(form));
                break;
            case "general_login.php":
                Map<String, String> user = find("email_id", form.get("email_mobile"));
                if (user == null) {
                    user = find("mobile_number", form.get("email_mobile"));
                }
                reply = user != null && user.get("password").equals(form.get("password"))
                        ? "{\"message_code\":\"1\",\"user_id\":" + quote(user.get("user_id")) + "}"
                        : "{\"message_code\":\"0\"}";
                break;
            case "forgetpassword.php":
                String email = form.get("user_email");
                if (find("email_id", email) != null) {
                    System.out.println("Would mail the password to " + email);
                    reply = status("success");
                } else {
                    reply = status("This email ID is not registered");
                }
                break;
            default:
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
        }
        byte[] body = reply.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    String register(Map<String, String> form) {
        if (find("email_id", form.get("email_id")) != null) {
            return "This email ID is already registered";
        }
        if (find("mobile_number", form.get("mobile_number")) != null) {
            return "This mobile number is already registered";
        }
        Map<String, String> user = new HashMap<>(form);
        user.put("user_id", String.valueOf(users.size() + 1));
        users.add(user);
        return "success";
    }

    Map<String, String> find(String key, String value) {
        for (Map<String, String> user : users) {
            if (value != null && value.equals(user.get(key))) {
                return user;
            }
        }
        return null;
    }

    static String status(String status) {
        return "{\"status\":" + quote(status) + "}";
    }

    static String quote(String text) {
        return '"' + text.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }

    static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toString("UTF-8");
    }

    static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }
}
