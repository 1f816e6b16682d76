package com.torbeno.android.hotshop.network.parser;

/**
 * Turns a server reply body into the response class the caller names.
 */
public interface IResponseParser {

    /**
     * @return the parsed reply, or null when the text is empty or not a reply of that class
     */
    <T> T parse(String content, Class<T> clazz);

    /**
     * Same as {@link #parse(String, Class)}.
     */
    <T> T fromJson(String content, Class<T> clazz);
}
