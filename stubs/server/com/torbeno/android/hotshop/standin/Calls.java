// Stand-in for the HotShop backend API, which can't be had here: the start's calls, the account calls, shop, zones, uploads and system calls.
package com.torbeno.android.hotshop.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

/** Registers every call on the server; the product, order and other groups live in their own classes. */
final class Calls {

    private Calls() {
    }

    static void register(BackendServer s) {
        Store st = s.store;
        start(s, st);
        account(s, st);
        shop(s, st);
        system(s, st);
        ProductCalls.register(s, st);
        OrderCalls.register(s, st);
        MoreCalls.register(s, st);
    }

    // ---------------------------------------------------------------- the start

    private static void start(BackendServer s, Store st) {
        // SplashActivity's config call: the signed-in user, or 401 in the envelope when no session.
        s.on("/auth/signed-in", false, c -> {
            if (c.seller == null) {
                throw Call.refuse(401, "未登录");
            }
            return st.userView(c.seller);
        });
        // UserDataManager's shop refresh and the Shop tab.
        s.on("/shop/mine", true, c -> st.shopView(c.seller(), c.baseUrl));
        // UpgradeChecker: the offered upgrade when the client is older, else 200 with no data.
        s.on("/system/update/check", false, c -> {
            int client = c.i("clientVersion", 0);
            if (st.upgrade != null && J.l(st.upgrade, "clientVersion") > client) {
                return st.upgrade.deepCopy();
            }
            return null;
        });
    }

    // ---------------------------------------------------------------- account

    private static void account(BackendServer s, Store st) {
        s.on("/auth/registered", false, c -> st.byPhone.containsKey(phone(c)));
        s.on("/auth/sms/send", false, c -> {
            String phone = phone(c);
            if (st.byPhone.containsKey(phone)) {
                throw Call.refuse(409, "该手机号已注册");
            }
            st.smsCode(phone);
            return true;
        });
        s.on("/auth/sms/verify", false, c -> {
            String phone = phone(c);
            String code = c.need("smsCode", "authCode", "code");
            boolean ok = code.equals(st.smsCodes.get(phone));
            if (ok) {
                st.verified.put(phone, code);
            }
            return ok;
        });
        s.on("/auth/register", false, c -> {
            String phone = phone(c);
            String pwd = c.need("pwd", "passwd", "password");
            String code = c.need("smsCode", "authCode", "code");
            if (st.byPhone.containsKey(phone)) {
                throw Call.refuse(409, "该手机号已注册");
            }
            if (!code.equals(st.smsCodes.get(phone))) {
                throw Call.refuse(403, "验证码错误");
            }
            st.smsCodes.remove(phone);
            Store.Seller seller = st.newSeller(phone, pwd);
            seller.user.addProperty("baiduChannelId", c.p("baiduChannelId"));
            seller.user.addProperty("baiduUserId", c.p("baiduUserId"));
            c.newSession = st.newSession(seller);
            return st.userView(seller);
        });
        s.on("/auth/signin", false, c -> {
            String phone = c.need("username", "mobile", "phone", "loginName");
            String pwd = c.need("password", "pwd", "passwd");
            Store.Seller seller = st.byPhone.get(phone);
            if (seller == null || !pwd.equals(J.s(seller.user, "passwd"))) {
                throw Call.refuse(401, "手机号或密码错误");
            }
            c.newSession = st.newSession(seller);
            return st.userView(seller);
        });
        s.on("/auth/password/forget", false, c -> {
            String phone = phone(c);
            if (!st.byPhone.containsKey(phone)) {
                throw Call.refuse(404, "该手机号尚未注册");
            }
            st.smsCode(phone);
            return true;
        });
        s.on("/auth/password/reset", false, c -> {
            String phone = phone(c);
            String pwd = c.need("pwd", "passwd", "password", "newPwd");
            String code = c.need("smsCode", "authCode", "code");
            Store.Seller seller = st.byPhone.get(phone);
            if (seller == null) {
                throw Call.refuse(404, "该手机号尚未注册");
            }
            if (!code.equals(st.smsCodes.get(phone))) {
                throw Call.refuse(403, "验证码错误");
            }
            st.smsCodes.remove(phone);
            seller.user.addProperty("passwd", pwd);
            c.newSession = st.newSession(seller);
            return st.userView(seller);
        });
        s.on("/auth/password/change", true, c -> {
            String old = c.need("oldPwd", "oldPassword", "oldPasswd");
            String pwd = c.need("newPwd", "newPassword", "newPasswd", "pwd");
            if (!old.equals(J.s(c.seller().user, "passwd"))) {
                throw Call.refuse(403, "原密码错误");
            }
            c.seller().user.addProperty("passwd", pwd);
            return true;
        });
    }

