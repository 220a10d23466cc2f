/*
 * Streams an InputStream as an octet-stream request body and reports progress. writeTo drains the
 * stream through CountingSink, which passes the running byte total and the caller-given length to
 * the observer after each chunk.
 */
package com.jaltero.ncbase.network

import java.io.InputStream
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.Okio
import okio.Sink

class UploadRequestStream(val istream: InputStream, val length: Long, val observer: QiniuUploadProgressObserver<ResponseBody>) : RequestBody() {
    override fun contentLength(): Long {
        // The caller's length is returned unchecked; uploadStream passes 0 unless told otherwise.
        return length
    }

    override fun contentType(): MediaType? {
        return MediaType.parse("application/octet-stream")
    }

    override fun writeTo(sink: BufferedSink) {
        val bufferedSink = Okio.buffer(CountingSink(sink))

        // writeAll reads the stream to its end and does not close it here; the stream can be
        // consumed only once.
        bufferedSink.writeAll(Okio.source(istream))
        bufferedSink.flush()
    }

    inner class CountingSink(sink: Sink) : ForwardingSink(sink) {
        private var bytesWritten = 0L
        override fun write(source: Buffer?, byteCount: Long) {
            super.write(source!!, byteCount)
            bytesWritten += byteCount
            // The total is the declared length, not the bytes actually read.
            observer.onProgressChange(bytesWritten, contentLength())
        }
    }
}
