/*
 * Image downloader for Universal Image Loader that opens each network image itself, so HTTPS
 * connections use the shared TLSSocketFactory instance while plain HTTP connections are opened
 * unchanged.
 */
package io.jalrivik.basic.rest;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class SecureImageDownloader extends BaseImageDownloader {

    TLSSocketFactory tlsSocketFactory = TLSSocketFactory.getInstance();

    public SecureImageDownloader(Context context) {
        super(context);
    }

    @Override
    public InputStream getStreamFromNetwork(String imageUri, Object extra)
            throws IOException {
        // The cast holds for http and https URIs only; any other scheme yields a different
        // connection type and a ClassCastException.
        HttpURLConnection conn = (HttpURLConnection) new URL(imageUri)
                .openConnection();
        // connectTimeout, readTimeout and BUFFER_SIZE are inherited from BaseImageDownloader.
        conn.setConnectTimeout(connectTimeout);
        conn.setReadTimeout(readTimeout);
        if (conn instanceof HttpsURLConnection) {
            ((HttpsURLConnection) conn).setSSLSocketFactory(tlsSocketFactory);
        }
        return new BufferedInputStream(conn.getInputStream(),
                BUFFER_SIZE);
    }
}