    private static String phone(Call c) {
        String phone = c.need("mobile", "phone", "username");
        if (!phone.matches("1\\d{10}")) {
            throw Call.refuse(400, "手机号格式不正确");
        }
        return phone;
    }

    // ---------------------------------------------------------------- shop

    private static void shop(BackendServer s, Store st) {
        s.on("/shop/update/name", true, c -> setShop(c, st, "name", c.need("name", "shopName"), 2, 20));
        s.on("/shop/update/wechat", true, c -> setShop(c, st, "wechat", c.need("wechat", "weixin"), 2, 20));
        s.on("/shop/update/desc", true, c -> setShop(c, st, "description", c.need("description", "desc"), 4, 200));
        s.on("/shop/update/bulletin", true, c -> setShop(c, st, "bulletin", c.need("bulletin"), 4, 200));
        s.on("/shop/update/img", true, c -> {
            String[] img = MoreCalls.image(c, c.need("img", "imgUrl", "image"));
            JsonObject shop = st.shopOf(c.seller());
            shop.addProperty("img", img[0]);
            shop.addProperty("imgUrl", img[1]);
            return touched(c, st, shop);
        });
        s.on("/shop/update/local", true, c -> {
            String prov = c.need("provinceId", "province");
            String city = c.p("cityId", "city");
            if (st.zoneName(prov) == null || city != null && st.zoneName(city) == null) {
                throw Call.refuse(400, "地区不存在");
            }
            JsonObject shop = st.shopOf(c.seller());
            shop.addProperty("provinceId", Long.parseLong(prov));
            if (city != null) {
                shop.addProperty("cityId", Long.parseLong(city));
            } else {
                shop.remove("cityId");
            }
            shop.addProperty("localName", st.zoneName(prov) + (city == null ? "" : " " + st.zoneName(city)));
            c.seller().user.addProperty("province", st.zoneName(prov));
            c.seller().user.addProperty("city", city == null ? null : st.zoneName(city));
            return touched(c, st, shop);
        });
        // Commission rate (commisionRate, a fraction) or a partner's commission (thirdCommission.*).
        s.on("/shop/update", true, c -> {
            JsonObject shop = st.shopOf(c.seller());
            if (c.p("commisionRate", "commissionRate") != null) {
                double rate = c.d(c.has("commisionRate") ? "commisionRate" : "commissionRate", 0);
                if (rate > 1) {
                    rate = rate / 100;
                }
                // 0 switches the commission off; otherwise 1% to 50% (sent as a fraction)
                if (rate != 0 && (rate < 0.01 - 1e-9 || rate > 0.5 + 1e-9)) {
                    throw Call.refuse(400, "佣金比例须在1%到50%之间");
                }
                shop.addProperty("commisionRate", rate);
            }
            String third = c.p("thirdCommission.thirdId", "thirdId");
            if (third != null) {
                double rate = c.d(c.has("thirdCommission.commissionRate") ? "thirdCommission.commissionRate"
                        : "commissionRate", 0);
                if (!J.b(shop, "danbao")) {
                    throw Call.refuse(403, "请先开通担保交易");
                }
                double percent = rate > 0 && rate <= 1 ? rate * 100 : rate;
                if (percent < 5 - 1e-9 || percent > 100 + 1e-9) {
                    throw Call.refuse(400, "分佣比例须在5%到100%之间");
                }
                JsonObject tc = null;
                for (JsonElement e : J.a(shop, "thirdCommissions")) {
                    if (third.equals(J.s(e.getAsJsonObject(), "thirdId"))) {
                        tc = e.getAsJsonObject();
                    }
                }
                if (tc == null) {
                    throw Call.refuse(404, "合作方不存在");
                }
                if ("AUDITTING".equals(J.s(tc, "auditSts"))) {
                    throw Call.refuse(409, "正在审核中");
                }
                tc.addProperty("commissionRate", rate);
                tc.addProperty("auditSts", "AUDITTING");
                tc.remove("failedReason");
            }
            for (String k : new String[] {"name", "description", "bulletin", "wechat"}) {
                if (c.p(k) != null) {
                    shop.addProperty(k, c.p(k));
                }
            }
            return touched(c, st, shop);
        });
        s.on("/shop/danbao/open", true, c -> {
            st.shopOf(c.seller()).addProperty("danbao", true);
            return true;
        });
        s.on("/shop/statistics", true, c -> MoreCalls.statistics(c.seller(), st));
        // Decoration: current styles, the banners to choose from, saving styles and the banner.
        s.on("/shop/styles", true, c -> styles(c.seller(), st));
        s.on("/shop/styles/banners", true, c -> MoreCalls.banners(c, st));
        s.on("/shop/styles/update", true, c -> {
            JsonObject styles = styles(c.seller(), st);
            for (String k : new String[] {"avatar", "avatarStyle", "backgroundColor", "bannerImg", "fontColor",
                "fontFamily", "listView", "bannerImgId"}) {
                if (c.p(k) != null) {
                    styles.addProperty(k, c.p(k));
                }
            }
            c.seller().styles = styles;
            return styles.deepCopy();
        });
        s.on("/shop/banner/update/", true, c -> {
            String[] img = MoreCalls.image(c, c.need("banner", "img"));
            JsonObject shop = st.shopOf(c.seller());
            shop.addProperty("banner", img[0]);
            shop.addProperty("bannerUrl", img[1]);
            return true;
        });
        s.on("/shop/fragment/status", true, c -> {
            Boolean on = c.b("enable");
            if (on == null) {
                throw Call.refuse(400, "缺少参数 enable");
            }
            st.shopOf(c.seller()).addProperty("fragmentStatus", on);
            return true;
        });
        // The shop's page (ShopVO.shopUrl) and the move-shop page, for the app's web views.
        s.on("/s/", false, c -> MoreCalls.shopPage(st, c.tail));
        s.on("/shop/move/step1", false, c -> Pages.page("搬家助手", "把其他平台的店铺商品搬到这里：第一步，登录原店铺。"));
    }

