/*
 * Uploads run as one chain of asynchronous calls, so only one product is in flight at a time.
 * execute loads the queue and nextProduct takes its head. uploadImages walks the images one by
 * one, then uploadProduct runs, then saveFragments. Every path ends in uploaded or failed, and
 * both call nextProduct again, so whenDone runs once the queue is empty. Before each report to the
 * listeners, the product's new status is saved through the repository, so a listener that reloads
 * from the database sees the same state.
 */
package com.torbeno.android.hotshop.task.impl;

import com.torbeno.android.hotshop.AppApplication;
import com.torbeno.android.hotshop.ProductRepository;
import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.UserDataManager;
import com.torbeno.android.hotshop.domain.ouerfragment.ProductFragmentSaveReq;
import com.torbeno.android.hotshop.domain.product.AddProductReq;
import com.torbeno.android.hotshop.domain.product.AddProductResp;
import com.torbeno.android.hotshop.domain.upload.UploadImageReq;
import com.torbeno.android.hotshop.domain.upload.UploadImageResp;
import com.torbeno.android.hotshop.domain.vo.OuerFragment;
import com.torbeno.android.hotshop.domain.vo.ProductImageVO;
import com.torbeno.android.hotshop.domain.vo.ProductSkuVO;
import com.torbeno.android.hotshop.domain.vo.ProductVO;
import com.torbeno.android.hotshop.domain.vo.TagVO;
import com.torbeno.android.hotshop.domain.vo.UploadImageVO;
import com.torbeno.android.hotshop.domain.vo.UserInfoVO;
import com.torbeno.android.hotshop.http.ResponseCallback;
import com.torbeno.android.hotshop.http.bizInterface.ShopApi;
import com.torbeno.android.hotshop.network.ApiClient;
import com.torbeno.android.hotshop.network.AustriaAsynchResponseHandler;
import com.torbeno.android.hotshop.network.parser.impl.JsonResponseParser;
import com.torbeno.android.hotshop.util.StringUtils;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * Uploads the signed-in user's locally saved products that wait for upload (task status 300),
 * one after the other: first each image not yet on the server, then the product itself, then its
 * content blocks in the order chosen (none for a new product without blocks). While it
 * runs a product has status 100 and a progress text; afterwards 200 (on the server) or 400
 * (failed, the lists offer a retry, which sets 300 and queues a new task).
 * Listeners get onResult(product, progress): progress in percent, 100 when the server has the
 * product, -1 when the upload failed.
 */
public final class ProductTask {

    /** Told about each step of a product's upload; may be called on the main thread only. */
    public interface ProductReleaseResultListener {
        void onResult(ProductVO product, int status);
    }

    /**
     * Static, so every ProductTask instance reports to the same listeners. Access is guarded by
     * the ProductTask.class lock, which the synchronized static methods also hold.
     */
    private static final List<ProductReleaseResultListener> listeners =
            new ArrayList<ProductReleaseResultListener>();

    private final AppApplication app;

    private final ApiClient apiClient;

    private final ProductRepository repository;

    private final JsonResponseParser parser = new JsonResponseParser();

    /**
     * The queue for the current run; nextProduct removes from its front, so each waiting product
     * is tried once per execute.
     */
    private List<ProductVO> pending;

    /**
     * Run and cleared by finish, so it runs at most once per execute.
     */
    private Runnable whenDone;

    public ProductTask(AppApplication app, ApiClient apiClient) {
        this.app = app;
        this.apiClient = apiClient;
        this.repository = new ProductRepository(app);
    }

    public static synchronized void addListener(ProductReleaseResultListener listener) {
        // Null and duplicates are ignored, so a listener added twice is still called once per
        // step.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static synchronized void removeListener(ProductReleaseResultListener listener) {
        listeners.remove(listener);
    }

    private static void notifyListeners(ProductVO product, int progress) {
        List<ProductReleaseResultListener> copy;
        synchronized (ProductTask.class) {
            // The list is copied under the lock and the listeners are called outside it. A
            // listener may then remove itself inside onResult without a
            // ConcurrentModificationException, and a slow listener does not block registration.
            copy = new ArrayList<ProductReleaseResultListener>(listeners);
        }
        for (ProductReleaseResultListener listener : copy) {
            listener.onResult(product, progress);
        }
    }

