package com.torbeno.android.hotshop.network.parser.impl;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.torbeno.android.hotshop.network.parser.IResponseParser;

/**
 * Reads JSON replies with gson, e.g. {"errorCode":200,"moreInfo":"","data":{...}} into a
 * BaseResponse subclass whose generic type gives the type of data.
 */
public class JsonResponseParser implements IResponseParser {

    private static final Gson GSON = new Gson();

    @Override
    public <T> T parse(String content, Class<T> clazz) {
        // Empty text or a missing class gives null, the same as an unreadable reply, so callers
        // check only for null.
        if (content == null || content.length() == 0 || clazz == null) {
            return null;
        }
        try {
            // Gson also gives null here for text holding only the JSON literal null.
            return GSON.fromJson(content, clazz);
        } catch (JsonParseException e) {
            return null;
        } catch (RuntimeException e) {
            // e.g. a number too large for its field
            return null;
        }
    }

    @Override
    public <T> T fromJson(String content, Class<T> clazz) {
        return parse(content, clazz);
    }
}
