// Stand-in for the HotShop backend API, which can't be had here: one request as a handler sees it (parameters, uploads, seller, path tail).
package com.torbeno.android.hotshop.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** What a handler gets: the parameters from the query string and the body, the uploaded files, the signed-in seller. */
public final class Call {

    /** A refusal: answered with HTTP 200 and this errorCode/moreInfo in the envelope. */
    public static final class Refusal extends RuntimeException {
        final int code;

        Refusal(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** An uploaded part. */
    public static final class Upload {
        public final String field;
        public final String fileName;
        public final String contentType;
        public final byte[] bytes;

        Upload(String field, String fileName, String contentType, byte[] bytes) {
            this.field = field;
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    final String method;
    final String path;
    /** What followed a route ending in "/", or the "*" segment of a route like /system/zone/{id}/children. */
    public final String tail;
    final Map<String, List<String>> params;
    final List<Upload> uploads;
    /** The signed-in seller, or null. */
    Store.Seller seller;
    /** Set by a handler that signs a seller in; the frame answers it with the session cookie. */
    String newSession;
    final String baseUrl;
    final Store store;

    Call(String method, String path, String tail, Map<String, List<String>> params, List<Upload> uploads,
            Store.Seller seller, String baseUrl, Store store) {
        this.store = store;
        this.method = method;
        this.path = path;
        this.tail = tail;
        this.params = params;
        this.uploads = uploads;
        this.seller = seller;
        this.baseUrl = baseUrl;
    }

    public static Refusal refuse(int code, String msg) {
        return new Refusal(code, msg);
    }

    /** First non-blank value of the first of these names that was sent, else null. */
    public String p(String... names) {
        for (String n : names) {
            List<String> v = params.get(n);
            if (v != null) {
                for (String s : v) {
                    if (s != null && !s.trim().isEmpty() && !"null".equals(s)) {
                        return s.trim();
                    }
                }
            }
        }
        return null;
    }

    /** Like p, but refuses with 400 when none was sent. */
    public String need(String... names) {
        String v = p(names);
        if (v == null) {
            throw refuse(400, "缺少参数 " + names[0]);
        }
        return v;
    }

    public boolean has(String name) {
        return params.containsKey(name);
    }

    public int i(String name, int def) {
        String v = p(name);
        try {
            return v == null ? def : (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public long l(String name, long def) {
        String v = p(name);
        try {
            return v == null ? def : (long) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public double d(String name, double def) {
        String v = p(name);
        try {
            return v == null ? def : Double.parseDouble(v);
        } catch (NumberFormatException e) {
            throw refuse(400, "参数格式错误 " + name);
        }
    }

    public Boolean b(String name) {
        String v = p(name);
        if (v == null) {
            return null;
        }
        return "true".equalsIgnoreCase(v) || "1".equals(v);
    }

    /** Every value of the name, repeated or indexed (name, name[], name[0], name[1]...), in index order. */
    public List<String> list(String name) {
        List<String> out = new ArrayList<>();
        for (String k : new String[] {name, name + "[]"}) {
            if (params.containsKey(k)) {
                out.addAll(params.get(k));
            }
        }
        TreeMap<Integer, String> idx = new TreeMap<>();
        for (Map.Entry<String, List<String>> e : params.entrySet()) {
            String k = e.getKey();
            if (k.startsWith(name + "[") && k.endsWith("]") && k.indexOf(']') == k.length() - 1) {
                try {
                    idx.put(Integer.parseInt(k.substring(name.length() + 1, k.length() - 1)), e.getValue().get(0));
                } catch (NumberFormatException ignored) {
                    // not an index
                }
            }
        }
        out.addAll(idx.values());
        out.removeIf(s -> s == null || s.trim().isEmpty());
        return out;
    }

    /**
     * The parameters as a JSON tree: keys such as customizedPostage[0].areas[1].id become nested objects and
     * arrays, spelled as the request spells them.
     */
    public JsonObject tree() {
        JsonObject root = new JsonObject();
        for (Map.Entry<String, List<String>> e : new TreeMap<>(params).entrySet()) {
            List<String> path = new ArrayList<>();
            for (String part : e.getKey().split("\\.")) {
                int b = part.indexOf('[');
                if (b < 0) {
                    path.add(part);
                } else {
                    path.add(part.substring(0, b));
                    for (String ix : part.substring(b + 1).split("\\]\\[?")) {
                        if (!ix.isEmpty()) {
                            path.add("#" + ix);
                        }
                    }
                }
            }
            put(root, path, 0, new JsonPrimitive(e.getValue().get(0)));
        }
        return (JsonObject) arrays(root);
    }

    private static void put(JsonObject o, List<String> path, int at, JsonElement v) {
        String k = path.get(at);
        if (at == path.size() - 1) {
            o.add(k, v);
            return;
        }
        JsonElement next = o.get(k);
        if (!(next instanceof JsonObject)) {
            next = new JsonObject();
            o.add(k, next);
        }
        put((JsonObject) next, path, at + 1, v);
    }

    /** Objects whose keys are all "#n" become arrays in index order. */
    private static JsonElement arrays(JsonElement e) {
        if (!(e instanceof JsonObject)) {
            return e;
        }
        JsonObject o = (JsonObject) e;
        boolean indexed = o.size() > 0;
        TreeMap<Integer, JsonElement> idx = new TreeMap<>();
        Map<String, JsonElement> kept = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> en : o.entrySet()) {
            JsonElement v = arrays(en.getValue());
            kept.put(en.getKey(), v);
            if (en.getKey().startsWith("#")) {
                try {
                    idx.put(Integer.parseInt(en.getKey().substring(1)), v);
                } catch (NumberFormatException x) {
                    indexed = false;
                }
            } else {
                indexed = false;
            }
        }
        if (indexed) {
            JsonArray a = new JsonArray();
            idx.values().forEach(a::add);
            return a;
        }
        JsonObject out = new JsonObject();
        kept.forEach(out::add);
        return out;
    }

    /** The signed-in seller (routes that need one never reach a handler without it). */
    public Store.Seller seller() {
        if (seller == null) {
            throw refuse(401, "请先登录");
        }
        return seller;
    }

    public String url(String path) {
        return baseUrl + path;
    }
}
