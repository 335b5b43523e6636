// Stand-in for PRDownloader (com.mindorks.android:prdownloader 0.6.0), which is not served here:
// a small working replacement written from the app's calls.
package com.downloader.request;

import com.downloader.PRDownloaderConfig;
import com.downloader.internal.DownloadRequestQueue;
import java.util.LinkedHashMap;
import java.util.Map;

public class DownloadRequestBuilder {
    final String url;
    final String dirPath;
    final String fileName;
    final Map<String, String> headers = new LinkedHashMap<>();
    Object tag;
    int readTimeout;
    int connectTimeout;

    public DownloadRequestBuilder(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
        PRDownloaderConfig config = DownloadRequestQueue.getConfig();
        this.readTimeout = config.getReadTimeout();
        this.connectTimeout = config.getConnectTimeout();
    }

    public DownloadRequestBuilder setHeader(String name, String value) {
        // A second value for the same header name replaces the first in this stub, unlike
        // PRDownloader, which keeps every distinct value for a name.
        headers.put(name, value);
        return this;
    }

    public DownloadRequestBuilder setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    public DownloadRequestBuilder setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
        return this;
    }

    public DownloadRequestBuilder setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
        return this;
    }

    public DownloadRequest build() {
        return new DownloadRequest(this);
    }
}
