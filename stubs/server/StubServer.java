/*
 * Stand-in for the shop's and the parenting community's web services, which can't be had here. It
 * listens on 127.0.0.1 only and answers the endpoints that the app's start, splash, home and menu
 * call: the configuration, home page and menus from the data files beside it, the community token
 * and the cart from what was sent to it. Runs and tests point the app at it with the setting
 * app.server.url (see README, "Start and use").
 *
 *   java stubs/server/StubServer.java [port] [datadir]
 *
 * port: the argument, else -Dstub.port, else the environment's STUB_PORT, else 8765; 0 takes a free
 * one. datadir: stubs/server/data. The first line printed is "StubServer listening on URL", then one
 * line per request.
 *
 *   any  /a/b/c            data/a.b.c.json, with "{root}" replaced by the server's own URL
 *   POST /getAuthToken     a new community access token for the posted uID
 *   POST /cart/add         one more of objdd.ProductID
 *   POST /cart/save        action add, update or remove of productid with quantity
 *   POST /cart/count       merges the posted ProCookie ("type^id^qty^note" entries joined by "*")
 *                          into the cart and answers the number of items in it
 *   POST /api/log/gray     a failure log, kept as a count
 *   POST /engage_token_url an access token for the engagement service
 *   POST /engage_session_url, /engage_secondary_session_url, /engage_event_url,
 *        /engage_profile_url, /engage_attribute_url: engagement events, kept as a count per path;
 *                          the answer confirms the posted event id
 * The cart takes only the products of data/products.json.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class StubServer {

    private final Path dataDir;
    private final Map<String, Object> products = new LinkedHashMap<>();
    private final Map<String, Integer> cart = new LinkedHashMap<>();
    private final Map<String, Integer> events = new LinkedHashMap<>();

    StubServer(Path dataDir) throws IOException {
        this.dataDir = dataDir;
        for (Object product : (List<?>) ((Map<?, ?>) Json.parse(Files.readString(dataDir.resolve("products.json")))).get("products")) {
            products.put((String) ((Map<?, ?>) product).get("ProductID"), product);
        }
    }

    public static void main(String[] args) throws IOException {
        String port = args.length > 0 ? args[0] : System.getProperty("stub.port", System.getenv().getOrDefault("STUB_PORT", "8765"));
        StubServer stub = new StubServer(Path.of(args.length > 1 ? args[1] : "stubs/server/data"));
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(port)), 0);
        server.createContext("/", stub::handle);
        server.start();
        System.out.println("StubServer listening on http://127.0.0.1:" + server.getAddress().getPort());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String host = exchange.getRequestHeaders().getFirst("Host");
        String root = "http://" + (host != null ? host : "127.0.0.1:" + exchange.getLocalAddress().getPort());
        int code = 200;
        String answer;
        try {
            synchronized (this) {
                answer = answer(path, body.isBlank() ? Map.of() : (Map<?, ?>) Json.parse(body), root);
            }
        } catch (IllegalArgumentException | ClassCastException e) {
            code = 400;
            answer = "{\"error\":" + Json.quote(e.getMessage()) + "}";
        }
        if (answer == null) {
            code = 404;
            answer = "{\"error\":\"no such endpoint\"}";
        }
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + code);
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.getResponseHeaders().set("Cache-Control", "max-age=300");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String answer(String path, Map<?, ?> request, String root) throws IOException {
        switch (path) {
            case "/getAuthToken":
                return "{\"access-token\":" + Json.quote(UUID.randomUUID().toString()) + ",\"mycid\":" + Json.quote(String.valueOf(request.get("uID"))) + "}";
            case "/cart/add":
                Map<?, ?> item = (Map<?, ?>) request.get("objdd");
                return changeCart("add", item == null ? null : (String) item.get("ProductID"), 1);
            case "/cart/save":
                Object quantity = request.get("quantity");
                return changeCart((String) request.get("action"), (String) request.get("productid"), quantity == null ? 1 : ((Number) quantity).intValue());
            case "/cart/count":
                String cookie = (String) request.get("ProCookie");
                for (String entry : cookie == null || cookie.isBlank() ? new String[0] : cookie.split("\\*")) {
                    String[] parts = entry.split("\\^");
                    if (parts.length > 2 && products.containsKey(parts[1])) {
                        cart.merge(parts[1], Integer.parseInt(parts[2].trim()), Math::max);
                    }
                }
                return "{\"GetCartProductCountResult\":\"" + itemCount() + "\"}";
            case "/api/log/gray":
                return "{\"status\":\"success\",\"received\":" + events.merge(path, 1, Integer::sum) + "}";
            case "/engage_token_url":
                return "{\"access-token\":" + Json.quote(UUID.randomUUID().toString()) + "}";
            case "/engage_session_url":
            case "/engage_secondary_session_url":
            case "/engage_event_url":
            case "/engage_profile_url":
            case "/engage_attribute_url":
                Object id = request.get("id");
                return "{\"id\":" + Json.quote(id == null ? "" : String.valueOf(id)) + ",\"msg\":\"1\",\"result\":\"success\",\"received\":"
                        + events.merge(path, 1, Integer::sum) + "}";
            default:
                Path file = dataDir.resolve(path.substring(1).replace('/', '.') + ".json");
                return path.length() > 1 && !path.contains("..") && Files.isRegularFile(file) ? Files.readString(file).replace("{root}", root) : null;
        }
    }

    private String changeCart(String action, String productId, int quantity) {
        if (!products.containsKey(productId)) {
            throw new IllegalArgumentException("unknown product " + productId);
        }
        if ("remove".equals(action) || ("update".equals(action) && quantity <= 0)) {
            cart.remove(productId);
        } else if ("update".equals(action)) {
            cart.put(productId, quantity);
        } else if ("add".equals(action) && quantity > 0) {
            cart.merge(productId, quantity, Integer::sum);
        } else {
            throw new IllegalArgumentException("unknown cart action " + action + " of " + quantity);
        }
        double total = 0;
        for (Map.Entry<String, Integer> line : cart.entrySet()) {
            total += ((Number) ((Map<?, ?>) products.get(line.getKey())).get("price")).doubleValue() * line.getValue();
        }
        return "{\"status\":\"1\",\"ProductID\":" + Json.quote(productId) + ",\"quantity\":" + cart.getOrDefault(productId, 0)
                + ",\"cartCount\":" + itemCount() + ",\"cartTotal\":" + Math.round(total * 100) / 100.0 + "}";
    }

    private int itemCount() {
        return cart.values().stream().mapToInt(Integer::intValue).sum();
    }

    /** The JSON that the requests and data files hold: objects, arrays, strings, numbers, true, false, null. */
    static final class Json {
        private final String text;
        private int at;

        private Json(String text) {
            this.text = text;
        }

        static Object parse(String text) {
            Json json = new Json(text);
            Object value = json.value();
            if (json.skip() < text.length()) {
                throw json.error();
            }
            return value;
        }

        static String quote(String s) {
            StringBuilder out = new StringBuilder("\"");
            for (char c : s.toCharArray()) {
                out.append(c == '"' || c == '\\' ? "\\" + c : c < ' ' ? String.format("\\u%04x", (int) c) : String.valueOf(c));
            }
            return out.append('"').toString();
        }

        private int skip() {
            while (at < text.length() && Character.isWhitespace(text.charAt(at))) {
                at++;
            }
            return at;
        }

        private IllegalArgumentException error() {
            return new IllegalArgumentException("bad JSON at " + at);
        }

        private Object value() {
            char c = skip() < text.length() ? text.charAt(at) : 0;
            if (c == '{' || c == '[') {
                at++;
                Map<String, Object> object = new LinkedHashMap<>();
                List<Object> array = new ArrayList<>();
                while (skip() < text.length() && text.charAt(at) != (c == '{' ? '}' : ']')) {
                    if (c == '{') {
                        Object key = value();
                        if (!(key instanceof String) || skip() >= text.length() || text.charAt(at++) != ':') {
                            throw error();
                        }
                        object.put((String) key, value());
                    } else {
                        array.add(value());
                    }
                    if (skip() < text.length() && text.charAt(at) == ',') {
                        at++;
                    }
                }
                if (at++ >= text.length()) {
                    throw error();
                }
                return c == '{' ? object : array;
            }
            if (c == '"') {
                StringBuilder s = new StringBuilder();
                while (++at < text.length() && text.charAt(at) != '"') {
                    char d = text.charAt(at);
                    if (d == '\\') {
                        d = text.charAt(++at);
                        if (d == 'u') {
                            s.append((char) Integer.parseInt(text.substring(at + 1, at + 5), 16));
                            at += 4;
                            continue;
                        }
                        d = d == 'n' ? '\n' : d == 't' ? '\t' : d == 'r' ? '\r' : d == 'b' ? '\b' : d == 'f' ? '\f' : d;
                    }
                    s.append(d);
                }
                if (at++ >= text.length()) {
                    throw error();
                }
                return s.toString();
            }
            int start = at;
            while (at < text.length() && "{}[],:\" \t\r\n".indexOf(text.charAt(at)) < 0) {
                at++;
            }
            String word = text.substring(start, at);
            switch (word) {
                case "true": return Boolean.TRUE;
                case "false": return Boolean.FALSE;
                case "null": return null;
                default:
                    try {
                        return word.matches("-?\\d+") ? (Object) Long.parseLong(word) : (Object) Double.parseDouble(word);
                    } catch (NumberFormatException e) {
                        throw error();
                    }
            }
        }
    }
}
