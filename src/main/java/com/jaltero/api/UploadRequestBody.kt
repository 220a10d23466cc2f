/*
 * Sends a file as an octet-stream request body and reports upload progress to an observer while
 * the bytes are written. writeTo counts passes, routes output through an inner CountingSink and
 * flushes. CountingSink adds up bytes and reports the total against contentLength. Debug builds
 * report only on even-numbered passes.
 */
package com.jaltero.api

import com.jaltero.ncbase.IS_DEBUG
import java.io.File
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.Okio
import okio.Sink

class UploadRequestBody(file: File, observer: QiniuUploadProgressObserver<ResponseBody>) : RequestBody() {

    private var requestBody: RequestBody? = create(MediaType.parse("application/octet-stream"), file)

    private var uploadObserver: QiniuUploadProgressObserver<ResponseBody>? = observer

    override fun contentLength() = requestBody!!.contentLength()

    override fun contentType() = requestBody!!.contentType()

    override fun writeTo(sink: BufferedSink?) {
        // Incremented before writing, so the first pass has count 1 and the second has count 2; in
        // debug builds only the second, fourth and later even passes report progress.
        count++
        val countingSink = CountingSink(sink!!)
        val bufferedSink = Okio.buffer(countingSink)
        requestBody!!.writeTo(bufferedSink)
        // Flushing pushes the buffered tail through CountingSink, so the final byte total reaches
        // the observer.
        bufferedSink.flush()
    }

    private var count = 0

    inner class CountingSink(sink: Sink) : ForwardingSink(sink) {
        /**
         * Each writeTo pass creates a new CountingSink, so this total starts from zero on every
         * pass.
         */
        private var bytesWritten: Long = 0

        override fun write(source: Buffer?, byteCount: Long) {
            super.write(source!!, byteCount)
            bytesWritten += byteCount
            if (!IS_DEBUG && uploadObserver != null) {
                uploadObserver!!.onProgressChange(bytesWritten, contentLength())
            } else {
                // In debug builds only every second write pass reports progress
                if (IS_DEBUG && count % 2 == 0) {
                    uploadObserver!!.onProgressChange(bytesWritten, contentLength())
                }
            }
        }
    }
}
