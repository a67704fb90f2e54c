/*
 * Wraps another OkHttp request body so that uploading it reports progress. Content type and length
 * come straight from the wrapped body, while writeTo routes the bytes through a CountingSink
 * placed between the wrapped body and the real sink. Each write that reaches CountingSink adds to
 * a running byte count. At most about every 200 ms, or when the count reaches the total, it calls
 * the listener with bytes written, total length and a bytes-per-second figure. The listener can be
 * given in the constructor or later through setListener, and it is read at each callback.
 */
package com.obvitix.ua.okhttp.okhttputils.request;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public class ProgressRequestBody extends RequestBody {
    protected RequestBody delegate;
    protected Listener listener;
    protected CountingSink countingSink;

    public ProgressRequestBody(RequestBody delegate) {
        this.delegate = delegate;
    }

    public ProgressRequestBody(RequestBody responseBody, Listener listener) {
        delegate = responseBody;
        this.listener = listener;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** 重写调用实际的请求体的contentType */
    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    /** 重写调用实际的请求体的contentLength */
    @Override
    public long contentLength() {
        // Stays -1 when the wrapped body throws, the same value OkHttp's RequestBody uses for an
        // unknown length.
        long ts = -1;
        try {
            ts = delegate.contentLength();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ts;
    }

    /** 重写进行写入 */
    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // A new CountingSink is made on every call, so a body written a second time counts from
        // zero again.
        countingSink = new CountingSink(sink);
        BufferedSink bufferedSink = Okio.buffer(countingSink);
        //写入
        delegate.writeTo(bufferedSink);
        //必须调用flush，否则最后一部分数据可能不会被写入
        bufferedSink.flush();
    }

    /** 统计已写入的字节数并回调写入进度 */
    public final class CountingSink extends ForwardingSink {

        private long bytesWritten = 0;
        /**
         * Starts at 0 and is fetched on the first write; while it stays 0 or -1 the length is
         * asked for again on every write.
         */
        private long contentLength = 0;
        private long lastRefreshUiTime;
        private long lastWriteBytes;

        public CountingSink(Sink sink) {
            super(sink);
        }

        @Override
        public void write(Buffer source, long byteCount) throws IOException {
            super.write(source, byteCount);
            if (contentLength <= 0) {
                //获得contentLength的值，后续不再调用
                contentLength = ProgressRequestBody.this.contentLength();
            }
            bytesWritten += byteCount;

            // lastRefreshUiTime starts at 0, so the first write always reports; the last write
            // also reports whenever bytesWritten exactly equals the total.
            long curTime = System.currentTimeMillis();
            //每200毫秒刷新一次数据
            if (curTime - lastRefreshUiTime >= 200 || bytesWritten == contentLength) {
                //计算写入速度
                long diffTime = (curTime - lastRefreshUiTime) / 1000;
                // diffTime is in whole seconds, so 250 ms rounds down to 0 and is raised to 1 to
                // avoid dividing by zero. With that, 300000 new bytes give 300000; 1500 ms with
                // 300000 bytes also gives 300000.
                if (diffTime == 0) diffTime += 1;
                long diffBytes = bytesWritten - lastWriteBytes;
                long networkSpeed = diffBytes / diffTime;

                if(listener != null){
                    listener.onRequestProgress(bytesWritten, contentLength, networkSpeed);
                }

                // The clock is read again after the callback, so time spent inside the listener is
                // not counted in the next interval.
                lastRefreshUiTime = System.currentTimeMillis();
                lastWriteBytes = bytesWritten;
            }
        }
    }

    /** 请求体的回调 */
    public interface Listener {
        /**
         * @param currentLength: 当前写入的进度
         * @param contentLength: 总的数据长度
         * @param networkSpeed: 当前网络速度，单位为byte
         */
        void onRequestProgress(long currentLength, long contentLength, long networkSpeed);
    }
}
