/*
 * Fetches images over HTTP for Universal Image Loader with a fixed Referer header, replacing the
 * base network fetch. getStreamFromNetwork opens the first connection through openConnection2. It
 * follows 3xx responses by reopening on the Location header, then wraps the final response body in
 * a 32768-byte buffered stream.
 */
package com.torbeno.android.hotshop.image;

import android.content.Context;
import android.net.Uri;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Image downloader that sends a Referer header and follows up to 5 redirects.
 */
public final class RefererImageDownloader extends BaseImageDownloader {

    public RefererImageDownloader(Context context) {
        super(context);
    }

    @Override
    protected final InputStream getStreamFromNetwork(final String imageUri,
                                                     final Object extra) throws IOException {

        HttpURLConnection conn = openConnection2(imageUri);

        int redirectCount = 0;
        // At most five redirects are followed; after that the latest connection is read as is,
        // whatever its status.
        while (conn.getResponseCode() / 100 == 3
                && redirectCount < 5) {
            conn = openConnection2(conn.getHeaderField("Location"));
            redirectCount++;
        }

        return new BufferedInputStream(conn.getInputStream(),
                32768);
    }

    private HttpURLConnection openConnection2(final String url)
            throws IOException {

        // Percent-encodes everything except the listed characters, so existing % escapes and URL
        // separators survive.
        final String encodedUrl = Uri
                .encode(url, "@#&=*+-_.,:!?()/~'%");

        final HttpURLConnection conn = (HttpURLConnection) new URL(encodedUrl)
                .openConnection();

        // The timeouts come from fields of the base downloader.
        conn.setConnectTimeout(this.connectTimeout);
        conn.setRequestProperty("Referer", "http://www.shop.example");
        conn.setReadTimeout(readTimeout);
        conn.connect();
        return conn;
    }
}
