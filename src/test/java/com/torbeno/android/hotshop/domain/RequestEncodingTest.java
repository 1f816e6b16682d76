/*
 * Checks how request objects become the parameters they send, read through their toString: a
 * setter both stores its field and appends a parameter, and list fields go out under indexed keys
 * that skip empty entries but keep every entry's own index.
 */
package com.torbeno.android.hotshop.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torbeno.android.hotshop.domain.vo.PostageAreaDescVO;
import com.torbeno.android.hotshop.domain.vo.PostageAreaVO;
import com.torbeno.android.hotshop.http.bizInterface.UpdatePostageReq;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules by which request objects turn into the parameters sent to the server. */
public class RequestEncodingTest {

    /**
     * A subclass with nothing of its own, so only BaseRequest's setters are in play.
     */
    private static class PagedReq extends BaseRequest {
    }

    @Test
    public void setterStoresTheFieldAndAddsTheParameterEachTime() {
        PagedReq req = new PagedReq();
        req.setPage(2);
        req.setSize("20");
        // setPage takes an int and getPage gives it back as text.
        assertEquals("2", req.getPage());
        String sent = req.toString();
        assertTrue(sent, sent.contains("page=2"));
        assertTrue(sent, sent.contains("size=20"));

        // The second set replaces the field but appends the parameter again, so both page=2 and
        // page=3 are sent.
        req.setPage(3);
        assertEquals("3", req.getPage());
        assertTrue(req.toString().contains("page=2"));
        assertTrue(req.toString().contains("page=3"));
    }

    @Test
    public void postageListsAreSentUnderIndexedKeys() {
        UpdatePostageReq req = new UpdatePostageReq();
        // The empty entry at index 1 is dropped, and p3 keeps index 2 rather than moving up.
        req.setFreeShippingGoods(Arrays.asList("p1", "", "p3"));
        PostageAreaVO beijing = new PostageAreaVO();
        beijing.setId("11");
        beijing.setName("北京");
        PostageAreaDescVO rule = new PostageAreaDescVO();
        rule.setPostage(8);
        List<PostageAreaVO> areas = new ArrayList<>();
        areas.add(beijing);
        rule.setAreas(areas);
        // The null rule at index 0 is dropped; the real rule keeps index 1 and its areas nest
        // under it.
        req.setCustomizedPostage(Arrays.asList(null, rule));
        req.setPostage(null);

        String sent = req.toString();
        assertTrue(sent, sent.contains("freeShippingGoods[0]=p1"));
        assertFalse(sent, sent.contains("freeShippingGoods[1]"));
        assertTrue(sent, sent.contains("freeShippingGoods[2]=p3"));
        assertFalse(sent, sent.contains("customizedPostage[0]"));
        // The key is expected as poatage, and the float value prints as 8.0.
        assertTrue(sent, sent.contains("customizedPostage[1].poatage=8.0"));
        assertTrue(sent, sent.contains("customizedPostage[1].areas[0].id=11"));
        assertTrue(sent, sent.contains("customizedPostage[1].areas[0].name=北京"));
        // A null single field is sent as the text null, unlike null or empty list entries.
        assertTrue(sent, sent.contains("postage=null"));
    }
}
