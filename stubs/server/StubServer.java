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
 *   GET  /images/a/b.png   the image data/images/a/b.png
 *   POST /getAuthToken     a new community access token for the posted uID
 *   GET  /api/listing/category, /api/listing/brand, /api/listing/typefilter, /api/listing/productcategory,
 *        /api/boutique/products, /api/premium/products (moid: the products of that offer),
 *        /search/products, /search/products/page, /search/home (suggestions): the products of data/products.json that match the
 *                          query's filters[i][key]/filters[i][values][j] (categories, subcategories,
 *                          brands, price bands) or SubCatId, BrandId and the words of q, sorted by sort[name]=price
 *                          and sort[order], paged by page (or PageNo from 1) and size, with the
 *                          category and brand filters of the matches; search answers hold the
 *                          matches as the search service's JSON text under "products"
 *   POST /cart/add         one more of objdd.ProductID
 *   POST /cart/save        action add, update or remove of productid with quantity
 *   POST /cart/count       merges the posted ProCookie ("type^id^qty^note" entries joined by "*")
 *                          into the cart and answers the number of items in it
 *   POST /cart/merge       adds a signed-in guest's cart cookie to the cart
 *   POST /cart/generate    the cart as a cookie ("NO^id^qty^0*" entries, then "$")
 *   GET  /cdn/pdp/index.html?product_id=normal|ID: the web product page of the product (name, brand, price,
 *                          sizes, image); with action=addtocart (and a size) it adds one to the cart and
 *                          sets the cart cookie, with action=shortlist it shortlists the product and sets
 *                          the saved products' cookie
 *   POST /wishlist/shortlist/update, /wishlist/recent/update: adds the posted productID (ids joined
 *                          by ",") to the shortlist or the recently viewed list; /wishlist/shortlist
 *                          and /wishlist/recent answer the list, /.../log confirms a log entry
 *   POST /api/log/gray     a failure log, kept as a count; /api/log/gray/count answers the count
 *   POST /engage_token_url an access token for the engagement service
 *   POST /engage_session_url, /engage_secondary_session_url, /engage_event_url,
 *        /engage_profile_url, /engage_attribute_url: engagement events, kept as a count per path;
 *                          the answer confirms the posted event id
 *   POST /getovulationdetails, /getagainovulationdetails: the period tracker's cycles (the one
 *                          holding today or the posted month, the last and the next) from the
 *                          posted first day, cycle length and period length; /getperiodandovulation
 *                          answers the cycle of the last first calculation, /savenote keeps a day's note
 *   POST /getduedatedetails: the due date, conception and trimester dates from the posted first day
 *                          of the last period and cycle length, or from the conception date;
 *                          /getduedateuserdetails answers the last one saved
 *   POST /saveQuestion     answers a new question id for a posted community question_title
 *   POST /addgroupmember   joins (type 1) or leaves the posted groupId; /getgroupslist marks the joined groups
 *   POST /addcomment       answers a new comment id for a posted comment of a discussionId
 *   POST /startFetusKickSession, /stopFetusKickSession, /getFetusMovementTracker,
 *        /deleteFetusMovementHistory: the kick counter's sessions, newest first; a deleted one
 *                          comes back on an undo (status "0")
 *   POST /savebreastfeedingactivity, /getbreastfeedingsummary, /deletebreastfeedsummary: the
 *                          feeding tracker's feeds: a breast feed is started (feedFlag 1), paused
 *                          (3), resumed (4) and stopped (2), its duration the time it ran; a pump
 *                          entry is saved whole (2, its quantity in totalFeed); the summary lists
 *                          them by day, newest first, of the posted feedType or of all
 *   POST /login/user/register: stores a user (user.EmailAddress, Password, FirstName, Mobile); a second
 *                          one of the same email is refused, unless it comes from Facebook or Google
 *   POST /login/user/login: the user of the posted Email and Password (URI-encoded), else the error
 *   POST /login/user/resetpassword, /login/user/changepassword: a known Email; sUsername's sOldPassword
 *                          and auth, then sNewPassword; POST /api/user/details: the user of the fcauth
 *   any  /login/login, /login/register: the sign-in and sign-up pages; with Email and Password (query or
 *                          form) they sign in or register, set the cookies FC_AUTH, _$FC_UserInfo$_ and
 *                          _$FC_LoginInfo$_ and hand the user to the app's MobileBridge
 *   POST /login/profile    the signed-in user of the posted FC_AUTH, as the sign-in pages hand it over;
 *                          every user has the child 101
 *   POST /device/register  keeps the posted deviceToken of the device; /device/register/count answers them
 * The cart takes only the products of data/products.json. A body or query that is no JSON is read as a form.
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
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public class StubServer {

    private final Path dataDir;
    private final Map<String, Object> products = new LinkedHashMap<>();
    private final Map<String, Integer> cart = new LinkedHashMap<>();
    private final Map<String, Integer> events = new LinkedHashMap<>();
    private final Map<String, java.util.Set<String>> lists = new LinkedHashMap<>();
    private final Map<String, String> notes = new TreeMap<>();
    private final Map<String, Map<String, String>> kicks = new LinkedHashMap<>();
    private final List<String> deletedKicks = new ArrayList<>();
    private final List<Map<String, String>> feeds = new ArrayList<>();
    private LocalDateTime feedStart, feedPaused;
    private long feedPausedSeconds;
    private int feedCount;
    private int questionCount;
    private int commentCount;
    private final List<String> joinedGroups = new ArrayList<>();
    private String cycleInput;
    private final Map<String, Map<String, String>> users = new LinkedHashMap<>();
    private final List<String> deviceTokens = new ArrayList<>();
    private String cookies = "";
    private String dueInput = "{\"dueFlag\":\"0\",\"lmpDate\":\"\",\"conceptionDate\":\"\",\"avgcycledays\":\"\"}";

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
        Path image = dataDir.resolve(path.substring(1));
        if (path.startsWith("/images/") && !path.contains("..") && Files.isRegularFile(image)) {
            System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> 200");
            byte[] bytes = Files.readAllBytes(image);
            exchange.getResponseHeaders().set("Content-Type", "image/" + path.substring(path.lastIndexOf('.') + 1));
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
            return;
        }
        int code = 200;
        String answer;
        try {
            synchronized (this) {
                answer = path.startsWith("/api/listing/") && !path.startsWith("/api/listing/pagetitle/") || path.startsWith("/api/boutique/products") || path.startsWith("/api/premium/products") || path.startsWith("/search/products") || path.equals("/search/home") ? listing(exchange.getRequestURI().getQuery(), root, path.startsWith("/search/"))
                        : answer(path, body.isBlank() ? form(exchange.getRequestURI().getRawQuery()) : body.trim().startsWith("{") ? (Map<?, ?>) Json.parse(body) : form(body), root);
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
        exchange.getResponseHeaders().set("Content-Type", answer.startsWith("<") ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
        for (String cookie : cookies.isEmpty() ? new String[0] : cookies.split("\n")) {
            exchange.getResponseHeaders().add("Set-Cookie", cookie + "; Path=/");
        }
        cookies = "";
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
                mergeCookie((String) request.get("ProCookie"), Math::max);
                return "{\"GetCartProductCountResult\":\"" + itemCount() + "\"}";
            case "/cart/merge":
                mergeCookie((String) request.get("cookie"), Integer::sum);
                return "{\"UserCartMergeResult\":true}";
            case "/wishlist/shortlist/update":
            case "/wishlist/recent/update":
                java.util.Set<String> listed = lists.computeIfAbsent(path.split("/")[2], name -> new java.util.LinkedHashSet<>());
                for (String id : text(request, "productID").split(",")) {
                    if (products.containsKey(id.trim())) {
                        listed.add(id.trim());
                    }
                }
                return "{\"ShortListMeResult\":true,\"AddRecentListResult\":true}";
            case "/wishlist/shortlist/log":
            case "/wishlist/recent/log":
                return "{\"msg\":\"1\"}";
            case "/wishlist/shortlist":
            case "/wishlist/recent":
                StringBuilder items = new StringBuilder("[");
                for (String id : lists.getOrDefault(path.split("/")[2], java.util.Set.of())) {
                    Map<?, ?> product = (Map<?, ?>) products.get(id);
                    items.append(items.length() > 1 ? "," : "").append("{\"PId\":").append(Json.quote(id)).append(",\"PNm\":").append(Json.quote((String) product.get("name"))).append("}");
                }
                return "{\"" + (path.endsWith("recent") ? "ShowMyRecentViewist" : "ShowMyRecentShortList") + "\":" + items + "]}";
            case "/cdn/pdp/index.html":
                return productPage(text(request, "product_id"), text(request, "action"), text(request, "size"), root);
            case "/cart/generate":
                StringBuilder generated = new StringBuilder();
                cart.forEach((id, count) -> generated.append("NO^").append(id).append('^').append(count).append("^0*"));
                return "{\"GenCartDetailResult\":" + Json.quote(generated + "$") + "}";
            case "/saveQuestion":
                if (text(request, "question_title").isEmpty()) {
                    return "{\"success\":0}";
                }
                return "{\"success\":1,\"questionId\":\"" + (600 + ++questionCount) + "\"}";
            case "/addcomment":
                if (text(request, "comment").isEmpty() || text(request, "discussionId").isEmpty()) {
                    return "{\"msg\":\"0\"}";
                }
                return "{\"msg\":\"1\",\"commentId\":\"" + (900 + ++commentCount) + "\"}";
            case "/addgroupmember":
                joinedGroups.remove(text(request, "groupId"));
                if ("1".equals(text(request, "type"))) {
                    joinedGroups.add(text(request, "groupId"));
                }
                return "{\"msg\":\"1\",\"result\":[{\"groupId\":" + Json.quote(text(request, "groupId")) + "}]}";
            case "/getgroupslist":
                String groups = Files.readString(dataDir.resolve("getgroupslist.json"));
                for (String joined : joinedGroups) {
                    groups = groups.replaceAll("(\"groupId\": \"" + joined.replaceAll("\\W", "") + "\"[^}]*\"isJoined\": )0", "$11");
                }
                return groups;
            case "/login/user/register":
                Map<?, ?> user = request.get("user") instanceof Map ? (Map<?, ?>) request.get("user") : request;
                Map<String, String> registered = register(text(user, "EmailAddress"), text(user, "Password"), text(user, "FirstName"), text(user, "Mobile"),
                        !text(user, "FBtoken").isEmpty() || !text(user, "GPlusToken").isEmpty());
                return "{\"RegisterUserResult\":{\"auth\":" + Json.quote(registered.getOrDefault("auth", "")) + ",\"email\":" + Json.quote(text(user, "EmailAddress"))
                        + ",\"UserId\":" + Json.quote(registered.getOrDefault("fcaccountid", "0")) + ",\"NewRegistration\":" + "1".equals(registered.get("IsNewUser"))
                        + ",\"ErrorMessage\":" + Json.quote(registered.getOrDefault("error", "")) + "}}";
            case "/login/user/login":
                Map<String, String> known = signIn(decode(text(request, "Email")), decode(text(request, "Password")));
                return "{\"LoginUserResult\":{\"AUTH\":" + Json.quote(known.getOrDefault("auth", "")) + ",\"EmailID\":" + Json.quote(known.getOrDefault("emailid", ""))
                        + ",\"ErrorMsg\":" + Json.quote(known.getOrDefault("error", "")) + ",\"ErrorMsgApp\":" + Json.quote(known.getOrDefault("error", ""))
                        + ",\"Expiry\":\"\",\"UserId\":" + Json.quote(known.getOrDefault("fcaccountid", "0")) + ",\"IsNewRegistration\":false}}";
            case "/login/user/resetpassword":
                return "{\"ResetPasswordResult\":\"" + (users.containsKey(text(request, "Email").toLowerCase(Locale.ROOT)) ? "Success" : "No account with this email") + "\"}";
            case "/login/user/changepassword":
                Map<String, String> changing = users.get(text(request, "sUsername").toLowerCase(Locale.ROOT));
                boolean changed = changing != null && changing.get("password").equals(text(request, "sOldPassword"))
                        && changing.get("auth").equals(text(request, "auth")) && !text(request, "sNewPassword").isEmpty();
                if (changed) {
                    changing.put("password", text(request, "sNewPassword"));
                }
                return "{\"ChangePasswordResult\":" + changed + "}";
            case "/api/user/details":
            case "/login/profile":
                Map<String, String> member = null;
                for (Map<String, String> each : users.values()) {
                    member = each.get("auth").equals(text(request, path.equals("/login/profile") ? "FC_AUTH" : "fcauth")) ? each : member;
                }
                if (member == null) {
                    return "{\"UserMaster\":null,\"UserChildList\":[]}";
                }
                return path.equals("/login/profile") ? handover(member, "loginsucess") : member(member);
            case "/login/login":
            case "/login/register":
                return page(path.equals("/login/register"), text(request, "Email"), text(request, "Password"), text(request, "FirstName"), root);
            case "/device/register":
                if (text(request, "deviceToken").isEmpty()) {
                    return "{\"msg\":\"0\"}";
                }
                deviceTokens.remove(text(request, "deviceToken"));
                deviceTokens.add(text(request, "deviceToken"));
                return "{\"msg\":\"1\"}";
            case "/device/register/count":
                return "{\"count\":" + deviceTokens.size() + "}";
            case "/getovulationdetails":
            case "/getagainovulationdetails":
                return cycles(request);
            case "/getperiodandovulation":
                return cycleInput == null ? "{\"msg\":\"0\"}" : "{\"msg\":\"1\",\"result\":" + cycleInput + "}";
            case "/savenote":
                notes.put(text(request, "noteDate").substring(0, 10), text(request, "note"));
                return "{\"msg\":\"1\"}";
            case "/getduedatedetails":
                return dueDates(request);
            case "/getduedateuserdetails":
                return "{\"msg\":\"1\",\"result\":" + dueInput + "}";
            case "/startFetusKickSession":
                LocalDateTime now = LocalDateTime.now().withNano(0);
                String sessionId = String.valueOf(kicks.size() + 1);
                Map<String, String> session = new LinkedHashMap<>();
                session.put("id", sessionId);
                session.put("user_name", text(request, "user_name"));
                session.put("kick_count", text(request, "kick_count"));
                session.put("start_session", now.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
                session.put("stop_session", "");
                session.put("duration", "");
                session.put("date", now.format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH)));
                session.put("start_time", now.format(DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH)));
                kicks.put(sessionId, session);
                return "{\"msg\":\"1\",\"fetusid\":" + Json.quote(sessionId) + ",\"start_session\":" + Json.quote(session.get("start_session"))
                        + ",\"start_session_time\":" + Json.quote(session.get("start_time")) + "}";
            case "/stopFetusKickSession":
                Map<String, String> stopped = kicks.get(text(request, "fetus_id"));
                if (stopped == null) {
                    throw new IllegalArgumentException("unknown session " + text(request, "fetus_id"));
                }
                stopped.put("kick_count", text(request, "kick_count"));
                stopped.put("stop_session", text(request, "stop_session"));
                stopped.put("duration", text(request, "duration"));
                return "{\"msg\":\"1\",\"result\":\"success\"}";
            case "/deleteFetusMovementHistory":
                if ("1".equals(text(request, "status"))) {
                    deletedKicks.add(text(request, "fetus_id"));
                } else {
                    deletedKicks.remove(text(request, "fetus_id"));
                }
                return "{\"msg\":\"1\",\"result\":\"success\"}";
            case "/getFetusMovementTracker":
                List<Map<String, String>> history = new ArrayList<>();
                Object skipped = request.get("deletedItems");
                for (Map<String, String> each : kicks.values()) {
                    if (!deletedKicks.contains(each.get("id")) && !(skipped instanceof List && ((List<?>) skipped).contains(each.get("id")))) {
                        history.add(0, each);
                    }
                }
                int offset = Integer.parseInt(text(request, "offset").isEmpty() ? "0" : text(request, "offset"));
                int limit = Integer.parseInt(text(request, "limit").isEmpty() ? "20" : text(request, "limit"));
                StringBuilder list = new StringBuilder("{\"msg\":\"1\",\"FetusInfo\":[");
                for (int i = offset; i < Math.min(history.size(), offset + limit); i++) {
                    list.append(i == offset ? "" : ",").append("{");
                    String comma = "";
                    for (Map.Entry<String, String> field : history.get(i).entrySet()) {
                        list.append(comma).append(Json.quote(field.getKey())).append(":").append(field.getKey().equals("kick_count")
                                ? field.getValue().isEmpty() ? "0" : field.getValue() : Json.quote(field.getValue()));
                        comma = ",";
                    }
                    list.append("}");
                }
                return list.append("]}").toString();
            case "/savebreastfeedingactivity":
                return feed(request);
            case "/deletebreastfeedsummary":
                feeds.removeIf(each -> each.get("feedId").equals(text(request, "feedId")));
                return "{\"msg\":\"1\",\"result\":\"success\"}";
            case "/getbreastfeedingsummary":
                StringBuilder days = new StringBuilder("{\"msg\":\"1\",\"result\":[");
                String lastDay = null;
                for (int i = feeds.size() - 1; i >= 0; i--) {
                    Map<String, String> each = feeds.get(i);
                    Object deleted = request.get("deletedItems");
                    if (deleted instanceof List && ((List<?>) deleted).contains(each.get("feedId"))
                            || !text(request, "feedType").isEmpty() && !text(request, "feedType").equalsIgnoreCase(each.get("feedType"))) {
                        continue;
                    }
                    if (!each.get("feedDate").equals(lastDay)) {
                        days.append(lastDay == null ? "" : "]},").append("{\"feedDate\":").append(Json.quote(each.get("feedDate")))
                                .append(",\"dayString\":").append(Json.quote(each.get("dayString"))).append(",\"feedSummary\":[");
                        lastDay = each.get("feedDate");
                    } else {
                        days.append(",");
                    }
                    days.append("{");
                    String comma = "";
                    for (Map.Entry<String, String> field : each.entrySet()) {
                        days.append(comma).append(Json.quote(field.getKey())).append(":").append(Json.quote(field.getValue()));
                        comma = ",";
                    }
                    days.append("}");
                }
                return days.append(lastDay == null ? "]}" : "]}]}").toString();
            case "/api/log/gray/count":
                return "{\"received\":" + events.getOrDefault("/api/log/gray", 0) + "}";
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

    private String listing(String query, String root, boolean search) {
        Map<String, List<String>> filters = new LinkedHashMap<>();
        Map<String, String> params = new LinkedHashMap<>();
        Map<String, String> keys = new TreeMap<>();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] kv = pair.split("=", 2);
            String value = kv.length > 1 ? kv[1].trim() : "";
            if (kv[0].matches("filters\\[\\d+\\]\\[key\\]")) {
                keys.put(kv[0].substring(0, kv[0].indexOf(']')), value);
            } else if (kv[0].matches("filters\\[\\d+\\]\\[values\\]\\[\\d+\\]")) {
                filters.computeIfAbsent(kv[0].substring(0, kv[0].indexOf(']')), k -> new ArrayList<>()).add(value);
            } else {
                params.put(kv[0], value);
            }
        }
        Map<String, List<String>> wanted = new LinkedHashMap<>();
        filters.forEach((index, values) -> wanted.put(keys.getOrDefault(index, ""), values));
        for (String[] name : new String[][] {{"SubCatId", "subcategories"}, {"BrandId", "brands"}}) {
            if (!params.getOrDefault(name[0], "").isEmpty() && !params.get(name[0]).equals("null")) {
                wanted.put(name[1], List.of(params.get(name[0]).split(",")));
            }
        }
        String[] fields = {"categories", "categoryId", "subcategories", "subCategoryId", "brands", "brandId"};
        List<Map<?, ?>> found = new ArrayList<>();
        for (Object each : products.values()) {
            Map<?, ?> product = (Map<?, ?>) each;
            boolean match = true;
            for (int i = 0; i < fields.length; i += 2) {
                match &= !wanted.containsKey(fields[i]) || wanted.get(fields[i]).contains((String) product.get(fields[i + 1]));
            }
            for (String word : params.getOrDefault("q", "").toLowerCase(Locale.ROOT).split("\\+|%20")) {
                match &= ((String) product.get("name")).toLowerCase(Locale.ROOT).contains(word);
            }
            match &= !wanted.containsKey("prices") || wanted.get("prices").contains(priceBand(((Number) product.get("price")).doubleValue()));
            if (!params.getOrDefault("moid", "").isEmpty()) {
                match &= product.get("offers") instanceof List && ((List<?>) product.get("offers")).contains(params.get("moid"));
            }
            if (match) {
                found.add(product);
            }
        }
        if ("price".equalsIgnoreCase(params.get("sort[name]"))) {
            found.sort((a, b) -> Double.compare(((Number) a.get("price")).doubleValue(), ((Number) b.get("price")).doubleValue())
                    * ("desc".equalsIgnoreCase(params.get("sort[order]")) ? -1 : 1));
        }
        int size = Integer.parseInt(params.getOrDefault("size", params.getOrDefault("PageSize", "20")));
        int page = params.containsKey("page") ? Integer.parseInt(params.get("page")) : Integer.parseInt(params.getOrDefault("PageNo", "1")) - 1;
        if (search) {
            StringBuilder hits = new StringBuilder("{\"hits\":{\"found\":" + found.size() + ",\"hit\":[");
            for (int i = page * size; i < Math.min(found.size(), (page + 1) * size); i++) {
                Map<?, ?> p = found.get(i);
                hits.append(i > page * size ? "," : "").append("{\"id\":").append(Json.quote("pid" + p.get("ProductID"))).append(",\"fields\":{\"productname\":")
                        .append(Json.quote((String) p.get("name"))).append(",\"productinfoid\":").append(Json.quote((String) p.get("ProductID")))
                        .append(",\"bname\":").append(Json.quote((String) p.get("brand"))).append(",\"brandid\":").append(Json.quote((String) p.get("brandId")))
                        .append(",\"productcatid\":").append(Json.quote((String) p.get("categoryId"))).append(",\"subcatid\":").append(Json.quote((String) p.get("subCategoryId")))
                        .append(",\"mrp\":\"").append(p.get("mrp")).append("\",\"discountedprice\":\"").append(p.get("price")).append("\",\"currentstock\":\"10\"}}");
            }
            return "{\"products\":" + Json.quote(hits.append("]}}").toString()) + "}";
        }
        StringBuilder out = new StringBuilder("{\"total\":" + found.size() + ",\"meta\":{\"name\":" + Json.quote(params.getOrDefault("q", "").replace('+', ' ')) + "},\"products\":[");
        Map<String, Map<String, String>> categories = new TreeMap<>();
        Map<String, Integer> brands = new TreeMap<>();
        Map<String, Integer> prices = new TreeMap<>();
        for (int i = 0; i < found.size(); i++) {
            Map<?, ?> p = found.get(i);
            double price = ((Number) p.get("price")).doubleValue();
            double mrp = ((Number) p.get("mrp")).doubleValue();
            categories.computeIfAbsent(p.get("categoryId") + "#" + p.get("categoryName"), k -> new TreeMap<>()).put((String) p.get("subCategoryId"), (String) p.get("subCategoryName"));
            brands.merge(p.get("brandId") + "#" + p.get("brand"), 1, Integer::sum);
            prices.merge(priceBand(price), 1, Integer::sum);
            if (i >= page * size && i < (page + 1) * size) {
                out.append(i > page * size ? "," : "").append("{\"id\":").append(Json.quote((String) p.get("ProductID")))
                        .append(",\"infoId\":").append(Json.quote((String) p.get("ProductID"))).append(",\"name\":").append(Json.quote((String) p.get("name")))
                        .append(",\"images\":").append(Json.quote(((String) p.get("imageUrl")).replace("{root}", root)))
                        .append(",\"brand\":{\"id\":").append(Json.quote((String) p.get("brandId"))).append(",\"name\":").append(Json.quote((String) p.get("brand")))
                        .append("},\"category\":{\"id\":").append(Json.quote((String) p.get("categoryId"))).append(",\"name\":").append(Json.quote((String) p.get("categoryName")))
                        .append("},\"subcategory\":{\"id\":").append(Json.quote((String) p.get("subCategoryId"))).append(",\"name\":").append(Json.quote((String) p.get("subCategoryName")))
                        .append("},\"pricing\":{\"mrp\":\"").append(mrp).append("\",\"discPrice\":\"").append(price)
                        .append("\",\"disc\":\"").append(Math.round((mrp - price) * 100 / mrp)).append("\"},\"tags\":{},\"stock\":{\"current\":\"10\"}}");
            }
        }
        out.append("],\"filters\":[{\"key\":\"categories\",\"values\":[");
        String comma = "";
        for (Map.Entry<String, Map<String, String>> category : categories.entrySet()) {
            out.append(comma).append("{\"key\":").append(Json.quote(category.getKey())).append(",\"key_en\":").append(Json.quote(category.getKey())).append(",\"subcats\":[");
            String inner = "";
            for (Map.Entry<String, String> sub : category.getValue().entrySet()) {
                out.append(inner).append("{\"key\":").append(Json.quote(sub.getKey())).append(",\"value\":").append(Json.quote(sub.getValue())).append("}");
                inner = ",";
            }
            out.append("]}");
            comma = ",";
        }
        out.append("]},{\"key\":\"brands\",\"fn\":\"Brands\",\"values\":[");
        comma = "";
        for (Map.Entry<String, Integer> brand : brands.entrySet()) {
            out.append(comma).append("{\"key\":").append(Json.quote(brand.getKey())).append(",\"doc_count\":\"").append(brand.getValue()).append("\"}");
            comma = ",";
        }
        out.append("]},{\"key\":\"prices\",\"fn\":\"Price\",\"values\":[");
        comma = "";
        for (Map.Entry<String, Integer> band : prices.entrySet()) {
            String name = band.getKey().equals("p50") ? "Below 50 AED" : band.getKey().equals("p100") ? "50 to 100 AED" : "100 AED and above";
            out.append(comma).append("{\"key\":").append(Json.quote(band.getKey() + "#" + name)).append(",\"doc_count\":\"").append(band.getValue()).append("\"}");
            comma = ",";
        }
        return out.append("]}]}").toString();
    }

    /** The listing's price filter band of a price: p50 below 50, p100 from 50 below 100, p1000 from 100. */
    private static String priceBand(double price) {
        return price < 50 ? "p50" : price < 100 ? "p100" : "p1000";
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

    /** Adds a cart cookie's products ("type^id^qty^note" entries joined by "*") to the cart. */
    private void mergeCookie(String cookie, java.util.function.BinaryOperator<Integer> rule) {
        for (String entry : cookie == null || cookie.isBlank() ? new String[0] : cookie.split("\\*")) {
            String[] parts = entry.split("\\^");
            if (parts.length > 2 && products.containsKey(parts[1])) {
                cart.merge(parts[1], Integer.parseInt(parts[2].trim()), rule);
            }
        }
    }

    /**
     * The web product page of a product ("normal|P1001"): its name, brand, price, sizes and images, and links
     * that add it (in a size) to the cart, setting the cart cookie as the shop's page does, or to the
     * shortlist; its script hands each action to the app's MobileBridge.
     */
    private String productPage(String key, String action, String size, String root) {
        String id = key.substring(key.indexOf('|') + 1);
        Map<?, ?> product = (Map<?, ?>) products.get(id);
        if (product == null) {
            return "<html><body><h1>Product not found</h1></body></html>";
        }
        String done = "";
        if (action.equals("addtocart")) {
            changeCart("add", id, 1);
            StringBuilder cookie = new StringBuilder();
            cart.forEach((each, count) -> cookie.append("NO^").append(each).append('^').append(count).append("^0*"));
            cookies = "_$FC$_cookies_for_cart_v2_=" + java.net.URLEncoder.encode(cookie.toString(), StandardCharsets.UTF_8) + "\ncartcount=" + itemCount();
            done = "<p>Added to cart" + (size.isEmpty() ? "" : ", size " + size) + ". Items in cart: " + itemCount() + "</p>";
        } else if (action.equals("shortlist")) {
            lists.computeIfAbsent("shortlist", name -> new java.util.LinkedHashSet<>()).add(id);
            cookies = "FC_product_saved=" + String.join(",", lists.get("shortlist")) + "\nshortlistcount=" + lists.get("shortlist").size();
            done = "<p>Shortlisted. Products in shortlist: " + lists.get("shortlist").size() + "</p>";
        }
        String link = "/cdn/pdp/index.html?product_id=normal%7C" + id;
        StringBuilder sizes = new StringBuilder();
        for (Object each : product.get("sizes") instanceof List ? (List<?>) product.get("sizes") : List.of()) {
            sizes.append(" <a href=\"").append(link).append("&amp;action=addtocart&amp;size=").append(java.net.URLEncoder.encode(String.valueOf(each), StandardCharsets.UTF_8)).append("\">").append(each).append("</a>");
        }
        return "<html><head><title>" + product.get("name") + "</title></head><body>" + done + "<h1>" + product.get("name") + "</h1><p>by " + product.get("brand")
                + "</p><p>" + product.get("price") + " " + product.get("currency") + " (MRP " + product.get("mrp") + ")</p>"
                + "<img src=\"" + ((String) product.get("imageUrl")).replace("{root}", root) + "\">"
                + (sizes.length() > 0 ? "<p>Sizes:" + sizes + "</p>" : "")
                + "<a href=\"" + link + "&amp;action=addtocart\">Add to cart</a> <a href=\"" + link + "&amp;action=shortlist\">Shortlist</a>"
                + "<script>function app(action){MobileBridge.changeNavbarBackground(JSON.stringify({appurl:[action]}));}"
                + "var product={prodId:'" + id + "',pid:'" + id + "',catid:'" + product.get("categoryId") + "',subCatId:'" + product.get("subCategoryId") + "',brandId:'"
                + product.get("brandId") + "',prodName:'" + product.get("name") + "'};</script></body></html>";
    }

    private int itemCount() {
        return cart.values().stream().mapToInt(Integer::intValue).sum();
    }

    private String feed(Map<?, ?> request) {
        LocalDateTime now = LocalDateTime.now().withNano(0);
        String flag = text(request, "feedFlag");
        boolean pump = "pump".equalsIgnoreCase(text(request, "feedType"));
        if ("1".equals(flag)) {
            feedStart = now;
            feedPaused = null;
            feedPausedSeconds = 0;
        } else if ("3".equals(flag)) {
            feedPaused = now;
        } else if ("4".equals(flag) && feedPaused != null) {
            feedPausedSeconds += ChronoUnit.SECONDS.between(feedPaused, now);
            feedPaused = null;
        } else if ("2".equals(flag)) {
            if (!pump && feedStart == null) {
                throw new IllegalArgumentException("no feed started");
            }
            long seconds = pump ? 0 : ChronoUnit.SECONDS.between(feedStart, feedPaused != null ? feedPaused : now) - feedPausedSeconds;
            Map<String, String> done = new LinkedHashMap<>();
            done.put("feedId", String.valueOf(++feedCount));
            done.put("feedDate", (pump ? now : feedStart).format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH)));
            done.put("dayString", (pump ? now : feedStart).format(DateTimeFormatter.ofPattern("EEEE", Locale.ENGLISH)));
            done.put("actualFeedingTime", pump ? now.format(DateTimeFormatter.ofPattern("HH:mm")) : feedStart.format(DateTimeFormatter.ofPattern("HH:mm"))
                    + " To " + now.format(DateTimeFormatter.ofPattern("HH:mm")));
            done.put("totalFeedDuration", pump ? text(request, "totalFeed") : String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
            done.put("createdDate", now.toString().replace('T', ' '));
            done.put("feedType", text(request, "feedType").toLowerCase(Locale.ROOT));
            done.put("childId", text(request, "childId"));
            done.put("childName", text(request, "childName"));
            done.put("feedingComment", text(request, "comment"));
            feeds.add(done);
            feedStart = null;
            return "{\"msg\":\"1\",\"feedId\":" + Json.quote(done.get("feedId")) + "}";
        } else {
            throw new IllegalArgumentException("unknown feedFlag " + flag);
        }
        return "{\"msg\":\"1\",\"feedId\":" + Json.quote(String.valueOf(feedCount + 1)) + ",\"pauseId\":" + Json.quote(feedPaused == null ? "" : "1")
                + ",\"feedStartTime\":" + Json.quote(feedStart.format(DateTimeFormatter.ofPattern("HH:mm"))) + ",\"dayString\":"
                + Json.quote(feedStart.format(DateTimeFormatter.ofPattern("dd MMM", Locale.ENGLISH))) + "}";
    }

    /** A query or form body, "a=1&b=x%20y", as the request's fields. */
    private static Map<String, String> form(String query) {
        Map<String, String> fields = new LinkedHashMap<>();
        for (String pair : query == null || query.isEmpty() ? new String[0] : query.split("&")) {
            fields.put(decode(pair.split("=", 2)[0]), pair.contains("=") ? decode(pair.split("=", 2)[1]) : "");
        }
        return fields;
    }

    private static String decode(String text) {
        return java.net.URLDecoder.decode(text, StandardCharsets.UTF_8);
    }

    /** A new user of the email, or the error; a social sign-up of a known email is that user. */
    private Map<String, String> register(String email, String password, String firstName, String mobile, boolean social) {
        Map<String, String> user = users.get(email.toLowerCase(Locale.ROOT));
        if (user != null) {
            return social ? Map.of("fcaccountid", user.get("fcaccountid"), "auth", user.get("auth"), "IsNewUser", "0")
                    : Map.of("error", "An account already exists with the same email id.");
        }
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") || password.isEmpty() && !social) {
            return Map.of("error", email.isEmpty() ? "Please enter your email id." : password.isEmpty() ? "Please enter a password." : "Invalid email id.");
        }
        user = new LinkedHashMap<>();
        String id = String.valueOf(5001 + users.size());
        String name = firstName.isEmpty() ? email.substring(0, 1).toUpperCase(Locale.ROOT) + email.substring(1, email.indexOf('@')) : firstName;
        user.put("fcaccountid", id);
        user.put("fcuidhash", "g" + id);
        user.put("emailid", email);
        user.put("firstname", name);
        user.put("fullname", name);
        user.put("mobileno", mobile);
        user.put("myrole", "MOTHER");
        user.put("password", password);
        user.put("auth", "auth-" + id);
        user.put("IsNewUser", "1");
        users.put(email.toLowerCase(Locale.ROOT), user);
        return user;
    }

    /** The user of the email and password, else the error that the sign-in screens show. */
    private Map<String, String> signIn(String email, String password) {
        Map<String, String> user = users.get(email.toLowerCase(Locale.ROOT));
        if (user == null || !user.get("password").equals(password) || password.isEmpty()) {
            return Map.of("error", "Invalid email address or password");
        }
        user.put("IsNewUser", "0");
        return user;
    }

    /** The user's details: her UserMaster and her child 101. */
    private static String member(Map<String, String> user) {
        StringBuilder master = new StringBuilder("{");
        for (String key : new String[]{"fcaccountid", "fcuidhash", "emailid", "firstname", "fullname", "mobileno", "myrole"}) {
            master.append(Json.quote(key)).append(':').append(Json.quote(user.get(key))).append(',');
        }
        return "{\"UserMaster\":" + master.append("\"IsNewUser\":").append(user.get("IsNewUser")).append('}')
                + ",\"UserChildList\":[{\"childid\":\"101\",\"childname\":\"Noor\",\"childdateofbirth\":\"2025-09-29\",\"childgender\":\"0\",\"isdeleted\":\"0\"}]}";
    }

    /** What the sign-in pages hand the app's MobileBridge: the user, her child and her session's keys. */
    private static String handover(Map<String, String> user, String pageType) {
        String details = member(user);
        return "{\"appurl\":[{\"pagetype\":\"" + pageType + "\",\"source\":\"app\",\"success\":true," + details.substring(1, details.length() - 1)
                + ",\"AuthenticationData\":{\"FC_AUTH\":" + Json.quote(user.get("auth")) + "}}]}";
    }

    /**
     * The sign-in (or sign-up) page. Sent with an email and password it signs her in (or registers her):
     * it sets the shop's login cookies and its script hands her to the app; else it shows the form and the error.
     */
    private String page(boolean register, String email, String password, String firstName, String root) {
        Map<String, String> user = email.isEmpty() ? Map.of() : register ? register(email, password, firstName, "", false) : signIn(email, password);
        if (user.containsKey("auth")) {
            cookies = "FC_AUTH=" + user.get("auth") + "\n_$FC_UserInfo$_=" + user.get("fcaccountid") + "\n_$FC_LoginInfo$_=" + java.net.URLEncoder.encode(email, StandardCharsets.UTF_8);
            return "<html><body><p>Signed in as " + user.get("firstname") + "</p><script>MobileBridge.callBackReorder(" + Json.quote(handover(user, register ? "registersucess" : "loginsucess"))
                    + ")</script></body></html>";
        }
        return "<html><body><h1>" + (register ? "Register" : "Sign in") + "</h1><p>" + user.getOrDefault("error", "") + "</p><form method=\"post\" action=\"" + root
                + (register ? "/login/register" : "/login/login") + "\">" + (register ? "<input name=\"FirstName\" placeholder=\"First name\">" : "")
                + "<input name=\"Email\" placeholder=\"Email\"><input name=\"Password\" type=\"password\" placeholder=\"Password\"><button>"
                + (register ? "Register" : "Sign in") + "</button></form><a href=\"" + root + (register ? "/login/login\">Sign in" : "/login/register\">Register")
                + "</a></body></html>";
    }

    private static String text(Map<?, ?> request, String key) {
        Object value = request.get(key);
        return value == null ? "" : value instanceof Number ? String.valueOf(((Number) value).intValue()) : value.toString().trim();
    }

    private static String day(LocalDate date) {
        return Json.quote(date + " 00:00:00");
    }

    /**
     * A cycle starts on the first day of the last period plus a whole number of cycle lengths; its
     * ovulation is 14 days before the next cycle, the most fertile days are the two before it and
     * the ovulation day, the fertile days start five days before it.
     */
    private String cycles(Map<?, ?> request) {
        LocalDate first = LocalDate.parse(text(request, "firstDayLastmenstrual").substring(0, 10));
        int length = Integer.parseInt(text(request, "avgnodays"));
        int days = Integer.parseInt(text(request, "noDayslast"));
        String[] month = text(request, "month").split("-");
        LocalDate at = month.length == 2 ? LocalDate.of(Integer.parseInt(month[0]), Integer.parseInt(month[1]), 1) : LocalDate.now();
        LocalDate start = first.plusDays(Math.floorDiv(ChronoUnit.DAYS.between(first, at), length) * (long) length);
        if (month.length != 2) {
            cycleInput = "{\"firstDayLastmenstrual\":" + day(first) + ",\"avgnodays\":\"" + length + "\",\"noDayslast\":\"" + days
                    + "\",\"cycleEndDate\":" + day(start.plusDays(length - 1)) + "}";
        }
        StringBuilder out = new StringBuilder("{\"msg\":\"1\",\"result\":{\"cycleEndDate\":" + day(start.plusDays(length - 1)));
        String[][] names = {
                {"periodStartDate", "periodEndDate", "fertileStartDate", "fertileEndDate", "mostFertileStartDate", "mostFertileEndDate", "ovulationDay"},
                {"lastStartDate", "lastEndDate", "lastFertileStartDate", "lastFertileEndDate", "lastMostFertileStartDate", "lastMostFertileEndDate", "lastovulationDay"},
                {"expStartDate", "expEndDate", "expFertileStartDate", "expFertileEndDate", "expMostFertileStartDate", "expMostFertileEndDate", "expOvulationDay"}};
        long[] offsets = {0, -length, length};
        for (int i = 0; i < 3; i++) {
            LocalDate cycle = start.plusDays(offsets[i]);
            LocalDate ovulation = cycle.plusDays(length - 14);
            LocalDate[] dates = {cycle, cycle.plusDays(days - 1), ovulation.minusDays(5), ovulation, ovulation.minusDays(2), ovulation, ovulation};
            for (int j = 0; j < dates.length; j++) {
                out.append(",\"").append(names[i][j]).append("\":").append(day(dates[j]));
            }
        }
        out.append(",\"notes\":[");
        String separator = "";
        for (Map.Entry<String, String> note : notes.entrySet()) {
            out.append(separator).append("{\"noteDate\":").append(day(LocalDate.parse(note.getKey()))).append(",\"note\":").append(Json.quote(note.getValue())).append("}");
            separator = ",";
        }
        return out.append("]}}").toString();
    }

    /**
     * Due 280 days after the first day of the last period of a 28-day cycle, each day of a longer
     * cycle later; conceived two weeks after that day, so 266 days before the due date. The second
     * and third trimesters start in weeks 13 and 27.
     */
    private String dueDates(Map<?, ?> request) {
        DateTimeFormatter in = DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.ENGLISH);
        DateTimeFormatter out = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH);
        String lmp = text(request, "FirstDateOfLMP");
        String cycle = text(request, "avgCycleDays");
        String conceived = text(request, "conceptionDate");
        LocalDate conception = lmp.isEmpty() ? LocalDate.parse(conceived, in)
                : LocalDate.parse(lmp, in).plusDays(14 + Integer.parseInt(cycle.isEmpty() ? "28" : cycle) - 28);
        LocalDate weekZero = conception.minusDays(14);
        String info = "{\"dueFlag\":\"1\",\"lmpDate\":" + Json.quote(lmp) + ",\"conceptionDate\":" + Json.quote(conceived)
                + ",\"avgcycledays\":" + Json.quote(cycle) + "}";
        if ("1".equals(text(request, "isNewEntry"))) {
            dueInput = info;
        }
        Object[][] items = {{conception.plusDays(266), "is your estimated due date"}, {conception, "is when you most likely conceived"},
                {weekZero.plusWeeks(13), "is when your second trimester begins"}, {weekZero.plusWeeks(27), "is when your third trimester begins"}};
        StringBuilder answer = new StringBuilder("{\"msg\":\"1\",\"result\":[");
        for (int i = 0; i < items.length; i++) {
            answer.append(i == 0 ? "" : ",").append("{\"index\":").append(i + 1).append(",\"date\":")
                    .append(Json.quote(((LocalDate) items[i][0]).format(out))).append(",\"question\":").append(Json.quote((String) items[i][1]))
                    .append(",\"article\":[]}");
        }
        return answer.append("],\"dueObj\":").append(info).append("}").toString();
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
