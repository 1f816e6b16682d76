// Stand-in for the HotShop backend API, which can't be had here: orders (seller side) and the customers that follow from them.
package com.torbeno.android.hotshop.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** OrderUrls and CustomerUrls. Orders are placed and paid through BackendServer's buyer methods. */
final class OrderCalls {

    private OrderCalls() {
    }

    static void register(BackendServer s, Store st) {
        s.on("/order/list/", true, c -> page(c, byStatus(c.seller(), status(c.tail, c.p("status")), null)));
        s.on("/order/search/", true, c -> page(c, byStatus(c.seller(), status(c.tail, c.p("status")), key(c))));
        s.on("/order/search-closed/", true, c -> page(c, byStatus(c.seller(), "CLOSED", key(c))));
        s.on("/order/", true, c -> view(st.order(c.seller(), c.tail.isEmpty() ? c.p("orderId") : c.tail)));
        s.on("/order/ship", true, c -> {
            JsonObject o = st.order(c.seller(), c.need("orderId", "id"));
            if (!"PAID".equals(J.s(o, "status"))) {
                throw Call.refuse(400, "订单不是待发货状态");
            }
            String company = c.p("logisticsCompany");
            String no = c.p("logisticsOrderNo");
            if (company == null != (no == null)) {
                throw Call.refuse(400, "请填写快递公司和运单号");
            }
            o.addProperty("status", "SHIPPED");
            o.addProperty("shippedAt", Store.now());
            o.addProperty("logisticsCompany", company);
            o.addProperty("logisticsOrderNo", no);
            o.addProperty("needLogistics", company != null);
            return true;
        });
        s.on("/order/price", true, c -> {
            JsonObject o = st.order(c.seller(), c.need("id", "orderId"));
            if (!"SUBMITTED".equals(J.s(o, "status"))) {
                throw Call.refuse(400, "只能修改未付款订单的价格");
            }
            BigDecimal goods = money(c.d("goodsFee", J.d(o, "goodsFee")));
            BigDecimal logistics = money(c.d("logisticsFee", J.d(o, "logisticsFee")));
            if (goods.signum() < 0 || logistics.signum() < 0 || goods.add(logistics).signum() <= 0) {
                throw Call.refuse(400, "价格不正确");
            }
            o.addProperty("goodsFee", goods);
            o.addProperty("logisticsFee", logistics);
            o.addProperty("totalFee", goods.add(logistics));
            o.addProperty("updatedAt", Store.now());
            return view(o);
        });
        s.on("/order/refund", true, c -> {
            JsonObject o = st.order(c.seller(), c.need("orderId", "id"));
            String status = J.s(o, "status");
            if (!"PAID".equals(status) && !"SHIPPED".equals(status)) {
                throw Call.refuse(400, "该订单不能退款");
            }
            BigDecimal goods = money(c.d("goodsFee", 0));
            BigDecimal logistics = money(c.d("logisticsFee", 0));
            BigDecimal goodsLeft = money(J.d(o, "goodsFee") - J.d(o, "refundGoodsFee"));
            BigDecimal logisticsLeft = money(J.d(o, "logisticsFee") - J.d(o, "refundLogisticsFee"));
            if (goods.signum() < 0 || logistics.signum() < 0 || goods.add(logistics).signum() <= 0) {
                throw Call.refuse(400, "退款金额不正确");
            }
            if (goods.compareTo(goodsLeft) > 0) {
                throw Call.refuse(400, "商品退款不能超过" + goodsLeft);
            }
            if (logistics.compareTo(logisticsLeft) > 0) {
                throw Call.refuse(400, "邮费退款不能超过" + logisticsLeft);
            }
            o.addProperty("refundGoodsFee", money(J.d(o, "refundGoodsFee")).add(goods));
            o.addProperty("refundLogisticsFee", money(J.d(o, "refundLogisticsFee")).add(logistics));
            o.addProperty("refundedAt", Store.now());
            if (goods.compareTo(goodsLeft) == 0 && logistics.compareTo(logisticsLeft) == 0) {
                o.addProperty("status", "CLOSED");
            }
            return true;
        });

        s.on("/customer/list", true, c -> sortCustomers(customers(c.seller()), c.p("sort")));
        s.on("/customer/search", true, c -> {
            String key = key(c);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject x : customers(c.seller())) {
                if (contains(J.s(x, "buyerName"), key) || contains(J.s(x, "buyerPhone"), key)) {
                    out.add(x);
                }
            }
            return sortCustomers(out, null);
        });
        s.on("/customer/detail", true, c -> {
            String phone = c.p("phone", "buyerPhone");
            String name = c.p("name", "buyerName");
            for (JsonObject x : customers(c.seller())) {
                if (phone != null ? phone.equals(J.s(x, "buyerPhone")) : name != null && name.equals(J.s(x, "buyerName"))) {
                    return x;
                }
            }
            throw Call.refuse(404, "客户不存在");
        });
    }

    static BigDecimal money(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP);
    }

    private static String key(Call c) {
        String key = c.p("key", "keyword", "keyWord");
        if (key == null) {
            throw Call.refuse(400, "请输入关键字");
        }
        return key;
    }

    private static String status(String tail, String param) {
        String s = tail == null || tail.isEmpty() ? param : tail;
        return s == null ? null : s.toUpperCase();
    }

    private static boolean contains(String hay, String key) {
        return hay != null && hay.contains(key);
    }

    /** The order as OrderVO: status, fees, address, items (under "items" and "orderItems"). */
    static JsonObject view(JsonObject o) {
        JsonObject v = o.deepCopy();
        if ("PAID".equals(J.s(o, "status")) || "SHIPPED".equals(J.s(o, "status"))) {
            if (J.d(o, "refundGoodsFee") + J.d(o, "refundLogisticsFee") > 0) {
                v.addProperty("refunded", true);
            }
        }
        return v;
    }

    static List<JsonObject> byStatus(Store.Seller s, String status, String key) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : s.orders.values()) {
            String st = J.s(o, "status");
            boolean match = status == null || status.isEmpty() || status.equals(st)
                    || "CLOSED".equals(status) && ("CANCELLED".equals(st) || "REFUNDING".equals(st));
            if (match && key != null) {
                StringBuilder text = new StringBuilder();
                text.append(J.s(o, "id")).append(' ').append(J.s(o, "orderNo")).append(' ')
                        .append(J.s(o, "buyerName")).append(' ').append(J.s(o, "buyerPhone")).append(' ')
                        .append(J.s(o, "addressDetails"));
                for (JsonElement e : J.a(o, "items")) {
                    text.append(' ').append(J.s(e.getAsJsonObject(), "productName"));
                }
                match = text.toString().contains(key);
            }
            if (match) {
                out.add(o);
            }
        }
        java.util.Collections.reverse(out); // the same time: the later order first
        out.sort(Comparator.comparingLong((JsonObject o) -> Math.max(J.l(o, "paidAt"), J.l(o, "createdAt")))
                .reversed());
        return out;
    }

    private static List<JsonObject> page(Call c, List<JsonObject> all) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : J.page(all, c.i("page", 0), c.i("size", 20))) {
            out.add(view(e.getAsJsonObject()));
        }
        return out;
    }

    /** One customer per buyer phone, from the paid orders (CustomerInfoVO). */
    static List<JsonObject> customers(Store.Seller s) {
        Map<String, JsonObject> by = new LinkedHashMap<>();
        for (JsonObject o : s.orders.values()) {
            if (J.l(o, "paidAt") <= 0) {
                continue;
            }
            String phone = J.s(o, "buyerPhone");
            JsonObject cu = by.computeIfAbsent(phone, k -> J.obj("id", J.s(o, "buyerId"), "buyerName",
                    J.s(o, "buyerName"), "buyerPhone", phone, "orderCount", 0, "sumConsumption", BigDecimal.ZERO,
                    "wechat", "", "remark", "", "lastPaidAt", 0));
            cu.addProperty("orderCount", J.l(cu, "orderCount") + 1);
            BigDecimal paid = money(J.d(o, "totalFee") - J.d(o, "refundGoodsFee") - J.d(o, "refundLogisticsFee"));
            cu.addProperty("sumConsumption", money(J.d(cu, "sumConsumption")).add(paid));
            if (J.l(o, "paidAt") >= J.l(cu, "lastPaidAt")) {
                cu.addProperty("lastPaidAt", J.l(o, "paidAt"));
                cu.addProperty("lastSeq", J.l(o, "seq"));
                cu.addProperty("deliveryAddr", J.s(o, "addressDetails"));
                cu.addProperty("buyerName", J.s(o, "buyerName"));
            }
        }
        return new ArrayList<>(by.values());
    }

    /** sort: "last_paid_at,desc" | "order_count,desc" | "sum_consumption,desc" (asc allowed). */
    private static List<JsonObject> sortCustomers(List<JsonObject> l, String sort) {
        String key = "lastPaidAt";
        boolean desc = true;
        if (sort != null) {
            String[] p = sort.split(",");
            key = p[0].contains("order") ? "orderCount" : p[0].contains("sum") ? "sumConsumption" : "lastPaidAt";
            desc = p.length < 2 || !"asc".equalsIgnoreCase(p[1].trim());
        }
        l.sort(J.byNum(key, desc).thenComparing(J.byNum("lastSeq", true)));
        return l;
    }
}
