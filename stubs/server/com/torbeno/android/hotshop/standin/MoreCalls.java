// Stand-in for the HotShop backend API, which can't be had here: uploads, statistics, income, postage, promotions, content blocks, messages.
package com.torbeno.android.hotshop.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/** BankUrls, the postage calls, ActivityUrls, FragmentUrls, MessageUrls, uploads and the shop statistics. */
final class MoreCalls {

    private MoreCalls() {
    }

    static void register(BackendServer s, Store st) {
        income(s, st);
        postage(s, st);
        activities(s, st);
        fragments(s, st);
        messages(s, st);
        // The home calls: the seller's products on sale (HProductVO) and a home page made of them (HomeVO).
        s.on("/home/products", true, c -> homeProducts(c, st));
        s.on("/home/activity", true, c -> {
            List<JsonObject> cats = new ArrayList<>();
            for (JsonObject x : c.seller().categories) {
                cats.add(J.obj("id", J.s(x, "id"), "name", J.s(x, "name"), "taxonomy", "SHOP"));
            }
            return J.obj("posters", new JsonArray(), "products", homeProducts(c, st), "categories", cats);
        });
        s.on("/p/", false, c -> {
            for (Store.Seller x : st.byPhone.values()) {
                JsonObject p = x.products.get(c.tail);
                if (p != null) {
                    return Pages.page(J.s(p, "name"), "<p>￥" + J.d(p, "price") + "</p><p>"
                            + Pages.esc(J.s(p, "description")) + "</p>");
                }
            }
            return Pages.page("商品不存在", "");
        });
    }

    private static List<JsonObject> homeProducts(Call c, Store st) {
        List<JsonObject> out = new ArrayList<>();
        List<JsonObject> onsale = ProductCalls.select(c.seller(), "ONSALE");
        onsale.sort(J.byNum("onsaleAt", true));
        for (JsonObject p : onsale) {
            JsonObject v = st.productView(c.seller(), p, c.baseUrl);
            v.add("url", v.get("productUrl"));
            v.remove("category");
            v.remove("fragments");
            out.add(v);
        }
        return out;
    }

    // ---------------------------------------------------------------- uploads and images

    /** Stores each uploaded file; answers [{id (the key the app sends back), url (served here)}]. */
    static Object upload(Call c, Store st) {
        if (c.uploads.isEmpty()) {
            throw Call.refuse(400, "没有上传文件");
        }
        List<JsonObject> out = new ArrayList<>();
        for (Call.Upload u : c.uploads) {
            if (u.bytes.length == 0) {
                throw Call.refuse(400, "文件为空");
            }
            String key = st.putFile(u.fileName, u.contentType, u.bytes);
            String url = c.url("/files/" + key);
            out.add(J.obj("id", key, "url", url, "img", key, "imgUrl", url, "newUrl", url, "belong", c.p("belong")));
        }
        return out;
    }

    /**
     * An image reference the app sends (an upload key, or a URL the server answered for one): {key, url}. A
     * reference to nothing uploaded here is refused; an outside http address is kept as it is.
     */
    static String[] image(Call c, String ref) {
        String key = ref.contains("/") ? ref.substring(ref.lastIndexOf('/') + 1) : ref;
        int q = key.indexOf('?');
        if (q >= 0) {
            key = key.substring(0, q);
        }
        if (c.store.files.containsKey(key)) {
            return new String[] {key, c.url("/files/" + key)};
        }
        if (ref.startsWith("http") && !ref.startsWith(c.baseUrl)) {
            return new String[] {ref, ref};
        }
        throw Call.refuse(400, "图片未上传: " + ref);
    }

    /** Solid-colour banners for the decoration screen, made once (GetDefaultShopPicResp: imgKey, imgUrl, selectFlag). */
    static Object banners(Call c, Store st) {
        String[] colours = {"e94e3c", "3c8ee9", "47b35a"};
        List<JsonObject> out = new ArrayList<>();
        String current = J.s(st.shopOf(c.seller()), "banner");
        for (String hex : colours) {
            String key = "banner-" + hex + ".png";
            if (!st.files.containsKey(key)) {
                st.files.put(key, new Store.Blob("image/png", png(hex, 64, 24)));
            }
            out.add(J.obj("imgKey", key, "imgUrl", c.url("/files/" + key), "selectFlag", key.equals(current)));
        }
        return out;
    }

