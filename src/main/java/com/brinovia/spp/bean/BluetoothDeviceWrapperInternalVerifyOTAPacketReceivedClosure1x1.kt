/*
 * Waits 3 s, creates the wrapper's socket and connects it. On an IOException it releases the
 * socket, waits 3 s and tries once more. If the retry also fails, it logs the error, cancels the
 * given scope and returns without upgrading. Otherwise it starts internalOTA and then cancels the
 * scope.
 */
package com.brinovia.spp.bean

import com.brinovia.logger.Logger
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay

internal class BluetoothDeviceWrapperInternalVerifyOTAPacketReceivedClosure1x1(
    private val wrapper: BluetoothDeviceWrapper
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        //延迟3s
        delay(3000)
        wrapper.initSocket()
        try {
            wrapper.mSocket?.connect()
        } catch (e: IOException) {
            // The failed socket is released before a fresh one is created for the retry.
            wrapper.releaseSppSocket()

            delay(3000)
            wrapper.initSocket()
            try {
                wrapper.mSocket?.connect()
            } catch (e2: IOException) {
                wrapper.releaseSppSocket()
                Logger.e("packetReceived: socket connect failed: ${e2.message}")
                //结束任务
                scope.cancel()
                return
            }

        }
        Logger.e("packetReceived: --------------------")

        //升级
        wrapper.internalOTA()

        //结束任务
        scope.cancel()
    }
}
