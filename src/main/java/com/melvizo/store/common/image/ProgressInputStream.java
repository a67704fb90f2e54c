/*
 * Wraps a stream to report download progress. Both read methods pass the number of bytes actually
 * read to count. count turns the running total into a percent and calls onProgress only when that
 * percent changes.
 */
package com.melvizo.store.common.image;

import com.melvizo.store.common.download.DownloadCallback;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Counts the bytes read and reports each new whole percent of contentLength to the callback (none
 * when the length is unknown or the callback null).
 */
public class ProgressInputStream extends FilterInputStream {
    private final long contentLength;
    private final DownloadCallback callback;
    private long read;
    /**
     * Starts at -1 so the first counted read always reports, even at 0 percent.
     */
    private long lastPercent = -1;

    public ProgressInputStream(InputStream in, long contentLength, DownloadCallback callback) {
        super(in);
        this.contentLength = contentLength;
        this.callback = callback;
    }

    @Override
    public int read() throws IOException {
        int b = super.read();
        // -1 marks the end of the stream and is not counted.
        if (b >= 0) {
            count(1);
        }
        return b;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        // FilterInputStream.read(byte[]) delegates to this method, so reads made that way are
        // counted too.
        int n = super.read(buffer, offset, length);
        if (n > 0) {
            count(n);
        }
        return n;
    }

    private void count(int n) {
        read += n;
        if (callback != null && contentLength > 0) {
            // For 1000 bytes, 250 read gives 25. The cap at 100 covers streams longer than
            // announced: 1500 of 1000 bytes would otherwise give 150.
            long percent = Math.min(100, read * 100 / contentLength);
            if (percent != lastPercent) {
                lastPercent = percent;
                callback.onProgress(percent);
            }
        }
    }
}
