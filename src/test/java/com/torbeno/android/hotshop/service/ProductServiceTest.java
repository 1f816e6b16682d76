/*
 * Tests ProductService against Robolectric's SQLite by saving products built by draft() and
 * checking what reads back. Each test makes its own service on the Robolectric application. The
 * first test follows one product through save, read, a partial update and delete. The second
 * checks that drafts are filtered by user and ordered newest first.
 */
package com.torbeno.android.hotshop.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.torbeno.android.hotshop.commons.aenum.ProductStatus;
import com.torbeno.android.hotshop.domain.vo.ProductImageVO;
import com.torbeno.android.hotshop.domain.vo.ProductSkuVO;
import com.torbeno.android.hotshop.domain.vo.ProductVO;
import com.torbeno.android.hotshop.domain.vo.TagVO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The local product store: ProductService over the ORMLite DAOs on Robolectric's SQLite. */
@RunWith(RobolectricTestRunner.class)
public class ProductServiceTest {

    /**
     * Builds a DRAFT product for the given user with two SKUs, one image and one tag. Each child
     * list is a fresh ArrayList, so the service or a test can change it.
     */
    private static ProductVO draft(String user, String name) {
        ProductVO p = new ProductVO();
        p.setUserId(user);
        p.setName(name);
        p.setStatus(ProductStatus.DRAFT.toString());
        ProductSkuVO red = new ProductSkuVO();
        red.setSpec("红");
        red.setPrice(12.5);
        red.setAmount(3);
        ProductSkuVO blue = new ProductSkuVO();
        blue.setSpec("蓝");
        blue.setPrice(13);
        blue.setAmount(4);
        p.setSkus(new ArrayList<>(Arrays.asList(red, blue)));
        ProductImageVO img = new ProductImageVO();
        img.setPath("/sdcard/a.jpg");
        p.setImgs(new ArrayList<>(Arrays.asList(img)));
        TagVO tag = new TagVO();
        tag.setTag("新品");
        p.setTags(new ArrayList<>(Arrays.asList(tag)));
        return p;
    }

    @Test
    public void savesProductWithChildrenReadsItBackAndDeletesIt() {
        ProductService service = new ProductService(RuntimeEnvironment.getApplication());
        ProductVO p = draft("u-save", "围巾");

        // The save assigns the pid on the passed object itself; the lookups below depend on that
        // id.
        assertTrue(service.saveOrUpdate(p));
        assertTrue(p.getPid() > 0);

        ProductVO back = service.findById(p.getPid());
        assertEquals("围巾", back.getName());
        assertEquals(2, back.getProductSkus().size());
        assertEquals(1, back.getProductImages().size());
        assertEquals("新品", back.getProductTags().iterator().next().getTag());
        assertEquals(1, service.findDrafts("u-save").size());

        // an empty child list replaces the stored children with none; a null list keeps them
        back.setSkus(new ArrayList<ProductSkuVO>());
        back.setImgs(null);
        back.setTags(null);
        assertTrue(service.saveOrUpdate(back));
        ProductVO updated = service.findById(p.getPid());
        assertEquals(0, updated.getProductSkus().size());
        assertEquals(1, updated.getProductImages().size());

        // Deleting the updated copy works because it carries the same pid as the saved product.
        assertTrue(service.deleteProduct(updated));
        assertNull(service.findById(p.getPid()));
        // A second delete of a product that is already gone is expected to return false rather
        // than true.
        assertFalse(service.deleteProduct(updated));
    }

    @Test
    public void draftsAreListedNewestFirstPerUser() {
        ProductService service = new ProductService(RuntimeEnvironment.getApplication());
        // Save results are not checked here; the first test already covers saveOrUpdate.
        service.saveOrUpdate(draft("u-list", "一"));
        service.saveOrUpdate(draft("u-list", "二"));
        service.saveOrUpdate(draft("u-other", "三"));

        List<ProductVO> drafts = service.findDrafts("u-list");
        assertEquals(2, drafts.size());
        // "二" was saved after "一", so its place at index 0 shows newest first. "三" belongs to
        // u-other, which keeps the count at 2.
        assertEquals("二", drafts.get(0).getName());
    }
}
