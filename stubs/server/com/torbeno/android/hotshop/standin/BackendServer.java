// Stand-in for the HotShop backend API, which can't be had here: an HTTP server on 127.0.0.1 answering the app's calls from state kept in memory.
package com.torbeno.android.hotshop.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The backend stand-in: routes the paths of commons/*Urls (see /work/tools/urls.md), reads GET query, POST form
 * and multipart parameters, answers {"errorCode", "moreInfo", "data"} computed from the {@link Store}, keeps the
 * seller by a session cookie and answers HTTP 401 to calls that need a seller when the cookie is missing.
 * Buyer-side actions (place and pay an order, leave a message), platform activities and upgrades are methods
 * tests and the start command call on this object.
 */
public class BackendServer {

    /** A call's handler: returns the reply's data (a JsonElement, or anything gson turns into one). */
    public interface Handler {
        Object handle(Call c);
    }

    static final String COOKIE = "HSSESSION";

    private static final class Route {
        final String pattern;
        final boolean seller;
        final Handler handler;

        Route(String pattern, boolean seller, Handler handler) {
            this.pattern = pattern;
            this.seller = seller;
            this.handler = handler;
        }
    }

    private final Map<String, Route> routes = new LinkedHashMap<>();
    private final HttpServer http;
    private ExecutorService pool;
    final Store store = new Store();
    private final List<String> calls = new ArrayList<>();

