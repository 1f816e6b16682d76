package com.torbeno.android.hotshop.manager;

import android.graphics.Bitmap;

/**
 * What a share carries to ShareManager: a title, a summary, a picture (local path, address or
 * bitmap) and the page the share links to. ShareManager fills imagePath/bitmap with the app logo
 * when no picture is given. ProductShareData adds a product's id and price.
 */
public class ShareContent {

    public String title;
    public String description;
    /** Local file of the picture. */
    public String imagePath;
    /** Address of the picture. */
    public String imageUrl;
    /** The page the share links to. */
    public String webpageUrl;
    public Bitmap bitmap;
    public String latitude;
    public String longitude;

    /** Fields set by the product share callers. */
    public String name;
    public String imgUrl;
    public String url;
    public String productUrl;

    /**
     * Every field starts null, and callers set the public fields directly.
     */
    public ShareContent() {
    }

    /**
     * The bitmap, the location and the product fields stay null here and are set afterwards when
     * needed.
     */
    public ShareContent(String title, String description, String imagePath, String imageUrl,
            String webpageUrl) {
        this.title = title;
        this.description = description;
        this.imagePath = imagePath;
        this.imageUrl = imageUrl;
        this.webpageUrl = webpageUrl;
    }
}
