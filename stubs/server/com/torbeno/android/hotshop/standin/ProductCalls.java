// Stand-in for the HotShop backend API, which can't be had here: products, categories, tags and category products.
package com.torbeno.android.hotshop.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The product calls (ProductUrls), the category and tag calls (ShopUrls) and CategoryProductUrls. */
final class ProductCalls {

    private ProductCalls() {
    }

    static void register(BackendServer s, Store st) {
        s.on("/product/save", true, c -> save(c, st));
        s.on("/product/list", true, c -> list(c, st));
        s.on("/product/", true, c -> {
            release(c.seller());
            return st.productView(c.seller(), st.product(c.seller(), c.tail), c.baseUrl);
        });
        s.on("/product/onsale/", true, c -> {
            JsonObject p = st.product(c.seller(), c.tail);
            if (J.l(p, "amount") <= 0) {
                throw Call.refuse(400, "库存为0，不能上架");
            }
            p.addProperty("status", "ONSALE");
            p.addProperty("onsaleAt", Store.now());
            p.addProperty("updatedAt", Store.now());
            return true;
        });
        s.on("/product/instock/", true, c -> instock(st.product(c.seller(), c.tail)));
        s.on("/product/delete/", true, c -> {
            st.product(c.seller(), c.tail);
            c.seller().products.remove(c.tail);
            c.seller().productFragments.remove(c.tail);
            return true;
        });
        s.on("/product/batch-instock", true, c -> {
            JsonArray ok = new JsonArray();
            JsonArray failed = new JsonArray();
            for (String id : c.list("ids")) {
                JsonObject p = c.seller().products.get(id);
                if (p == null) {
                    failed.add(J.obj("id", id, "message", "商品不存在"));
                } else if (!"ONSALE".equals(J.s(p, "status"))) {
                    failed.add(J.obj("id", id, "message", "商品不在售"));
                } else {
                    instock(p);
                    ok.add(id);
                }
            }
            return J.obj("isAllSuccess", failed.size() == 0, "successList", ok, "failList", failed);
        });
        // Planned releases grouped by day (ProductPlanVO: date, list).
        s.on("/product/forsale/list", true, c -> {
            release(c.seller());
            Map<LocalDate, JsonArray> days = new LinkedHashMap<>();
            List<JsonObject> plans = select(c.seller(), "FORSALE");
            plans.sort(J.byNum("forsaleAt", false));
            for (JsonObject p : plans) {
                LocalDate d = Instant.ofEpochMilli(J.l(p, "forsaleAt")).atZone(ZoneId.systemDefault()).toLocalDate();
                days.computeIfAbsent(d, k -> new JsonArray()).add(st.productView(c.seller(), p, c.baseUrl));
            }
            List<JsonObject> out = new ArrayList<>();
            days.forEach((d, l) -> out.add(J.obj("date",
                    d.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli(), "list", l)));
            return out;
        });
        // Products on sale with delayed shipping.
        s.on("/product/delay/list", true, c -> {
            release(c.seller());
            List<JsonObject> all = select(c.seller(), "ONSALE");
            all.removeIf(p -> J.l(p, "delayed") != 1);
            all.sort(J.byNum("onsaleAt", true).thenComparing(J.byNum("id", true))); // ids: creation order
            return listVO(c, st, all, all.size());
        });

        // categories
        s.on("/shop/category/list", true, c -> {
            List<JsonObject> out = new ArrayList<>();
            c.seller().categories.forEach(x -> out.add(st.categoryView(c.seller(), x)));
            return out;
        });
        s.on("/shop/category/save", true, c -> {
            String name = c.need("name");
            for (JsonObject x : c.seller().categories) {
                if (name.equals(J.s(x, "name"))) {
                    throw Call.refuse(409, "分类已存在");
                }
            }
            JsonObject cat = J.obj("id", st.newId(), "name", name, "shopId", J.s(st.shopOf(c.seller()), "id"),
                    "createdAt", Store.now());
            c.seller().categories.add(cat);
            return st.categoryView(c.seller(), cat);
        });
        s.on("/shop/category/update", true, c -> {
            JsonObject cat = find(c.seller().categories, c.need("id"), "分类不存在");
            cat.addProperty("name", c.need("name"));
            return st.categoryView(c.seller(), cat);
        });
        s.on("/shop/category/remove", true, c -> {
            JsonObject cat = find(c.seller().categories, c.need("id"), "分类不存在");
            if (J.l(st.categoryView(c.seller(), cat), "productCount") > 0) {
                throw Call.refuse(400, "分类下还有商品，不能删除");
            }
            c.seller().categories.remove(cat);
            return true;
        });
        s.on("/shop/category/move-before", true, c -> move(c.seller().categories, c, true));
        s.on("/shop/category/move-after", true, c -> move(c.seller().categories, c, false));

        // products of a category (id 0: the others, in no category, that a category can take)
        s.on("/category/product/list", true, c -> {
            release(c.seller());
            String cat = c.p("id", "categoryId");
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject p : c.seller().products.values()) {
                if ("DRAFT".equals(J.s(p, "status"))) {
                    continue;
                }
                if ("0".equals(cat) ? J.s(p, "categoryId") == null : cat == null || cat.equals(J.s(p, "categoryId"))) {
                    all.add(p);
                }
            }
            all.sort(J.byNum("createdAt", true).thenComparing(J.byNum("id", true))); // same ms: the later first
            return listVO(c, st, all, all.size());
        });
        s.on("/category/product/add", true, c -> {
            JsonObject cat = find(c.seller().categories, c.need("categoryId"), "分类不存在");
            for (String id : c.list("productIds")) {
                st.product(c.seller(), id).addProperty("categoryId", J.s(cat, "id"));
            }
            return true;
        });
        s.on("/category/product/remove", true, c -> {
            String cat = c.need("categoryId");
            for (String id : c.list("productIds")) {
                JsonObject p = st.product(c.seller(), id);
                if (cat.equals(J.s(p, "categoryId"))) {
                    p.remove("categoryId");
                }
            }
            return true;
        });

