// Stand-in for the HotShop backend API, which can't be had here: the few plain web pages the app opens in its web views.
package com.torbeno.android.hotshop.standin;

/** Plain HTML pages: the static help pages the app links to, the shop and product pages. */
final class Pages {

    private Pages() {
    }

    static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" "
                + "content=\"width=device-width\"><title>" + esc(title) + "</title></head><body><h3>" + esc(title)
                + "</h3>" + body + "</body></html>";
    }

    static String staticPage(String path) {
        String p = path.replaceAll("/+", "/");
        if (p.contains("commission")) {
            return page("分佣协议", "<p>开通分佣后，合作方推广成交的订单按约定比例（5%-100%）向合作方支付佣金。</p>");
        }
        if (p.contains("postageSettings")) {
            return page("设置邮费", "<p><a href=\"kkkd:///gotopostagesetting\">去设置邮费</a></p>");
        }
        if (p.contains("timedRelease")) {
            return page("定时发布", "<p><a href=\"kkkd:///gototimedrelease\">去发布商品</a></p>");
        }
        if (p.contains("moveHouse")) {
            return page("店铺搬家", "<p><a href=\"kkkd:///gotomovehouse\">开始搬家</a></p>");
        }
        if (p.contains("subCommission")) {
            return page("分佣", "<p><a href=\"kkkd:///gotosubcommission\">查看销售</a></p>");
        }
        return page("HotShop", "<p>" + esc(p) + "</p>");
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