    /** Starts the upload; whenDone runs once every waiting product has been tried. */
    public void execute(Runnable whenDone) {
        this.whenDone = whenDone;
        UserInfoVO user = UserDataManager.getInstance(app).getUserInfo();
        // Without a client or a signed-in user nothing is loaded, and whenDone runs at once.
        if (apiClient == null || user == null) {
            finish();
            return;
        }
        pending = repository.getPendingProducts(user.getId());
        nextProduct();
    }

    private void finish() {
        if (whenDone != null) {
            Runnable r = whenDone;
            // Cleared before running, so a second finish call does nothing.
            whenDone = null;
            r.run();
        }
    }

    private void nextProduct() {
        if (pending == null || pending.isEmpty()) {
            finish();
            return;
        }
        ProductVO product = pending.remove(0);
        // Lists kept in the database's foreign collections are copied into the plain lists.
        if (product.getImgs() == null && product.getProductImages() != null) {
            product.setImgs(new ArrayList<ProductImageVO>(product.getProductImages()));
        }
        // Plain lists that are already set are kept. The later steps read only the plain lists.
        if (product.getSkus() == null && product.getProductSkus() != null) {
            product.setSkus(new ArrayList<ProductSkuVO>(product.getProductSkus()));
        }
        if (product.getTags() == null && product.getProductTags() != null) {
            product.setTags(new ArrayList<TagVO>(product.getProductTags()));
        }
        if (product.getFragments() == null && product.getProductFragments() != null) {
            product.setFragments(new ArrayList<OuerFragment>(product.getProductFragments()));
        }
        // Marks the product as uploading (status 100) and saves it before any network call.
        progress(product, 0);
        uploadImages(product, 0);
    }

    private int stepCount(ProductVO product) {
        // One step per image plus one for the product itself, so the count is at least 1 and the
        // division in progress never divides by zero.
        return (product.getImgs() == null ? 0 : product.getImgs().size()) + 1;
    }

    private void progress(ProductVO product, int step) {
        // Integer percent: with 3 images there are 4 steps, and after the second image 2*100/4 =
        // 50. With 2 images, after the first it is 1*100/3 = 33. Skipped images report nothing, so
        // the percent can jump.
        int percent = step * 100 / stepCount(product);
        product.setTaskStatus(100);
        product.setTaskStatusDetail(app.getString(R.string.product_task_uploading, percent));
        repository.saveProduct(product);
        notifyListeners(product, percent);
    }

    private void failed(ProductVO product) {
        product.setTaskStatus(400);
        product.setTaskStatusDetail(null);
        repository.saveProduct(product);
        // The run goes on with the next product, so one failure does not stop the rest of the
        // queue.
        notifyListeners(product, -1);
        nextProduct();
    }