    static byte[] png(String hex, int w, int h) {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        int rgb = new Color(Integer.parseInt(hex, 16)).getRGB();
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                img.setRGB(x, y, rgb);
            }
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The shop's web page; each view counts as a visit for the statistics. */
    static Object shopPage(Store st, String shopId) {
        for (Store.Seller x : st.byPhone.values()) {
            if (x.shop != null && shopId.equals(J.s(x.shop, "id"))) {
                x.visits.merge(LocalDate.now().toString(), 1, Integer::sum);
                StringBuilder b = new StringBuilder("<p>" + Pages.esc(J.s(x.shop, "description")) + "</p><ul>");
                for (JsonObject p : x.products.values()) {
                    if ("ONSALE".equals(J.s(p, "status"))) {
                        b.append("<li>").append(Pages.esc(J.s(p, "name"))).append(" ￥").append(J.d(p, "price"))
                                .append("</li>");
                    }
                }
                JsonObject style = x.styles == null ? new JsonObject() : x.styles;
                b.append("</ul><script>window.setShopStyle=function(s){document.body.style.color=s.fontColor||'';"
                        + "document.body.style.background=s.backgroundColor||'';};window.setShopStyle(")
                        .append(J.GSON.toJson(style).replace("</", "<\\/")).append(");</script>");
                return Pages.page(J.s(x.shop, "name"), b.toString());
            }
        }
        return Pages.page("店铺不存在", "");
    }

    // ---------------------------------------------------------------- statistics

    /** ShopDataVO: orders to dispatch (PAID) and to pay (SUBMITTED); today's and yesterday's paid orders, visits, income. */
    static Object statistics(Store.Seller s, Store st) {
        int paid = 0;
        int submitted = 0;
        LocalDate today = LocalDate.now();
        Map<LocalDate, double[]> days = new LinkedHashMap<>();
        days.put(today, new double[2]);
        days.put(today.minusDays(1), new double[2]);
        for (JsonObject o : s.orders.values()) {
            String status = J.s(o, "status");
            if ("PAID".equals(status)) {
                paid++;
            } else if ("SUBMITTED".equals(status)) {
                submitted++;
            }
            if (J.l(o, "paidAt") > 0) {
                LocalDate d = java.time.Instant.ofEpochMilli(J.l(o, "paidAt")).atZone(ZoneId.systemDefault())
                        .toLocalDate();
                double[] v = days.get(d);
                if (v != null) {
                    v[0]++;
                    v[1] += J.d(o, "totalFee");
                }
            }
        }
        JsonObject out = J.obj("orderShipped", paid, "orderSubmitted", submitted);
        String[] names = {"today", "yesterday"};
        int i = 0;
        for (Map.Entry<LocalDate, double[]> e : days.entrySet()) {
            out.add(names[i++], J.obj("order", (int) e.getValue()[0], "deal", OrderCalls.money(e.getValue()[1]),
                    "visitors", s.visits.getOrDefault(e.getKey().toString(), 0)));
        }
        return out;
    }

    // ---------------------------------------------------------------- income

