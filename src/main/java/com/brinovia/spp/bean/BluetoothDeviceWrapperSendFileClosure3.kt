/*
 * Streams an InputStream to the wrapper's output stream in chunks of at most mMaximumPacketByte
 * bytes, and the use block closes the input afterwards. Each chunk is reported to the central
 * callbacks as sent, together with a percent progress value. The chunk is then written, flushed
 * and followed by a pause of mSendInterval. Sending waits while mPauseSend is set and stops at end
 * of stream or once the scope is inactive. An IOException closes the wrapper's socket.
 */
package com.brinovia.spp.bean

import com.brinovia.common.utils.bytesToHex
import java.io.IOException
import java.io.InputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

internal class BluetoothDeviceWrapperSendFileClosure3(
    private val inputStream: InputStream,
    private val wrapper: BluetoothDeviceWrapper
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        inputStream.use {
            // The total comes from available(), read once, and is the base for progress: 250 of
            // 1000 bytes gives 25. A total of 0 makes the float division infinite, and toInt then
            // yields Int.MAX_VALUE.
            var totalCount = inputStream.available()
            var count = 0
            var bytes = ByteArray(wrapper.mMaximumPacketByte)
            try {
                var len = inputStream.read(bytes)
                while (len != -1 && scope.isActive) {
                    // 暂停发送时等待
                    while (wrapper.mPauseSend && scope.isActive) {
                        delay(0)
                    }
                    // This re-check means that a scope cancelled during the pause wait sends
                    // nothing more.
                    if (scope.isActive) {
                        count += len
                        // Only the len bytes just read are copied, because the reused buffer may
                        // still hold bytes from an earlier, longer read.
                        val slice = bytes.sliceArray(0..<len)
                        wrapper.mFscSppCentralCallbacks.packetSend(wrapper.mAddress, String(slice), slice.bytesToHex(), slice)
                        wrapper.mFscSppCentralCallbacks.sendPacketProgress(wrapper.mAddress, (count.toFloat() / totalCount * 100).toInt(), slice)
                        wrapper.mOutputStream?.write(slice)
                        wrapper.mOutputStream?.flush()
                        delay(wrapper.mSendInterval)
                    }
                    len = inputStream.read(bytes)
                }

            } catch (e: IOException) {
                e.printStackTrace()
                try {
                    wrapper.mSocket?.close()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
