/*
 * Wraps a file as an octet-stream request body that reports upload progress. writeTo sends the
 * delegate's bytes through CountingSink, which, after each chunk reaches the real sink, passes the
 * running byte total and the full length to the observer.
 */
package com.jaltero.ncbase.network

import java.io.File
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.Okio
import okio.Sink

class UploadRequestFile(file: File, val observer: QiniuUploadProgressObserver<ResponseBody>) : RequestBody() {
    /**
     * The delegate supplies the length and media type; this class only adds counting around its
     * writes.
     */
    private val requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), file)

    override fun contentLength(): Long {
        return requestBody.contentLength()
    }

    override fun contentType(): MediaType? {
        return requestBody.contentType()
    }

    override fun writeTo(sink: BufferedSink) {
        // The buffer sits above the counting sink, so progress is reported per chunk that the
        // buffer pushes down, not per byte.
        val bufferedSink = Okio.buffer(CountingSink(sink))
        requestBody.writeTo(bufferedSink)
        // Without this flush the last buffered bytes would never pass CountingSink, and the final
        // report would fall short of contentLength.
        bufferedSink.flush()
    }

    inner class CountingSink(sink: Sink) : ForwardingSink(sink) {
        private var bytesWritten = 0L
        override fun write(source: Buffer?, byteCount: Long) {
            super.write(source!!, byteCount)
            bytesWritten += byteCount
            observer.onProgressChange(bytesWritten, contentLength())
        }
    }
}