    private static void income(BackendServer s, Store st) {
        s.on("/bank/list", false, c -> st.banks());
        s.on("/bank/sms/send", true, c -> {
            st.smsCode(c.seller().phone());
            return true;
        });
        s.on("/bank/account/mine", true, c -> incomeMain(c.seller()));
        s.on("/bank/deal/history", true, c -> J.page(c.seller().deals, c.i("page", 0), c.i("size", 10)));
        s.on("/bank/account/type", true, c -> {
            int type = c.i("type", -1);
            Store.Seller x = c.seller();
            if (type == 1 && x.bank == null || type == 2 && x.alipay == null) {
                throw Call.refuse(404, "请先添加该账户");
            }
            if (type != 1 && type != 2) {
                throw Call.refuse(400, "账户类型不正确");
            }
            x.accountType = type;
            return true;
        });
        s.on("/bank/alipay/save", true, c -> {
            Store.Seller x = c.seller();
            String account = c.need("account");
            String name = c.need("name");
            smsCheck(c, st, x.alipay != null);
            x.alipay = J.obj("id", x.alipay == null ? st.newId() : J.s(x.alipay, "id"), "account", account, "name", name);
            if (x.accountType == 0) {
                x.accountType = 2;
            }
            return x.alipay.deepCopy();
        });
        s.on("/bank/card/save", true, c -> {
            Store.Seller x = c.seller();
            String name = c.need("accountName");
            String number = c.need("accountNumber");
            String bank = c.need("openingBank");
            String idCard = c.need("idCardNum");
            if (name.length() < 2 || name.length() > 64) {
                throw Call.refuse(400, "开户名长度不正确");
            }
            if (!number.matches("\\d{6,30}")) {
                throw Call.refuse(400, "银行卡号不正确");
            }
            if (!idCard.matches("\\d{17}[\\dXx]|\\d{15}")) {
                throw Call.refuse(400, "身份证号不正确");
            }
            smsCheck(c, st, x.bank != null);
            long now = Store.now();
            x.bank = J.obj("id", x.bank == null ? st.newId() : J.s(x.bank, "id"), "accountName", name, "accountNumber",
                    number, "openingBank", bank, "idCardNum", idCard, "createdAt",
                    x.bank == null ? now : J.l(x.bank, "createdAt"), "updatedAt", now);
            x.user.addProperty("name", name);
            x.user.addProperty("idCardNum", idCard);
            if (x.accountType == 0) {
                x.accountType = 1;
            }
            return bankView(x);
        });
    }

    /** A code sent is always checked; changing an existing account needs one. */
    private static void smsCheck(Call c, Store st, boolean changing) {
        String code = c.p("smsCode");
        if (code == null && !changing) {
            return;
        }
        if (code == null) {
            throw Call.refuse(400, "请输入验证码");
        }
        if (!code.equals(st.smsCodes.get(c.seller().phone()))) {
            throw Call.refuse(403, "验证码错误");
        }
        st.smsCodes.remove(c.seller().phone());
    }

    private static JsonObject bankView(Store.Seller x) {
        if (x.bank == null) {
            return null;
        }
        JsonObject b = x.bank.deepCopy();
        JsonObject m = incomeNumbers(x);
        b.add("validBalance", m.get("balance"));
        b.add("lockMoney", m.get("warrant"));
        return b;
    }

    private static JsonObject incomeNumbers(Store.Seller x) {
        BigDecimal total = BigDecimal.ZERO.setScale(2);
        for (JsonObject d : x.deals) {
            total = total.add(OrderCalls.money(J.d(d, "fee")));
        }
        BigDecimal warrant = BigDecimal.ZERO.setScale(2);
        for (JsonObject o : x.orders.values()) {
            String st = J.s(o, "status");
            if ("PAID".equals(st) || "SHIPPED".equals(st)) {
                warrant = warrant.add(OrderCalls.money(J.d(o, "totalFee") - J.d(o, "refundGoodsFee")
                        - J.d(o, "refundLogisticsFee")));
            }
        }
        return J.obj("addUpIncome", total, "balance", total, "warrant", warrant, "withdraw", BigDecimal.ZERO.setScale(2));
    }

    /** IncomeMainVO: the four amounts from completed and pending orders, and the chosen account. */
    static JsonObject incomeMain(Store.Seller x) {
        JsonObject m = incomeNumbers(x);
        m.addProperty("type", x.accountType);
        if (x.bank != null) {
            m.add("mineBank", bankView(x));
        }
        if (x.alipay != null) {
            m.add("mineAlipay", x.alipay.deepCopy());
        }
        return m;
    }

    // ---------------------------------------------------------------- postage

