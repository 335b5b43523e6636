// Stand-in for PRDownloader (com.mindorks.android:prdownloader 0.6.0), which is not served here:
// a small working replacement written from the app's calls.
// start() downloads the URL with HttpURLConnection on the queue's thread pool into
// dirPath/fileName.temp, renamed to dirPath/fileName when complete. Start, progress (once per
// whole percent, or per read when the size is unknown), completion, error and cancel are
// delivered on the main thread. cancel() stops the transfer and the partial file is deleted.
package com.downloader.request;

import android.os.Handler;
import android.os.Looper;
import com.downloader.Error;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.Progress;
import com.downloader.Status;
import com.downloader.internal.DownloadRequestQueue;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class DownloadRequest {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    /**
     * Ids here come from a counter, so every request gets a new one. PRDownloader instead derives
     * the id from the URL, directory and file name, so repeating a download gives the same id.
     */
    private final int downloadId = NEXT_ID.getAndIncrement();
    private final String url;
    private final String dirPath;
    private final String fileName;
    private final Object tag;
    private final Map<String, String> headers;
    private final int readTimeout;
    private final int connectTimeout;

    private volatile Status status = Status.UNKNOWN;
    private volatile long downloadedBytes;
    private volatile long totalBytes;
    private volatile HttpURLConnection connection;

    private OnStartOrResumeListener onStartOrResumeListener;
    private OnCancelListener onCancelListener;
    private OnProgressListener onProgressListener;
    private OnDownloadListener onDownloadListener;

    DownloadRequest(DownloadRequestBuilder builder) {
        url = builder.url;
        dirPath = builder.dirPath;
        fileName = builder.fileName;
        tag = builder.tag;
        headers = new LinkedHashMap<>(builder.headers);
        readTimeout = builder.readTimeout;
        connectTimeout = builder.connectTimeout;
    }

    public int getDownloadId() {
        return downloadId;
    }

    public Object getTag() {
        return tag;
    }

    public long getDownloadedBytes() {
        return downloadedBytes;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener listener) {
        onStartOrResumeListener = listener;
        return this;
    }

    public DownloadRequest setOnCancelListener(OnCancelListener listener) {
        onCancelListener = listener;
        return this;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener listener) {
        onProgressListener = listener;
        return this;
    }

    public int start(OnDownloadListener listener) {
        onDownloadListener = listener;
        status = Status.QUEUED;
        DownloadRequestQueue.add(this, this::download);
        return downloadId;
    }

    public void cancel() {
        synchronized (this) {
            if (status == Status.COMPLETED || status == Status.FAILED || status == Status.CANCELLED) {
                return;
            }
            status = Status.CANCELLED;
        }
        DownloadRequestQueue.finish(this);
        post(() -> {
            if (onCancelListener != null) {
                onCancelListener.onCancel();
            }
        });
        HttpURLConnection running = connection;
        if (running != null) {
            running.disconnect(); // unblocks a read in progress; the worker deletes the file
        }
    }

    private void download() {
        File temp = new File(dirPath, fileName + ".temp");
        boolean tempCreated = false;
        HttpURLConnection conn = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            synchronized (this) {
                if (status == Status.CANCELLED) {
                    return;
                }
                status = Status.RUNNING;
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            connection = conn;
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(readTimeout);
            for (Map.Entry<String, String> header : headers.entrySet()) {
                conn.addRequestProperty(header.getKey(), header.getValue());
            }
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                fail(new Error(code, readFully(conn.getErrorStream())));
                return;
            }
            totalBytes = contentLength(conn);
            in = conn.getInputStream();
            new File(dirPath).mkdirs();
            // The temp file is always written from the start and no Range header is sent. The real
            // library can resume a partial temp file from the bytes it has recorded.
            out = new FileOutputStream(temp);
            tempCreated = true;
            post(() -> {
                if (onStartOrResumeListener != null && status != Status.CANCELLED) {
                    onStartOrResumeListener.onStartOrResume();
                }
            });
            byte[] buffer = new byte[8192];
            long lastPercent = -1;
            int count;
            while (status == Status.RUNNING && (count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
                downloadedBytes += count;
                long percent = totalBytes > 0 ? downloadedBytes * 100 / totalBytes : -1;
                if (percent != lastPercent || totalBytes <= 0) {
                    lastPercent = percent;
                    final Progress progress = new Progress(downloadedBytes, totalBytes);
                    post(() -> {
                        if (onProgressListener != null && status != Status.CANCELLED) {
                            onProgressListener.onProgress(progress);
                        }
                    });
                }
            }
            out.close();
            out = null;
            synchronized (this) {
                if (status == Status.CANCELLED) {
                    return;
                }
                File target = new File(dirPath, fileName);
                if ((target.exists() && !target.delete()) || !temp.renameTo(target)) {
                    throw new IOException("cannot move " + temp + " to " + target);
                }
                status = Status.COMPLETED;
            }
            post(() -> {
                if (onDownloadListener != null) {
                    onDownloadListener.onDownloadComplete();
                }
            });
        } catch (IOException | RuntimeException e) {
            fail(new Error(0, e.toString()));
        } finally {
            closeQuietly(in);
            closeQuietly(out);
            if (conn != null) {
                conn.disconnect();
            }
            connection = null;
            if (tempCreated && status != Status.COMPLETED) {
                temp.delete();
            }
            DownloadRequestQueue.finish(this);
        }
    }

    private void fail(final Error error) {
        synchronized (this) {
            if (status == Status.CANCELLED) {
                return;
            }
            status = Status.FAILED;
        }
        post(() -> {
            if (onDownloadListener != null) {
                onDownloadListener.onError(error);
            }
        });
    }

    // getContentLengthLong() needs API 24 and the app runs from API 21.
    private static long contentLength(HttpURLConnection conn) {
        try {
            return Long.parseLong(conn.getHeaderField("Content-Length"));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static String readFully(InputStream in) {
        if (in == null) {
            return null;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, count);
            }
            return bytes.toString("UTF-8");
        } catch (IOException e) {
            return e.toString();
        } finally {
            closeQuietly(in);
        }
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
                // nothing more to do
            }
        }
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