    private void uploadImages(final ProductVO product, final int index) {
        final List<ProductImageVO> images = product.getImgs();
        // With no images, or past the last one, the product itself is sent.
        if (images == null || index >= images.size()) {
            uploadProduct(product);
            return;
        }
        final ProductImageVO image = images.get(index);
        // A non-empty img is the server's id for the picture. Such images, and images without a
        // local path, are passed over synchronously.
        if (!StringUtils.isEmpty(image.getImg()) || StringUtils.isEmpty(image.getPath())) {
            // already on the server, or nothing local to send
            uploadImages(product, index + 1);
            return;
        }
        String path = image.getPath();
        // The prefix is removed so that the request gets a plain file path.
        if (path.startsWith("file://")) {
            path = path.substring("file://".length());
        }
        UploadImageReq req = new UploadImageReq();
        req.setFile(path);
        // When prepare gives false, nothing is sent and the product is marked failed.
        if (!req.prepare()) {
            failed(product);
            return;
        }
        apiClient.uploadImage(req, new AustriaAsynchResponseHandler(apiClient) {

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                failed(product);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                UploadImageResp resp = responseBody == null ? null
                        : parser.parse(new String(responseBody), UploadImageResp.class);
                List<UploadImageVO> uploaded = resp == null ? null : resp.getData();
                // The reply counts only with errorCode 200 and a non-null first uploaded entry;
                // only that first entry is used.
                if (resp == null || resp.getErrorCode() != 200 || uploaded == null
                        || uploaded.isEmpty() || uploaded.get(0) == null) {
                    failed(product);
                    return;
                }
                // The server id is saved with the image, so a later retry skips this image through
                // the check above.
                image.setImg(uploaded.get(0).getId());
                image.setImgUrl(uploaded.get(0).getUrl());
                repository.saveImage(image);
                // The step is reported before the next image starts; index + 1 is the number of
                // images handled so far.
                progress(product, index + 1);
                uploadImages(product, index + 1);
            }
        });
    }

    private void uploadProduct(final ProductVO product) {
        // Read before the request, because a successful reply may set the id of a new product.
        final boolean onServer = !StringUtils.isEmpty(product.getId());
        AddProductReq req = new AddProductReq();
        req.setId(product.getId());
        req.setName(product.getName());
        req.setDescription(product.getDescription());
        req.setStatus(product.getStatus());
        // The sale date, delay and category are sent only when set.
        if (product.getForsaleAt() != null && product.getForsaleAt() > 0) {
            req.setForsaleDate(product.getForsaleAt());
        }
        if (product.getDelayed() > 0) {
            req.setDelayed(product.getDelayed());
            req.setDelayAt(product.getDelayAt());
        }
        req.setRecommend(product.getRecommend() ? 1 : 0);
        if (product.getCategory() != null && product.getCategory().getId() > 0) {
            req.setCategory(product.getCategory().getId());
        }
        List<String> imageIds = new ArrayList<String>();
        if (product.getImgs() != null) {
            for (ProductImageVO image : product.getImgs()) {
                // Only images with a server id are listed. An image that had neither an id nor a
                // local path is left out of the product.
                if (!StringUtils.isEmpty(image.getImg())) {
                    imageIds.add(image.getImg());
                }
            }
        }
        req.setImgs(imageIds);
        if (product.getSkus() != null) {
            req.setSkus(product.getSkus());
        }
        if (product.getTags() != null) {
            req.setTags(product.getTags());
        }
        req.setShopId(product.getShopId());
        req.setUserId(product.getUserId());
        req.prepare();

        apiClient.addProduct(req, new AustriaAsynchResponseHandler(apiClient) {

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                failed(product);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                AddProductResp resp = responseBody == null ? null
                        : parser.parse(new String(responseBody), AddProductResp.class);
                if (resp == null || resp.getErrorCode() != 200) {
                    failed(product);
                    return;
                }
                // A new product takes the id from the reply. saveFragments sends that id as
                // productId.
                if (!StringUtils.isEmpty(resp.getData())) {
                    product.setId(resp.getData());
                }
                saveFragments(product, onServer);
            }
        });
    }

    /** An edited product's blocks are always sent, so that removing them all carries too. */
    private void saveFragments(final ProductVO product, boolean onServer) {
        List<String> ids = new ArrayList<String>();
        if (product.getFragments() != null) {
            for (OuerFragment fragment : product.getFragments()) {
                ids.add(fragment.getId());
            }
        }
        // A new product without blocks needs no block request and is done.
        if (ids.isEmpty() && !onServer) {
            uploaded(product);
            return;
        }
        ProductFragmentSaveReq req = new ProductFragmentSaveReq();
        req.setProductId(product.getId());
        req.setFragmentIds(ids);
        req.prepare();
        ShopApi.getInstance(app).saveProductFragment(req, new ResponseCallback() {

            @Override
            public void onResult2(int code, Object response, int reqCode, Object userData) {
                // Code 0 only reports the start and is ignored. Per ResponseCallback, 1 follows at
                // most once, and any of 2, 3 or 4 ends the product as failed.
                if (code == 1) {
                    uploaded(product);
                } else if (code != 0) {
                    failed(product);
                }
            }
        });
    }

    private void uploaded(ProductVO product) {
        // Status 200, and a progress of 100 tells the listeners the server has the product.
        product.setTaskStatus(200);
        product.setTaskStatusDetail(null);
        repository.saveProduct(product);
        notifyListeners(product, 100);
        nextProduct();
    }
}