    private static JsonObject styles(Store.Seller seller, Store st) {
        if (seller.styles == null) {
            seller.styles = J.obj("shopId", J.s(st.shopOf(seller), "id"), "avatarStyle", "imagestyle1", "fontColor",
                    "#333333", "backgroundColor", "#ffffff", "listView", "bigimg");
        }
        return seller.styles;
    }

    private static Object setShop(Call c, Store st, String key, String value, int min, int max) {
        if (value.length() < min || value.length() > max) {
            throw Call.refuse(400, "长度须在" + min + "到" + max + "个字之间");
        }
        JsonObject shop = st.shopOf(c.seller());
        shop.addProperty(key, value);
        return touched(c, st, shop);
    }

    private static JsonObject touched(Call c, Store st, JsonObject shop) {
        shop.addProperty("updatedAt", Store.now());
        return st.shopView(c.seller(), c.baseUrl);
    }

    // ---------------------------------------------------------------- system

    private static void system(BackendServer s, Store st) {
        s.on("/system/zone/*/children", false, c -> {
            // ZoneVO: id, parentId, name (numeric strings; the shop keeps them as Long)
            List<JsonObject> out = st.zoneChildren(c.tail);
            if (out.isEmpty() && st.zoneName(c.tail) == null) {
                throw Call.refuse(404, "地区不存在");
            }
            return out;
        });
        s.on("/system/error/report", false, c -> feedback(c, st, "ERROR"));
        s.on("/system/feedback/save", false, c -> feedback(c, st, "USE"));
        s.on("/upload/image", true, c -> MoreCalls.upload(c, st));
        s.on("/upload/log", false, c -> {
            if (c.uploads.isEmpty()) {
                throw Call.refuse(400, "没有文件");
            }
            for (Call.Upload u : c.uploads) {
                st.putFile(u.fileName, "text/plain", u.bytes);
            }
            return true;
        });
    }

    private static Object feedback(Call c, Store st, String kind) {
        String name = c.need("name");
        String contact = c.need("contact");
        String content = c.need("content");
        st.feedback.add(J.obj("kind", kind, "name", name, "contact", contact, "content", content, "userId",
                c.seller == null ? null : c.seller.id(), "createdAt", Store.now()));
        return true;
    }
}