    private static void postage(BackendServer s, Store st) {
        s.on("/shop/postage", true, c -> postageView(c.seller(), st));
        s.on("/shop/postage/zones", true, c -> {
            Map<String, JsonArray> tags = new LinkedHashMap<>();
            for (JsonElement e : st.zones()) {
                JsonObject p = e.getAsJsonObject();
                tags.computeIfAbsent(J.s(p, "zoneTag"), k -> new JsonArray())
                        .add(J.obj("id", J.s(p, "id"), "name", J.s(p, "name"), "parentId", Store.COUNTRY));
            }
            List<JsonObject> out = new ArrayList<>();
            tags.forEach((k, v) -> out.add(J.obj("zoneTag", k, "zones", v)));
            return out;
        });
        // Stores what UpdatePostageReq sends, spelled as it spells it, and answers true. A field not sent keeps its
        // stored value: clearing is sent as markers (free price -1, goods ["delete"], one rule with poatage -1).
        s.on("/shop/postage/update", true, c -> {
            JsonObject t = c.tree();
            JsonObject old = postageView(c.seller(), st);
            Boolean on = c.b("postageStatus");
            String charge = c.p("postage");
            if (Boolean.TRUE.equals(on) && charge == null) {
                throw Call.refuse(400, "请填写邮费");
            }
            JsonObject p = J.obj("shopId", J.s(st.shopOf(c.seller()), "id"), "postageStatus", Boolean.TRUE.equals(on),
                    "postage", charge == null ? old.get("postage") : OrderCalls.money(c.d("postage", 0)));
            double free = c.p("freeShippingPrice") == null ? J.d(old, "freeShippingPrice") : c.d("freeShippingPrice", -1);
            p.addProperty("freeShippingPrice", OrderCalls.money(free));
            JsonArray goods = new JsonArray();
            for (String g : c.list("freeShippingGoods")) {
                if (!"delete".equals(g)) {
                    goods.add(g);
                }
            }
            p.add("freeShippingGoods", c.list("freeShippingGoods").isEmpty() ? J.a(old, "freeShippingGoods") : goods);
            JsonArray rules = new JsonArray();
            for (JsonElement e : J.a(t, "customizedPostage")) {
                if (!e.isJsonObject()) {
                    continue;
                }
                JsonObject r = e.getAsJsonObject();
                JsonArray areas = J.a(r, "areas");
                double fee = J.d(r, "poatage");
                if (areas.size() == 0) {
                    continue;
                }
                if (fee < 0) {
                    throw Call.refuse(400, "请填写地区邮费");
                }
                rules.add(J.obj("poatage", fee, "areas", areas));
            }
            p.add("customizedPostage", J.a(t, "customizedPostage").size() == 0 ? J.a(old, "customizedPostage") : rules);
            c.seller().postage = p;
            JsonObject shop = st.shopOf(c.seller());
            shop.add("postageStatus", p.get("postageStatus"));
            shop.add("postage", p.get("postage"));
            return true;
        });
    }

    static JsonObject postageView(Store.Seller x, Store st) {
        if (x.postage == null) {
            return J.obj("shopId", J.s(st.shopOf(x), "id"), "postageStatus", false, "postage", 0,
                    "freeShippingPrice", -1, "freeShippingGoods", new JsonArray(), "customizedPostage", new JsonArray());
        }
        return x.postage.deepCopy();
    }

    // ---------------------------------------------------------------- promotions

