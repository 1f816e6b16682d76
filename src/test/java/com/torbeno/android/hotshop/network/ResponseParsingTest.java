/*
 * Checks how JsonResponseParser.parse turns a response body into a typed response object. A
 * success envelope fills errorCode and the nested data, an error envelope keeps its code and
 * moreInfo with no data, and any body that is not complete JSON yields null instead of throwing.
 */
package com.torbeno.android.hotshop.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.torbeno.android.hotshop.domain.usr.LoginResp;
import com.torbeno.android.hotshop.network.parser.impl.JsonResponseParser;

import org.junit.Test;

/** Reading the server's JSON envelope into the response classes. */
public class ResponseParsingTest {

    private final JsonResponseParser parser = new JsonResponseParser();

    @Test
    public void goodBodyFillsCodeAndTypedData() {
        LoginResp resp = parser.parse(
                "{\"errorCode\":200,\"moreInfo\":\"\",\"data\":{\"id\":\"u1\",\"phone\":\"13800000000\"}}",
                LoginResp.class);
        assertEquals(200, resp.getErrorCode());
        assertEquals("u1", resp.getData().getId());
    }

    @Test
    public void refusalKeepsItsCodeAndText() {
        LoginResp resp = parser.parse("{\"errorCode\":401,\"moreInfo\":\"密码错误\"}", LoginResp.class);
        assertEquals(401, resp.getErrorCode());
        assertEquals("密码错误", resp.getMoreInfo());
        // With no data key in the body, the typed data stays null.
        assertNull(resp.getData());
    }

    @Test
    public void malformedOrEmptyBodyGivesNoResponse() {
        // The three bodies fail in different ways: a non-JSON page, JSON cut off mid-object, and
        // no body at all.
        assertNull(parser.parse("<html>502</html>", LoginResp.class));
        assertNull(parser.parse("{\"errorCode\":", LoginResp.class));
        assertNull(parser.parse("", LoginResp.class));
    }
}
