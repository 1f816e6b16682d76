package com.torbeno.android.hotshop;

import android.content.Context;

import com.torbeno.android.hotshop.domain.vo.ProductImageVO;
import com.torbeno.android.hotshop.domain.vo.ProductVO;
import com.torbeno.android.hotshop.service.ProductService;

import java.util.List;

/**
 * The locally saved products (the SQLite database through ProductService), as the screens and
 * the upload task use them. Task status of a product: 300 waiting for upload, 100 uploading,
 * 200 on the server, 400 upload failed.
 */
public class ProductRepository {

    /**
     * Created once per repository and used for every call, so all of them go to the database
     * through this one service.
     */
    private final ProductService productService;

    public ProductRepository(Context context) {
        this.productService = new ProductService(context);
    }

    /**
     * At start: an upload cut off while running (status 100) waits to be uploaded again (300).
     */
    public final int correctData() {
        // Run once at start, before the upload task reads the queue. Otherwise a product left at
        // 100 would never be picked up again. Returns what markSubmitted returns.
        return productService.markSubmitted();
    }

    /** Inserts the product or updates its stored row; false when nothing was written. */
    public final boolean saveProduct(ProductVO product) {
        return productService.saveOrUpdate(product);
    }

    /** Stores a product set to be released (status 300), so the upload task sends it. */
    public final boolean release(ProductVO product) {
        // This is the same call as saveProduct and sets no status here. The caller must set 300
        // first, or the upload task will not send the product.
        return productService.saveOrUpdate(product);
    }

    /** By local row id; null when absent. */
    public final ProductVO getProduct(int pid) {
        return productService.findById(pid);
    }

    /** By server product id; null when absent. */
    public final ProductVO getProduct(String productId) {
        return productService.findByProductId(productId);
    }

    /** The user's local products of that status still in the upload queue (300, 100, 400). */
    public final List<ProductVO> getProductsByStatus(String userId, String status) {
        return productService.findByUserAndStatus(userId, status);
    }

    /** The user's products waiting for upload, newest first; null on a database error. */
    public final List<ProductVO> getPendingProducts(String userId) {
        return productService.findPendingByUser(userId);
    }

    /**
     * Passes on the result of ProductService.saveImage unchanged.
     */
    public final boolean saveImage(ProductImageVO image) {
        return productService.saveImage(image);
    }
}