    private static void activities(BackendServer s, Store st) {
        s.on("/activity/list", true, c -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject a : c.seller().activities) {
                out.add(activityView(c.seller(), a));
            }
            for (JsonObject a : st.platformActivities) {
                out.add(activityView(c.seller(), a));
            }
            out.sort(J.byNum("startTime", true));
            return J.page(out, c.i("page", 0), c.i("size", 20));
        });
        s.on("/activity/rules/", false, c -> {
            JsonObject a = platform(st, c.tail);
            ZoneId zone = ZoneId.systemDefault();
            return Pages.page(J.s(a, "name") + " 活动规则", "<p>活动时间："
                    + java.time.Instant.ofEpochMilli(J.l(a, "startTime")).atZone(zone).toLocalDate() + " 至 "
                    + java.time.Instant.ofEpochMilli(J.l(a, "endTime")).atZone(zone).toLocalDate() + "</p><p>折扣："
                    + J.d(a, "discount") * 10 + " 折</p><p>" + Pages.esc(J.s(a, "details")) + "</p>");
        });
        s.on("/activity/save", true, c -> saveActivity(c, st, null));
        s.on("/activity/update", true, c -> saveActivity(c, st, own(c, c.need("id"))));
        s.on("/activity/delete", true, c -> {
            JsonObject a = own(c, c.need("id"));
            if (!"NOT_STARTED".equals(Store.status(J.l(a, "startTime"), J.l(a, "endTime")))) {
                throw Call.refuse(400, "活动已开始，不能删除");
            }
            c.seller().activities.remove(a);
            c.seller().activityProducts.remove(J.s(a, "id"));
            return true;
        });
        s.on("/activity/detail", true, c -> {
            JsonObject a = any(c, st, c.need("id"));
            JsonObject join = c.seller().joins.get(J.s(a, "id"));
            JsonArray products = new JsonArray();
            for (JsonObject p : c.seller().activityProducts.getOrDefault(J.s(a, "id"), Map.of()).values()) {
                products.add(J.obj("id", J.s(p, "id"), "name", J.s(p, "name"), "imgUrl", J.s(p, "imgUrl"), "price",
                        J.d(p, "price"), "amount", J.l(p, "amount"), "sales", J.l(p, "sales"), "isJoin", 1,
                        "checkFlag", join == null ? 0 : J.l(join, "checkFlag"), "preferentialType",
                        J.s(a, "preferentialType"), "preferentialDiscount", J.d(p, "discount"),
                        "preferentialReductionPrice", J.d(p, "reduction")));
            }
            return List.of(J.obj("activityVO", activityView(c.seller(), a), "activityCheck",
                    J.obj("feedback", join == null ? null : J.s(join, "feedback"), "products", products)));
        });
        s.on("/activity/product/list", true, c -> {
            JsonObject a = any(c, st, c.need("id"));
            return new ArrayList<>(c.seller().activityProducts.getOrDefault(J.s(a, "id"), Map.of()).values());
        });
        s.on("/activity/product/available", true, c -> {
            JsonObject a = any(c, st, c.need("id"));
            Map<String, JsonObject> in = c.seller().activityProducts.getOrDefault(J.s(a, "id"), Map.of());
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : ProductCalls.select(c.seller(), "ONSALE")) {
                if (!in.containsKey(J.s(p, "id"))) {
                    out.add(activityProduct(a, p, 0));
                }
            }
            return J.page(out, c.i("page", 0), c.i("size", 20));
        });
        s.on("/activity/product/add", true, c -> {
            JsonObject a = any(c, st, c.need("id"));
            Map<String, JsonObject> in = c.seller().activityProducts.computeIfAbsent(J.s(a, "id"),
                    k -> new LinkedHashMap<>());
            for (JsonElement e : J.a(c.tree(), "products")) {
                JsonObject r = e.getAsJsonObject();
                JsonObject p = st.product(c.seller(), J.s(r, "productId"));
                double reduction = J.d(r, "reduction");
                if (r.has("reduction") && (reduction <= 0 || reduction >= J.d(p, "price"))) {
                    throw Call.refuse(400, "减价须大于0且小于商品价格");
                }
                JsonObject ap = activityProduct(a, p, 1);
                ap.addProperty("reduction", reduction);
                if (r.has("discount")) {
                    ap.addProperty("discount", J.d(r, "discount"));
                }
                if (r.has("activityAmount")) {
                    ap.addProperty("activityAmount", J.l(r, "activityAmount"));
                }
                in.put(J.s(p, "id"), ap);
            }
            return true;
        });
        s.on("/activity/product/remove", true, c -> {
            JsonObject a = any(c, st, c.need("id"));
            Map<String, JsonObject> in = c.seller().activityProducts.getOrDefault(J.s(a, "id"), new LinkedHashMap<>());
            for (String id : c.list("productIds")) {
                in.remove(id);
            }
            return true;
        });
        s.on("/activity/join", true, c -> {
            JsonObject a = platform(st, c.need("id"));
            String reason = c.need("reason");
            if (c.seller().activityProducts.getOrDefault(J.s(a, "id"), Map.of()).isEmpty()) {
                throw Call.refuse(400, "请先选择参加活动的商品");
            }
            c.seller().joins.put(J.s(a, "id"), J.obj("reason", reason, "checkFlag", 2, "createdAt", Store.now()));
            return true;
        });
        s.on("/activity/unjoin", true, c -> {
            JsonObject a = platform(st, c.need("id"));
            if (c.seller().joins.remove(J.s(a, "id")) == null) {
                throw Call.refuse(400, "尚未报名该活动");
            }
            c.seller().activityProducts.remove(J.s(a, "id"));
            return true;
        });
    }

    private static JsonObject activityProduct(JsonObject a, JsonObject p, int joined) {
        return J.obj("id", J.s(p, "id"), "name", J.s(p, "name"), "imgUrl", J.s(p, "imgUrl"), "price", J.d(p, "price"),
                "marketPrice", J.d(p, "price"), "amount", J.l(p, "amount"), "sales", J.l(p, "sales"), "activityId",
                joined == 1 ? J.s(a, "id") : null, "discount", J.d(a, "discount"), "reduction", 0, "isJoin", joined, "isCustomJoin", joined,
                "activityAmount", J.l(p, "amount"));
    }

    private static JsonObject activityView(Store.Seller x, JsonObject a) {
        JsonObject v = a.deepCopy();
        v.addProperty("status", Store.status(J.l(a, "startTime"), J.l(a, "endTime")));
        v.addProperty("serverTime", Store.now());
        if ("PUBLIC".equals(J.s(a, "type"))) {
            JsonObject join = x.joins.get(J.s(a, "id"));
            v.addProperty("checkFlag", join == null ? 0 : J.l(join, "checkFlag"));
            if (join != null) {
                v.addProperty("reason", J.s(join, "reason"));
                v.addProperty("feedback", J.s(join, "feedback"));
            }
        }
        return v;
    }

    private static JsonObject own(Call c, String id) {
        return ProductCalls.find(c.seller().activities, id, "活动不存在");
    }

    private static JsonObject platform(Store st, String id) {
        return ProductCalls.find(st.platformActivities, id, "活动不存在");
    }

    private static JsonObject any(Call c, Store st, String id) {
        for (JsonObject a : c.seller().activities) {
            if (id.equals(J.s(a, "id"))) {
                return a;
            }
        }
        return platform(st, id);
    }

    private static Object saveActivity(Call c, Store st, JsonObject old) {
        if (old != null && !"NOT_STARTED".equals(Store.status(J.l(old, "startTime"), J.l(old, "endTime")))) {
            throw Call.refuse(400, "活动已开始，不能修改");
        }
        String name = c.need("name");
        long start = c.l("startTime", 0);
        long end = c.l("endTime", 0);
        int type = c.i("preferentialType", 1);
        double discount = c.d("discount", 0);
        if (start <= Store.now()) {
            throw Call.refuse(400, "开始时间须晚于当前时间");
        }
        if (end <= start) {
            throw Call.refuse(400, "结束时间须晚于开始时间");
        }
        if ((type == 1 || type == 2) && (discount <= 0 || discount >= 10)) {
            throw Call.refuse(400, "折扣须在0到10之间");
        }
        for (JsonObject a : c.seller().activities) {
            if (a != old && J.l(a, "startTime") < end && start < J.l(a, "endTime")) {
                throw Call.refuse(409, "与活动“" + J.s(a, "name") + "”时间冲突");
            }
        }
        JsonObject a = old != null ? old : J.obj("id", st.newId(), "type", "PRIVATE", "createdAt", Store.now(),
                "creatorId", c.seller().id(), "ownerName", J.s(st.shopOf(c.seller()), "name"), "checkFlag", 1);
        a.addProperty("name", name);
        a.addProperty("startTime", start);
        a.addProperty("endTime", end);
        a.addProperty("preferentialType", type);
        a.addProperty("discount", discount);
        a.addProperty("remind", Boolean.TRUE.equals(c.b("remind")));
        a.addProperty("remindTime", c.l("remindTime", 0));
        a.addProperty("updatedAt", Store.now());
        if (old == null) {
            c.seller().activities.add(a);
        }
        return activityView(c.seller(), a);
    }

    // ---------------------------------------------------------------- content blocks

    private static void fragments(BackendServer s, Store st) {
        s.on("/fragment/list", true, c -> ProductCalls.copy(c.seller().fragments));
        s.on("/fragment/save", true, c -> {
            String name = c.need("name");
            List<String> refs = c.list("imgs");
            if (refs.isEmpty()) {
                throw Call.refuse(400, "请上传图片");
            }
            if (refs.size() > 10) {
                throw Call.refuse(400, "最多10张图片");
            }
            JsonArray imgs = new JsonArray();
            for (String ref : refs) {
                String[] img = image(c, ref);
                imgs.add(J.obj("img", img[0], "imgUrl", img[1]));
            }
            String id = c.p("id");
            JsonObject f = id == null ? null : ProductCalls.find(c.seller().fragments, id, "片段不存在");
            if (f == null) {
                f = J.obj("id", st.newId());
                c.seller().fragments.add(f);
            }
            f.addProperty("name", name);
            f.addProperty("description", c.p("description") == null ? "" : c.p("description"));
            f.addProperty("showModel", Boolean.TRUE.equals(c.b("showModel")));
            f.add("imgs", imgs);
            return f.deepCopy();
        });
        s.on("/fragment/delete", true, c -> {
            JsonObject f = ProductCalls.find(c.seller().fragments, c.need("id"), "片段不存在");
            c.seller().fragments.remove(f);
            c.seller().productFragments.values().forEach(l -> l.remove(J.s(f, "id")));
            return true;
        });
        s.on("/fragment/move-before", true, c -> ProductCalls.move(c.seller().fragments, c, true));
        s.on("/fragment/move-after", true, c -> ProductCalls.move(c.seller().fragments, c, false));
        s.on("/fragment/product/save", true, c -> {
            JsonObject p = st.product(c.seller(), c.need("productId"));
            List<String> ids = c.list("fragmentIds");
            for (String id : ids) {
                ProductCalls.find(c.seller().fragments, id, "片段不存在");
            }
            c.seller().productFragments.put(J.s(p, "id"), new ArrayList<>(ids));
            return true;
        });
    }

    // ---------------------------------------------------------------- messages

    private static void messages(BackendServer s, Store st) {
        s.on("/message/order/list", true, c -> {
            List<JsonObject> out = new ArrayList<>();
            for (Map.Entry<String, List<JsonObject>> e : c.seller().messages.entrySet()) {
                JsonObject o = c.seller().orders.get(e.getKey());
                JsonObject last = e.getValue().get(e.getValue().size() - 1);
                boolean read = true;
                for (JsonObject m : e.getValue()) {
                    read &= J.b(m, "read");
                }
                JsonObject item = J.a(o, "items").get(0).getAsJsonObject();
                out.add(J.obj("orderId", e.getKey(), "buyerId", J.s(o, "buyerId"), "buyerNick", J.s(o, "buyerName"),
                        "avatar", "", "productImg", J.s(item, "productImgUrl"), "lastMsgCont", J.s(last, "content"),
                        "lastMsgTime", J.l(last, "time"), "hasRead", read));
            }
            out.sort(J.byNum("lastMsgTime", true));
            return J.page(out, c.i("page", 0), c.i("size", 20));
        });
        s.on("/message/order/messages", true, c -> {
            JsonObject o = st.order(c.seller(), c.need("orderId"));
            List<JsonObject> msgs = c.seller().messages.getOrDefault(J.s(o, "id"), List.of());
            JsonArray pairs = new JsonArray();
            JsonObject pair = null;
            for (JsonObject m : msgs) {
                JsonObject one = J.obj("id", J.s(m, "id"), "content", J.s(m, "content"), "createdAt", J.l(m, "time"));
                if ("buyer".equals(J.s(m, "from"))) {
                    pair = J.obj("id", J.s(m, "id"), "buyerMsg", one, "sellerMsg", new JsonArray());
                    pairs.add(pair);
                    m.addProperty("read", true);
                } else if (pair != null) {
                    pair.getAsJsonArray("sellerMsg").add(one);
                }
            }
            JsonObject item = J.a(o, "items").get(0).getAsJsonObject();
            return J.obj("orderId", J.s(o, "id"), "productName", J.s(item, "productName"), "productImg",
                    J.s(item, "productImgUrl"), "skuDesc", J.s(item, "skuStr"), "paidFee", o.get("totalFee"),
                    "paidAt", o.get("paidAt"), "avatar", "", "sellerNick", J.s(st.shopOf(c.seller()), "name"),
                    "buyerNick", J.s(o, "buyerName"), "msgList", pairs);
        });
        s.on("/message/order/send", true, c -> {
            String content = c.need("content");
            st.addOrderMessage(c.seller(), c.need("orderId"), content, false);
            return true;
        });
        s.on("/message/assistant/list", true, c -> J.page(st.assistant, c.i("page", 0), c.i("size", 20)));
    }
}
