// Stand-in for the HotShop backend API, which can't be had here: the state it keeps in memory (sellers, shops, products, orders...).
package com.torbeno.android.hotshop.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Everything the stand-in knows. Callers hold its lock (the frame does, per request). */
public final class Store {

    static final class Blob {
        final String type;
        final byte[] bytes;

        Blob(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    /** One seller: the user record and what the seller's shop holds. Records are JsonObjects with the VO field names. */
    public static final class Seller {
        public final JsonObject user;
        JsonObject shop;
        final Map<String, JsonObject> products = new LinkedHashMap<>();
        final List<JsonObject> categories = new ArrayList<>();
        final List<JsonObject> tags = new ArrayList<>();
        final Map<String, JsonObject> orders = new LinkedHashMap<>();
        /** The shop's own promotions (ActivityVO, type PRIVATE) and their products (activity id -> ActivityProductVO). */
        final List<JsonObject> activities = new ArrayList<>();
        final Map<String, Map<String, JsonObject>> activityProducts = new HashMap<>();
        /** Platform activities joined: activity id -> {reason, checkFlag, feedback}. */
        final Map<String, JsonObject> joins = new LinkedHashMap<>();
        final List<JsonObject> fragments = new ArrayList<>();
        /** Product id -> chosen fragment ids in order. */
        final Map<String, List<String>> productFragments = new HashMap<>();
        JsonObject postage;
        JsonObject bank;
        JsonObject alipay;
        int accountType;
        final List<JsonObject> deals = new ArrayList<>();
        /** Order id -> messages {from: buyer|seller, content, time, groupId}. */
        final Map<String, List<JsonObject>> messages = new LinkedHashMap<>();
        JsonObject styles;
        int orderSeq;
        final Map<String, Integer> visits = new HashMap<>();

        Seller(JsonObject user) {
            this.user = user;
        }

        public String id() {
            return J.s(user, "id");
        }

        public String phone() {
            return J.s(user, "phone");
        }
    }

    final Map<String, Seller> byPhone = new LinkedHashMap<>();
    final Map<String, Seller> byId = new HashMap<>();
    final Map<String, String> sessions = new HashMap<>();
    /** Phone -> the last SMS code made for it. */
    final Map<String, String> smsCodes = new HashMap<>();
    /** Phones whose register SMS code was verified. */
    final Map<String, String> verified = new HashMap<>();
    final Map<String, Blob> files = new HashMap<>();
    final List<JsonObject> platformActivities = new ArrayList<>();
    final List<JsonObject> assistant = new ArrayList<>();
    final List<JsonObject> feedback = new ArrayList<>();
    JsonObject upgrade;
    private final SecureRandom random = new SecureRandom();
    private long next = 1000;
    private JsonArray zones;
    private JsonArray banks;

    public String newId() {
        return String.valueOf(++next);
    }

    static long now() {
        return System.currentTimeMillis();
    }

    // ---------------------------------------------------------------- data files

    /** Provinces with their cities: [{id, name, parentId, children:[...]}]. */
    JsonArray zones() {
        if (zones == null) {
            zones = J.resource("zones.json").getAsJsonArray();
        }
        return zones;
    }

    JsonArray banks() {
        if (banks == null) {
            banks = J.resource("banks.json").getAsJsonArray();
        }
        return banks;
    }

    /** The country's id: its children are the provinces (ShopAreaActivity asks for zone "1"). */
    static final String COUNTRY = "1";

    /** The zones under a parent id ("1", the country, or "0"/empty = the provinces), without their children lists. */
    List<JsonObject> zoneChildren(String parentId) {
        List<JsonObject> out = new ArrayList<>();
        boolean top = parentId == null || parentId.isEmpty() || "0".equals(parentId) || COUNTRY.equals(parentId);
        for (JsonElement p : zones()) {
            JsonObject prov = p.getAsJsonObject();
            if (top) {
                out.add(zone(prov, COUNTRY));
            } else if (parentId.equals(J.s(prov, "id"))) {
                for (JsonElement c : J.a(prov, "children")) {
                    out.add(zone(c.getAsJsonObject(), J.s(prov, "id")));
                }
            }
        }
        return out;
    }

    private static JsonObject zone(JsonObject z, String parentId) {
        return J.obj("id", J.s(z, "id"), "name", J.s(z, "name"), "parentId", parentId, "zoneTag", J.s(z, "zoneTag"));
    }

    String zoneName(String id) {
        for (JsonElement p : zones()) {
            JsonObject prov = p.getAsJsonObject();
            if (String.valueOf(id).equals(J.s(prov, "id"))) {
                return J.s(prov, "name");
            }
            for (JsonElement c : J.a(prov, "children")) {
                if (String.valueOf(id).equals(J.s(c.getAsJsonObject(), "id"))) {
                    return J.s(c.getAsJsonObject(), "name");
                }
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- sellers and sessions

    String smsCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        return code;
    }

    Seller newSeller(String phone, String pwd) {
        JsonObject u = J.obj("id", newId(), "phone", phone, "passwd", pwd, "hasPwd", true);
        Seller s = new Seller(u);
        byPhone.put(phone, s);
        byId.put(J.s(u, "id"), s);
        return s;
    }

    Seller seller(String phone) {
        Seller s = byPhone.get(phone);
        if (s == null) {
            throw new IllegalArgumentException("no seller with phone " + phone);
        }
        return s;
    }

    String newSession(Seller s) {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        sessions.put(sb.toString(), s.id());
        return sb.toString();
    }

    Seller bySession(String token) {
        String uid = token == null ? null : sessions.get(token);
        return uid == null ? null : byId.get(uid);
    }

    /** The user as the app reads it (UserInfoVO), with the shop's address when there is one. */
    JsonObject userView(Seller s) {
        JsonObject u = s.user.deepCopy();
        if (s.shop != null) {
            u.addProperty("shopUrl", J.s(s.shop, "shopUrl"));
        }
        return u;
    }

    // ---------------------------------------------------------------- shop

    /** The seller's shop, made on first use (a new seller's shop is opened when the app first asks for it). */
    JsonObject shopOf(Seller s) {
        if (s.shop == null) {
            String id = newId();
            s.shop = J.obj("id", id, "ownerId", s.id(), "name", "", "description", "", "bulletin", "", "wechat", "",
                    "status", "ACTIVE", "danbao", false, "fragmentStatus", false, "commisionRate", 0,
                    "postageStatus", false, "postage", 0, "createdAt", now(), "updatedAt", now(),
                    "shopUrl", "http://127.0.0.1/s/" + id, "thirdCommissions", J.arr(List.of(J.obj("thirdId", "1",
                    "thirdPartner", "合作推广平台", "auditSts", "UNAUDIT", "commissionRate", 0))));
        }
        return s.shop;
    }

    /** The shop with its counts computed from the stored products and orders (ShopVO). */
    JsonObject shopView(Seller s, String baseUrl) {
        JsonObject shop = shopOf(s).deepCopy();
        shop.addProperty("shopUrl", baseUrl + "/s/" + J.s(shop, "id"));
        int[] p = new int[4];
        for (JsonObject prod : s.products.values()) {
            String st = J.s(prod, "status");
            if ("DRAFT".equals(st)) {
                p[0]++;
            } else if ("FORSALE".equals(st)) {
                p[1]++;
            } else if ("ONSALE".equals(st)) {
                p[2]++;
            } else if ("INSTOCK".equals(st)) {
                p[3]++;
            }
        }
        shop.addProperty("countDraft", p[0]);
        shop.addProperty("countForsale", p[1]);
        shop.addProperty("countOnsale", p[2]);
        shop.addProperty("countOutofstock", p[3]);
        Map<String, Integer> byStatus = new HashMap<>();
        for (JsonObject o : s.orders.values()) {
            byStatus.merge(J.s(o, "status"), 1, Integer::sum);
        }
        shop.addProperty("countOfOrderSubmitted", byStatus.getOrDefault("SUBMITTED", 0));
        shop.addProperty("countOfOrderPaid", byStatus.getOrDefault("PAID", 0));
        shop.addProperty("countOfOrderShipped", byStatus.getOrDefault("SHIPPED", 0));
        shop.addProperty("countOfOrderSuccess", byStatus.getOrDefault("SUCCESS", 0));
        shop.addProperty("countOfOrderClose", byStatus.getOrDefault("CLOSED", 0));
        if (s.postage != null) {
            shop.add("postageStatus", s.postage.get("postageStatus"));
            shop.add("postage", s.postage.get("postage"));
        }
        return shop;
    }

    // ---------------------------------------------------------------- products

    JsonObject addProduct(Seller s, String name, double price, int amount, String status) {
        JsonObject p = J.obj("id", newId(), "name", name, "description", name, "price", price, "amount", amount,
                "sales", 0, "status", status, "shopId", J.s(shopOf(s), "id"), "userId", s.id(),
                "createdAt", now(), "updatedAt", now(), "imgs", new JsonArray(), "skus", new JsonArray(),
                "tags", new JsonArray(), "recommend", false, "delayed", 0, "delayAt", 0);
        // one default SKU holding the price and stock, as the app saves a product without SKUs
        p.getAsJsonArray("skus").add(J.obj("id", newId(), "spec", "无", "price", price, "amount", amount));
        if ("ONSALE".equals(status)) {
            p.addProperty("onsaleAt", now());
        } else if ("INSTOCK".equals(status)) {
            p.addProperty("instockAt", now());
        }
        s.products.put(J.s(p, "id"), p);
        return p;
    }

    JsonObject product(Seller s, String id) {
        JsonObject p = id == null ? null : s.products.get(id);
        if (p == null) {
            throw Call.refuse(404, "商品不存在");
        }
        return p;
    }

    /** The product as the app reads it (ProductVO): with its category, url and chosen fragments. */
    JsonObject productView(Seller s, JsonObject p, String baseUrl) {
        JsonObject v = p.deepCopy();
        v.addProperty("productUrl", baseUrl + "/p/" + J.s(p, "id"));
        String cat = J.s(p, "categoryId");
        for (JsonObject c : s.categories) {
            if (J.s(c, "id").equals(cat)) {
                v.add("category", categoryView(s, c));
            }
        }
        JsonArray frs = new JsonArray();
        for (String fid : s.productFragments.getOrDefault(J.s(p, "id"), List.of())) {
            for (JsonObject f : s.fragments) {
                if (J.s(f, "id").equals(fid)) {
                    frs.add(f.deepCopy());
                }
            }
        }
        v.add("fragments", frs);
        boolean free = false;
        if (s.postage != null) {
            for (JsonElement g : J.a(s.postage, "freeShippingGoods")) {
                free |= g.getAsString().equals(J.s(p, "id"));
            }
        }
        v.addProperty("freePostage", free);
        return v;
    }

    JsonObject categoryView(Seller s, JsonObject c) {
        JsonObject v = c.deepCopy();
        int n = 0;
        for (JsonObject p : s.products.values()) {
            if (J.s(c, "id").equals(J.s(p, "categoryId"))) {
                n++;
            }
        }
        v.addProperty("productCount", n);
        v.addProperty("deletable", n == 0);
        return v;
    }

    // ---------------------------------------------------------------- orders (buyer side)

    JsonObject placeOrder(Seller s, String productId, int amount, String buyerName, String buyerPhone, String address) {
        JsonObject p = product(s, productId);
        if (!"ONSALE".equals(J.s(p, "status"))) {
            throw new IllegalStateException("product " + productId + " is not on sale");
        }
        if (amount <= 0 || amount > J.l(p, "amount")) {
            throw new IllegalStateException("not enough stock for " + amount);
        }
        BigDecimal goods = BigDecimal.valueOf(J.d(p, "price")).multiply(BigDecimal.valueOf(amount))
                .setScale(2, RoundingMode.HALF_UP);
        // the first SKU with enough stock is the one bought
        JsonObject sku = null;
        for (JsonElement e : J.a(p, "skus")) {
            if (sku == null && J.l(e.getAsJsonObject(), "amount") >= amount) {
                sku = e.getAsJsonObject();
            }
        }
        if (sku != null) {
            sku.addProperty("amount", J.l(sku, "amount") - amount);
            goods = BigDecimal.valueOf(J.d(sku, "price")).multiply(BigDecimal.valueOf(amount))
                    .setScale(2, RoundingMode.HALF_UP);
        }
        BigDecimal postage = BigDecimal.ZERO.setScale(2);
        if (s.postage != null && J.b(s.postage, "postageStatus")) {
            boolean free = false;
            for (JsonElement g : J.a(s.postage, "freeShippingGoods")) {
                free |= g.getAsString().equals(productId);
            }
            double over = J.d(s.postage, "freeShippingPrice");
            if (over > 0 && goods.doubleValue() >= over) {
                free = true;
            }
            if (!free) {
                postage = BigDecimal.valueOf(J.d(s.postage, "postage")).setScale(2, RoundingMode.HALF_UP);
            }
        }
        String spec = sku == null || J.s(sku, "spec") == null ? "" : J.s(sku, "spec");
        String id = newId();
        JsonObject item = J.obj("id", newId(), "productId", productId, "productName", J.s(p, "name"),
                "productImgUrl", J.s(p, "imgUrl"), "productImg", J.s(p, "img"), "amount", amount,
                "price", sku == null ? J.d(p, "price") : J.d(sku, "price"), "skuId", sku == null ? null : J.s(sku, "id"),
                "skuStr", spec, "spec", spec, "createdAt", now());
        JsonObject addr = J.obj("orderId", id, "consignee", buyerName, "phone", buyerPhone, "street", address,
                "zoneId", "", "weixinId", "");
        JsonObject o = J.obj("id", id, "orderNo", "HS" + id, "seq", 0, "status", "SUBMITTED", "shopId",
                J.s(shopOf(s), "id"), "sellerId", s.id(), "buyerId", "b" + buyerPhone, "buyerName", buyerName,
                "buyerPhone", buyerPhone, "createdAt", now(), "updatedAt", now(), "imgUrl", J.s(p, "imgUrl"),
                "orderAddress", addr, "addressDetails", address, "goodsFee", goods, "logisticsFee", postage,
                "totalFee", goods.add(postage), "paidFee", 0, "refundGoodsFee", 0, "refundLogisticsFee", 0,
                "orderItems", J.arr(List.of(item)), "items", J.arr(List.of(item.deepCopy())));
        s.orders.put(id, o);
        p.addProperty("amount", J.l(p, "amount") - amount);
        if (J.l(p, "amount") <= 0) {
            p.addProperty("status", "INSTOCK");
            p.addProperty("instockAt", now());
        }
        return o;
    }

    JsonObject order(Seller s, String id) {
        JsonObject o = id == null ? null : s.orders.get(id);
        if (o == null) {
            throw Call.refuse(404, "订单不存在");
        }
        return o;
    }

    void payOrder(Seller s, String orderId) {
        JsonObject o = order(s, orderId);
        if (!"SUBMITTED".equals(J.s(o, "status"))) {
            throw new IllegalStateException("order " + orderId + " is " + J.s(o, "status"));
        }
        o.addProperty("status", "PAID");
        o.addProperty("seq", ++s.orderSeq);
        o.addProperty("paidAt", now());
        o.add("paidFee", o.get("totalFee"));
        JsonObject p = s.products.get(J.s(J.a(o, "orderItems").get(0).getAsJsonObject(), "productId"));
        if (p != null) {
            p.addProperty("sales", J.l(p, "sales") + J.l(J.a(o, "orderItems").get(0).getAsJsonObject(), "amount"));
        }
    }

    void confirmOrder(Seller s, String orderId) {
        JsonObject o = order(s, orderId);
        if (!"SHIPPED".equals(J.s(o, "status"))) {
            throw new IllegalStateException("order " + orderId + " is " + J.s(o, "status"));
        }
        o.addProperty("status", "SUCCESS");
        o.addProperty("succeedAt", now());
        BigDecimal income = BigDecimal.valueOf(J.d(o, "totalFee"))
                .subtract(BigDecimal.valueOf(J.d(o, "refundGoodsFee")))
                .subtract(BigDecimal.valueOf(J.d(o, "refundLogisticsFee"))).setScale(2, RoundingMode.HALF_UP);
        s.deals.add(0, J.obj("date", now(), "fee", income, "title", "订单收入", "memo", "订单 " + J.s(o, "orderNo"),
                "orderId", orderId));
    }

    void closeOrder(Seller s, String orderId) {
        JsonObject o = order(s, orderId);
        if (!"SUBMITTED".equals(J.s(o, "status"))) {
            throw new IllegalStateException("order " + orderId + " is " + J.s(o, "status"));
        }
        o.addProperty("status", "CLOSED");
        o.addProperty("closedAt", now());
        JsonObject item = J.a(o, "items").get(0).getAsJsonObject();
        JsonObject p = s.products.get(J.s(item, "productId"));
        if (p != null) {
            p.addProperty("amount", J.l(p, "amount") + J.l(item, "amount"));
            for (JsonElement e : J.a(p, "skus")) {
                if (J.s(e.getAsJsonObject(), "id").equals(J.s(item, "skuId"))) {
                    e.getAsJsonObject().addProperty("amount", J.l(e.getAsJsonObject(), "amount") + J.l(item, "amount"));
                }
            }
        }
    }

    void addOrderMessage(Seller s, String orderId, String content, boolean fromBuyer) {
        JsonObject o = order(s, orderId);
        List<JsonObject> list = s.messages.computeIfAbsent(J.s(o, "id"), k -> new ArrayList<>());
        list.add(J.obj("id", newId(), "from", fromBuyer ? "buyer" : "seller", "content", content, "time", now(),
                "read", !fromBuyer));
    }

    // ---------------------------------------------------------------- platform

    String addAssistantMessage(String title, String url) {
        String id = newId();
        assistant.add(0, J.obj("id", id, "title", title, "intro", title, "URL", url, "url", url, "icon", "",
                "createdAt", now()));
        return id;
    }

    String addPlatformActivity(String name, long start, long end, double discount, String baseUrl) {
        String id = newId();
        platformActivities.add(J.obj("id", id, "name", name, "type", "PUBLIC", "startTime", start, "endTime", end,
                "applyStartTime", now(), "applyEndTime", start, "discount", discount, "preferentialType", 1,
                "createdAt", now(), "updatedAt", now(), "details", name, "status", status(start, end),
                "url", baseUrl + "/activity/rules/" + id));
        return id;
    }

    static String status(long start, long end) {
        long now = now();
        return now < start ? "NOT_STARTED" : now > end ? "CLOSED" : "IN_PROGRESS";
    }

    void offerUpgrade(int versionCode, String versionName, byte[] apk, boolean force, String msg, String baseUrl) {
        String name = "hotshop-" + versionCode + ".apk";
        files.put(name, new Blob("application/vnd.android.package-archive", apk));
        upgrade = J.obj("name", versionName, "url", baseUrl + "/files/" + name, "forceUpdate", force, "msg", msg,
                "clientVersion", versionCode, "md5", md5(apk), "fileSize", apk.length, "os", "android",
                "osMinVer", "1");
    }

    static String md5(byte[] b) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(b)) {
                sb.append(String.format("%02x", x));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Stores bytes and returns the name they are served under (/files/NAME). */
    String putFile(String fileName, String type, byte[] bytes) {
        String ext = fileName != null && fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')) : "";
        String name = newId() + ext;
        files.put(name, new Blob(type == null ? "application/octet-stream" : type, bytes));
        return name;
    }
}
