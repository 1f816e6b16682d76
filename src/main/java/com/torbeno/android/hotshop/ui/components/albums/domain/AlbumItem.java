package com.torbeno.android.hotshop.ui.components.albums.domain;

import java.io.Serializable;

/**
 * One entry of the picture picker: either an album (a media bucket, with its cover image, name and
 * image count) or a single image (its media id, path and, once made, thumbnail path). An id of -1
 * marks the camera cell of the picture grid.
 */
public class AlbumItem implements Serializable {

    /**
     * This is a fixed serial version, so items serialized with the same fields read back even
     * after the class is recompiled.
     */
    private static final long serialVersionUID = 1L;

    private int id;
    private String path;
    private String thumbPath;
    private long bucketId;
    private String bucketName;
    private int count;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public long getBucketId() {
        return bucketId;
    }

    public void setBucketId(long bucketId) {
        this.bucketId = bucketId;
    }

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * The album's name as shown in the album list: the bucket name.
     */
    public String getName() {
        // Shares bucketName with getBucketName, so setBucketName changes what both return.
        return bucketName;
    }

    /**
     * The number of images in the album: the bucket's count.
     */
    public int getImageCount() {
        // Shares count with getCount, so setCount changes what both return.
        return count;
    }
}
