// Stand-in for the HotShop backend API, which can't be had here: small JSON helpers for the stand-in's state and replies.
package com.torbeno.android.hotshop.standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

/** JSON helpers: build objects from key/value pairs, read fields with defaults, copy, page and sort lists. */
public final class J {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /** For the envelope: "data": null is written out. */
    static final Gson ENVELOPE = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    private J() {
    }

    /** obj("a", 1, "b", "x") */
    public static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            o.add((String) kv[i], tree(kv[i + 1]));
        }
        return o;
    }

    public static JsonElement tree(Object v) {
        if (v instanceof JsonElement) {
            return (JsonElement) v;
        }
        return GSON.toJsonTree(v);
    }

    public static JsonArray arr(Collection<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }

    public static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public static double d(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        try {
            return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
        } catch (RuntimeException x) {
            return 0;
        }
    }

    public static long l(JsonObject o, String k) {
        return (long) d(o, k);
    }

    public static boolean b(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && e.isJsonPrimitive() && (e.getAsJsonPrimitive().isBoolean() ? e.getAsBoolean()
                : "true".equals(e.getAsString()) || "1".equals(e.getAsString()));
    }

    public static JsonArray a(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /** One page of a list: page counted from 0 (the app's first request), size at least 1. */
    public static JsonArray page(List<JsonObject> all, int page, int size) {
        JsonArray a = new JsonArray();
        if (size <= 0) {
            size = 20;
        }
        int from = Math.max(0, page) * size;
        for (int i = from; i < Math.min(all.size(), from + size); i++) {
            a.add(all.get(i).deepCopy());
        }
        return a;
    }

    public static Comparator<JsonObject> byNum(String k, boolean desc) {
        Comparator<JsonObject> c = Comparator.comparingDouble(o -> d(o, k));
        return desc ? c.reversed() : c;
    }

    public static JsonElement resource(String name) {
        try (InputStream in = J.class.getClassLoader().getResourceAsStream(name)) {
            if (in == null) {
                throw new IllegalStateException("missing data file on the classpath: " + name);
            }
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