        // tags
        s.on("/shop/tag/list", true, c -> copy(c.seller().tags));
        s.on("/shop/tag/save", true, c -> {
            String tag = c.need("tag", "name");
            for (JsonObject t : c.seller().tags) {
                if (tag.equals(J.s(t, "tag"))) {
                    throw Call.refuse(409, "标签已存在");
                }
            }
            JsonObject t = J.obj("id", st.newId(), "tag", tag);
            c.seller().tags.add(t);
            return t.deepCopy();
        });
        s.on("/shop/tag/update", true, c -> {
            JsonObject t = find(c.seller().tags, c.need("id"), "标签不存在");
            t.addProperty("tag", c.need("tag", "name"));
            return t.deepCopy();
        });
        s.on("/shop/tag/remove", true, c -> {
            String id = c.p("id");
            String tag = c.p("tag", "name");
            boolean removed = c.seller().tags.removeIf(t -> id != null && id.equals(J.s(t, "id"))
                    || tag != null && tag.equals(J.s(t, "tag")));
            if (!removed) {
                throw Call.refuse(404, "标签不存在");
            }
            return true;
        });
    }

    static List<JsonObject> copy(List<JsonObject> l) {
        List<JsonObject> out = new ArrayList<>();
        l.forEach(x -> out.add(x.deepCopy()));
        return out;
    }

    static JsonObject find(List<JsonObject> l, String id, String missing) {
        for (JsonObject x : l) {
            if (id.equals(J.s(x, "id"))) {
                return x;
            }
        }
        throw Call.refuse(404, missing);
    }

    /** Moves srcId just before (or after) desId. */
    static Object move(List<JsonObject> l, Call c, boolean before) {
        JsonObject src = find(l, c.need("srcId"), "不存在");
        JsonObject des = find(l, c.need("desId"), "不存在");
        if (src == des) {
            return true;
        }
        l.remove(src);
        int at = l.indexOf(des);
        l.add(before ? at : at + 1, src);
        return true;
    }

    private static Object instock(JsonObject p) {
        p.addProperty("status", "INSTOCK");
        p.addProperty("instockAt", Store.now());
        p.addProperty("updatedAt", Store.now());
        return true;
    }

    /** Planned products whose time has come go on sale. */
    static void release(Store.Seller s) {
        long now = Store.now();
        for (JsonObject p : s.products.values()) {
            if ("FORSALE".equals(J.s(p, "status")) && J.l(p, "forsaleAt") > 0 && J.l(p, "forsaleAt") <= now) {
                p.addProperty("status", "ONSALE");
                p.addProperty("onsaleAt", J.l(p, "forsaleAt"));
            }
        }
    }

    static List<JsonObject> select(Store.Seller s, String status) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : s.products.values()) {
            if (status.equals(J.s(p, "status"))) {
                out.add(p);
            }
        }
        return out;
    }

    static JsonObject listVO(Call c, Store st, List<JsonObject> all, int total) {
        JsonArray page = new JsonArray();
        for (JsonElement e : J.page(all, c.i("page", 0), c.i("size", 20))) {
            page.add(st.productView(c.seller(), e.getAsJsonObject(), c.baseUrl));
        }
        return J.obj("categoryTotal", total, "list", page);
    }

    /**
     * order: onsaleAt | sales | amount (on-sale lists), soldout (sold out), delay (on sale with delayed shipping),
     * DRAFT, postage (the free-postage choice: on sale); direction asc | desc.
     */
    private static Object list(Call c, Store st) {
        release(c.seller());
        String order = c.p("order");
        if (order == null) {
            order = "onsaleAt";
        }
        boolean desc = !"asc".equalsIgnoreCase(c.p("direction", "sort"));
        String o = order.toLowerCase();
        List<JsonObject> all;
        String key;
        if (o.contains("sold") || o.contains("stock") && !o.equals("amount")) {
            all = select(c.seller(), "INSTOCK");
            key = "instockAt";
        } else if (o.contains("draft")) {
            all = select(c.seller(), "DRAFT");
            key = "updatedAt";
        } else if (o.contains("delay")) {
            all = select(c.seller(), "ONSALE");
            all.removeIf(p -> J.l(p, "delayed") != 1);
            key = "onsaleAt";
        } else if (o.contains("forsale") || o.contains("plan")) {
            all = select(c.seller(), "FORSALE");
            key = "forsaleAt";
        } else {
            all = select(c.seller(), "ONSALE");
            key = o.equals("sales") ? "sales" : o.equals("amount") ? "amount" : "onsaleAt";
        }
        Comparator<JsonObject> cmp = J.byNum(key, desc).thenComparing(J.byNum("createdAt", desc))
                .thenComparing(J.byNum("id", desc)); // ids: creation order
        all.sort(cmp);
        return listVO(c, st, all, all.size());
    }

    private static Object save(Call c, Store st) {
        Store.Seller s = c.seller();
        JsonObject t = c.tree();
        String name = c.p("name") == null ? "" : c.p("name"); // the app lets a title be empty
        String status = c.p("status");
        if (status == null) {
            status = "ONSALE";
        }
        status = status.toUpperCase();
        if (!List.of("DRAFT", "FORSALE", "ONSALE", "INSTOCK").contains(status)) {
            throw Call.refuse(400, "商品状态不正确");
        }
        JsonArray imgs = new JsonArray();
        for (String ref : c.list("imgs")) {
            String[] img = MoreCalls.image(c, ref);
            imgs.add(J.obj("img", img[0], "imgUrl", img[1]));
        }
        if (imgs.size() == 0 && !"DRAFT".equals(status)) {
            throw Call.refuse(400, "请上传商品图片");
        }
        JsonArray skus = new JsonArray();
        double min = Double.MAX_VALUE;
        long amount = 0;
        for (JsonElement e : J.a(t, "skus")) {
            JsonObject k = e.getAsJsonObject();
            double price = J.d(k, "price");
            long n = J.l(k, "amount");
            if (price <= 0 && !"DRAFT".equals(status)) {
                throw Call.refuse(400, "商品价格须大于0");
            }
            if (n < 0) {
                throw Call.refuse(400, "库存不能为负数");
            }
            String id = J.s(k, "id") == null ? st.newId() : J.s(k, "id");
            skus.add(J.obj("id", id, "spec", J.s(k, "spec") == null ? "" : J.s(k, "spec"), "price", price, "amount", n));
            min = Math.min(min, price);
            amount += n;
        }
        if (skus.size() == 0 && !"DRAFT".equals(status)) {
            throw Call.refuse(400, "请填写价格和库存");
        }
        JsonArray tags = new JsonArray();
        for (JsonElement e : J.a(t, "tags")) {
            JsonObject k = e.getAsJsonObject();
            JsonObject tag = null;
            for (JsonObject x : s.tags) {
                if (J.s(x, "id").equals(J.s(k, "id")) || J.s(x, "tag").equals(J.s(k, "tag"))) {
                    tag = x;
                }
            }
            if (tag == null && J.s(k, "tag") != null) {
                tag = J.obj("id", st.newId(), "tag", J.s(k, "tag"));
            }
            if (tag != null) {
                tags.add(tag.deepCopy());
            }
        }
        if (tags.size() > 5) {
            throw Call.refuse(400, "最多选择5个标签");
        }
        String cat = c.p("category");
        if (cat != null && !"0".equals(cat) && !"-1".equals(cat)) {
            find(s.categories, cat, "分类不存在");
        } else {
            cat = null;
        }
        long now = Store.now();
        long forsaleAt = c.l("forsaleDate", 0);
        if ("FORSALE".equals(status) && forsaleAt <= now) {
            throw Call.refuse(400, "计划发布时间必须大于当前时间");
        }
        // every check passed: store
        JsonObject p = c.p("id") == null ? null : s.products.get(c.p("id"));
        if (p == null) {
            p = st.addProduct(s, name, 0, 0, status);
        }
        for (JsonElement e : tags) {
            JsonObject tag = e.getAsJsonObject();
            if (s.tags.stream().noneMatch(x -> J.s(x, "id").equals(J.s(tag, "id")))) {
                s.tags.add(tag.deepCopy());
            }
        }
        p.addProperty("name", name);
        p.addProperty("description", c.p("description") == null ? "" : c.p("description"));
        p.add("imgs", imgs);
        if (imgs.size() > 0) {
            p.add("img", imgs.get(0).getAsJsonObject().get("img"));
            p.add("imgUrl", imgs.get(0).getAsJsonObject().get("imgUrl"));
        }
        p.add("skus", skus);
        p.addProperty("price", skus.size() == 0 ? 0 : min);
        p.addProperty("amount", amount);
        p.add("tags", tags);
        p.addProperty("recommend", "1".equals(c.p("recommend")) || "true".equals(c.p("recommend")));
        if (cat != null) {
            p.addProperty("categoryId", cat);
        }
        p.addProperty("delayed", c.i("delayed", 0));
        p.addProperty("delayAt", c.i("delayAt", 0));
        if ("FORSALE".equals(status)) {
            p.addProperty("forsaleAt", forsaleAt);
        }
        if ("ONSALE".equals(status) && !"ONSALE".equals(J.s(p, "status"))) {
            p.addProperty("onsaleAt", now);
        }
        if ("ONSALE".equals(status) && amount == 0) {
            status = "INSTOCK";
            p.addProperty("instockAt", now);
        }
        p.addProperty("status", status);
        p.addProperty("updatedAt", now);
        return J.s(p, "id");
    }
}