    public BackendServer(int port) {
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException("cannot bind 127.0.0.1:" + port, e);
        }
        http.createContext("/", this::exchange);
        Calls.register(this);
    }

    /** Registers a call. A pattern ending in "/" takes a tail (id or status); a "*" segment matches one segment. */
    void on(String pattern, boolean needsSeller, Handler h) {
        routes.put(pattern, new Route(pattern, needsSeller, h));
    }

    public void start() {
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "standin-http");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.start();
    }

    public void stop() {
        http.stop(0);
        if (pool != null) {
            pool.shutdownNow();
        }
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** http://127.0.0.1:PORT (the app's apiUrl: paths are appended to it). */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    // ---------------------------------------------------------------- frame

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getRawPath();
            synchronized (calls) {
                calls.add(method + " " + path);
            }
            if (path.startsWith("/files/")) {
                Store.Blob blob;
                synchronized (store) {
                    blob = store.files.get(path.substring("/files/".length()));
                }
                String range = ex.getRequestHeaders().getFirst("Range");
                if (blob == null) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else if (range != null && range.matches("bytes=\\d+-\\d*")) {
                    // a resumed download: the rest of the file from the asked offset
                    String[] r = range.substring(6).split("-", -1);
                    int from = (int) Math.min(Long.parseLong(r[0]), blob.bytes.length);
                    int to = r[1].isEmpty() ? blob.bytes.length - 1
                            : (int) Math.min(Long.parseLong(r[1]), blob.bytes.length - 1L);
                    if (from > to) {
                        ex.getResponseHeaders().set("Content-Range", "bytes */" + blob.bytes.length);
                        send(ex, 416, "text/plain", new byte[0]);
                    } else {
                        ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + blob.bytes.length);
                        send(ex, 206, blob.type, java.util.Arrays.copyOfRange(blob.bytes, from, to + 1));
                    }
                } else {
                    send(ex, 200, blob.type, blob.bytes);
                }
                return;
            }
            Route route = null;
            String tail = null;
            for (Route r : routes.values()) {
                String t = match(r.pattern, path);
                if (t != null && (route == null || r.pattern.length() > route.pattern.length())) {
                    route = r;
                    tail = t;
                }
            }
            if (route == null) {
                if (path.startsWith("/static/") || path.startsWith("//static/")) {
                    send(ex, 200, "text/html; charset=utf-8", Pages.staticPage(path).getBytes(StandardCharsets.UTF_8));
                } else {
                    envelope(ex, 404, 404, "没有这个接口: " + path, JsonNull.INSTANCE, null);
                }
                return;
            }
            Map<String, List<String>> params = new LinkedHashMap<>();
            List<Call.Upload> uploads = new ArrayList<>();
            Forms.query(ex.getRequestURI().getRawQuery(), params);
            byte[] body = ex.getRequestBody().readAllBytes();
            Forms.body(ex.getRequestHeaders().getFirst("Content-Type"), body, params, uploads);
            String session = cookie(ex, COOKIE);
            synchronized (store) {
                Store.Seller seller = store.bySession(session);
                if (route.seller && seller == null) {
                    envelope(ex, 401, 401, "请先登录", JsonNull.INSTANCE, null);
                    return;
                }
                Call c = new Call(method, path, tail, params, uploads, seller, getBaseUrl(), store);
                Object data;
                try {
                    data = route.handler.handle(c);
                } catch (Call.Refusal r) {
                    envelope(ex, 200, r.code, r.getMessage(), JsonNull.INSTANCE, c.newSession);
                    return;
                }
                if (data instanceof String && ((String) data).startsWith("<")) {
                    send(ex, 200, "text/html; charset=utf-8", ((String) data).getBytes(StandardCharsets.UTF_8));
                    return;
                }
                envelope(ex, 200, 200, "成功", data == null ? JsonNull.INSTANCE : J.tree(data), c.newSession);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            envelope(ex, 500, 500, "服务器错误: " + e, JsonNull.INSTANCE, null);
        } finally {
            ex.close();
        }
    }

    /** The tail the pattern leaves ("" for an exact match), or null when it does not match. */
    private static String match(String pattern, String path) {
        if (pattern.contains("*")) {
            String[] ps = pattern.split("/", -1);
            String[] xs = path.split("/", -1);
            if (ps.length != xs.length) {
                return null;
            }
            String tail = "";
            for (int i = 0; i < ps.length; i++) {
                if ("*".equals(ps[i])) {
                    tail = decode(xs[i]);
                } else if (!ps[i].equals(xs[i])) {
                    return null;
                }
            }
            return tail;
        }
        if (pattern.equals(path)) {
            return "";
        }
        if (pattern.endsWith("/") && path.startsWith(pattern) && path.indexOf('/', pattern.length()) < 0) {
            return decode(path.substring(pattern.length()));
        }
        return null;
    }

    static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static String cookie(HttpExchange ex, String name) {
        List<String> all = ex.getRequestHeaders().get("Cookie");
        if (all == null) {
            return null;
        }
        for (String header : all) {
            for (String part : header.split(";")) {
                String[] kv = part.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals(name)) {
                    return kv[1];
                }
            }
        }
        return null;
    }

    private static void envelope(HttpExchange ex, int status, int code, String msg, JsonElement data, String session)
            throws IOException {
        JsonObject o = new JsonObject();
        o.addProperty("errorCode", code);
        o.addProperty("moreInfo", msg);
        o.add("data", data);
        if (session != null) {
            ex.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + session + "; Path=/");
        }
        send(ex, status, "application/json; charset=utf-8", J.ENVELOPE.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    // ---------------------------------------------------------------- what tests and the start command call

    /** The method and path of every call received so far, in order. */
    public List<String> calls() {
        synchronized (calls) {
            return new ArrayList<>(calls);
        }
    }

    /** The last SMS code the server made for this phone (register, forgotten password, bank), or null. */
    public String lastSmsCode(String phone) {
        synchronized (store) {
            return store.smsCodes.get(phone);
        }
    }

    /** Registers a seller directly (as the register call would); the password is stored as given (the app's encoded form). */
    public String addSeller(String phone, String encodedPassword) {
        synchronized (store) {
            return J.s(store.newSeller(phone, encodedPassword).user, "id");
        }
    }

    /** The seller's user record (UserInfoVO fields plus passwd), or null. */
    public JsonObject user(String phone) {
        synchronized (store) {
            Store.Seller s = store.byPhone.get(phone);
            return s == null ? null : s.user.deepCopy();
        }
    }

    /** The seller's shop (ShopVO fields), made if missing. */
    public JsonObject shop(String phone) {
        synchronized (store) {
            return store.shopOf(store.seller(phone)).deepCopy();
        }
    }

    /** The seller's products as stored (ProductVO fields), in listing order. */
    public List<JsonObject> products(String phone) {
        synchronized (store) {
            List<JsonObject> out = new ArrayList<>();
            store.seller(phone).products.values().forEach(p -> out.add(p.deepCopy()));
            return out;
        }
    }

    /** Adds a product directly (ProductVO fields: name, price, amount, status ONSALE/INSTOCK/FORSALE...); returns its id. */
    public String addProduct(String phone, String name, double price, int amount, String status) {
        synchronized (store) {
            return J.s(store.addProduct(store.seller(phone), name, price, amount, status), "id");
        }
    }

    /** Changes a stored product's status, as the seller's other device or the web shop would. */
    public void setProductStatus(String phone, String productId, String status) {
        synchronized (store) {
            store.product(store.seller(phone), productId).addProperty("status", status);
        }
    }

    /** A buyer places an order for one product of the seller's shop; it stays unpaid (SUBMITTED). Returns the order id. */
    public String placeOrder(String phone, String productId, int amount, String buyerName, String buyerPhone,
            String address) {
        synchronized (store) {
            return J.s(store.placeOrder(store.seller(phone), productId, amount, buyerName, buyerPhone, address), "id");
        }
    }

    /** The buyer pays the order: SUBMITTED becomes PAID. */
    public void payOrder(String phone, String orderId) {
        synchronized (store) {
            store.payOrder(store.seller(phone), orderId);
        }
    }

    /** The seller ships a paid order without express (as from another device): PAID becomes SHIPPED. */
    public void shipOrder(String phone, String orderId) {
        synchronized (store) {
            JsonObject o = store.order(store.seller(phone), orderId);
            if (!"PAID".equals(J.s(o, "status"))) {
                throw new IllegalStateException("order " + orderId + " is " + J.s(o, "status"));
            }
            o.addProperty("status", "SHIPPED");
            o.addProperty("shippedAt", Store.now());
            o.addProperty("needLogistics", false);
        }
    }

    /** The buyer confirms receipt: SHIPPED becomes SUCCESS and the money goes to the seller's income. */
    public void confirmOrder(String phone, String orderId) {
        synchronized (store) {
            store.confirmOrder(store.seller(phone), orderId);
        }
    }

    /** The buyer (or the platform) closes an unpaid order: SUBMITTED becomes CLOSED. */
    public void closeOrder(String phone, String orderId) {
        synchronized (store) {
            store.closeOrder(store.seller(phone), orderId);
        }
    }

    /** The order as stored (OrderVO fields). */
    public JsonObject order(String phone, String orderId) {
        synchronized (store) {
            return store.order(store.seller(phone), orderId).deepCopy();
        }
    }

    /** The buyer of the order leaves a message for the seller. */
    public void leaveBuyerMessage(String phone, String orderId, String content) {
        synchronized (store) {
            store.addOrderMessage(store.seller(phone), orderId, content, true);
        }
    }

    /** The platform publishes an assistant message (title, the page it opens). Returns its id. */
    public String addAssistantMessage(String title, String url) {
        synchronized (store) {
            return store.addAssistantMessage(title, url);
        }
    }

    /** The platform opens an activity sellers can join (PUBLIC); times in ms. Returns its id. */
    public String addPlatformActivity(String name, long startTime, long endTime, double discount) {
        synchronized (store) {
            return store.addPlatformActivity(name, startTime, endTime, discount, getBaseUrl());
        }
    }

    /** Offers an upgrade: check-update answers it to clients older than versionCode; the file is served back. */
    public void offerUpgrade(int versionCode, String versionName, byte[] apk, boolean force, String msg) {
        synchronized (store) {
            store.offerUpgrade(versionCode, versionName, apk, force, msg, getBaseUrl());
        }
    }

    /** The platform reviews the seller's partner commission request: auditSts PASS, or DENY with the reason. */
    public void reviewPartnerCommission(String phone, String thirdId, boolean pass, String reason) {
        synchronized (store) {
            for (com.google.gson.JsonElement e : J.a(store.shopOf(store.seller(phone)), "thirdCommissions")) {
                JsonObject tc = e.getAsJsonObject();
                if (thirdId.equals(J.s(tc, "thirdId"))) {
                    tc.addProperty("auditSts", pass ? "PASS" : "DENY");
                    tc.addProperty("failedReason", pass ? null : reason);
                }
            }
        }
    }

    /** The platform reviews the seller's request to join a platform activity: checkFlag PASS (1) or NOT_PASS (-1). */
    public void reviewActivityJoin(String phone, String activityId, boolean pass, String feedback) {
        synchronized (store) {
            JsonObject join = store.seller(phone).joins.get(activityId);
            if (join == null) {
                throw new IllegalStateException("seller has not asked to join " + activityId);
            }
            join.addProperty("checkFlag", pass ? 1 : -1);
            join.addProperty("feedback", feedback);
        }
    }

    /** The seller makes a promotion of the shop (PRIVATE; preferentialType 1 shop discount, 2 product discount, 3 reduction; discount as a fraction). Returns its id. */
    public String addPromotion(String phone, String name, long startTime, long endTime, int preferentialType,
            double discount) {
        synchronized (store) {
            Store.Seller s = store.seller(phone);
            JsonObject a = J.obj("id", store.newId(), "type", "PRIVATE", "name", name, "startTime", startTime,
                    "endTime", endTime, "preferentialType", preferentialType, "discount", discount, "remind", false,
                    "remindTime", 0, "checkFlag", 1, "creatorId", s.id(), "ownerName", J.s(store.shopOf(s), "name"),
                    "createdAt", Store.now(), "updatedAt", Store.now());
            s.activities.add(a);
            return J.s(a, "id");
        }
    }

    /** The seller's own promotions as stored (ActivityVO fields). */
    public List<JsonObject> promotions(String phone) {
        synchronized (store) {
            return ProductCalls.copy(store.seller(phone).activities);
        }
    }

    /** The products the seller put in a promotion or platform activity (ActivityProductVO fields, with reduction). */
    public List<JsonObject> promotionProducts(String phone, String activityId) {
        synchronized (store) {
            return ProductCalls.copy(new ArrayList<>(
                    store.seller(phone).activityProducts.getOrDefault(activityId, Map.of()).values()));
        }
    }

    /** The seller's request to join a platform activity {reason, checkFlag, feedback}, or null. */
    public JsonObject activityJoin(String phone, String activityId) {
        synchronized (store) {
            JsonObject join = store.seller(phone).joins.get(activityId);
            return join == null ? null : join.deepCopy();
        }
    }

    /** The seller's content blocks as stored, in the shop's order (OuerFragment fields). */
    public List<JsonObject> fragments(String phone) {
        synchronized (store) {
            return ProductCalls.copy(store.seller(phone).fragments);
        }
    }

    /** The ids of the content blocks saved for the product, in their order. */
    public List<String> productFragments(String phone, String productId) {
        synchronized (store) {
            return new ArrayList<>(store.seller(phone).productFragments.getOrDefault(productId, List.of()));
        }
    }

    /** The seller adds a content block with this many solid-colour images (description before the images when showModel). Returns its id. */
    public String addFragment(String phone, String name, String description, boolean showModel, int images) {
        synchronized (store) {
            com.google.gson.JsonArray imgs = new com.google.gson.JsonArray();
            for (int i = 0; i < images; i++) {
                String key = store.putFile("block.png", "image/png", MoreCalls.png("3c8ee9", 32, 32));
                imgs.add(J.obj("img", key, "imgUrl", getBaseUrl() + "/files/" + key));
            }
            JsonObject f = J.obj("id", store.newId(), "name", name, "description", description, "showModel", showModel,
                    "imgs", imgs);
            store.seller(phone).fragments.add(f);
            return J.s(f, "id");
        }
    }

    /** The seller's sessions expire (as when signed out elsewhere): later calls with them get 401. */
    public void endSessions(String phone) {
        synchronized (store) {
            String id = store.seller(phone).id();
            store.sessions.values().removeIf(id::equals);
        }
    }


    /** The shop's categories in their order (CategoryVO fields, productCount counted). */
    public List<JsonObject> categories(String phone) {
        synchronized (store) {
            List<JsonObject> out = new ArrayList<>();
            store.seller(phone).categories.forEach(c -> out.add(store.categoryView(store.seller(phone), c)));
            return out;
        }
    }

    /** The shop's tags (TagVO fields: id, tag). */
    public List<JsonObject> tags(String phone) {
        synchronized (store) {
            return ProductCalls.copy(store.seller(phone).tags);
        }
    }

    /** The postage rules as the postage call answers them. */
    public JsonObject postage(String phone) {
        synchronized (store) {
            return MoreCalls.postageView(store.seller(phone), store);
        }
    }

    /** Feedback and error reports received (name, contact, content, kind). */
    public List<JsonObject> feedback() {
        synchronized (store) {
            return new ArrayList<>(store.feedback);
        }
    }

    /** The bytes of an uploaded file, by the URL the server answered for it. */
    public byte[] uploaded(String url) {
        synchronized (store) {
            Store.Blob b = store.files.get(url.substring(url.lastIndexOf('/') + 1));
            return b == null ? null : b.bytes;
        }
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        BackendServer s = new BackendServer(port);
        s.start();
        System.out.println("HotShop backend stand-in on " + s.getBaseUrl());
    }
}
