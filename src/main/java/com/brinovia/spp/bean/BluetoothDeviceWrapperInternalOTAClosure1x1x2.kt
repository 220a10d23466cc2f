/*
 * Reconnects the wrapper's socket as a suspend lambda run in a coroutine scope. It waits 3 s,
 * closes a socket that is still connected and waits another 3 s, then re-creates and connects the
 * socket. It binds the service only if the socket then reports connected. On an IOException it
 * retries the re-create and connect once after 3 s. If that retry also throws, it reports progress
 * 0 with a failed OTA status to the central callbacks and disconnects the wrapper.
 */
package com.brinovia.spp.bean

import android.util.Log
import com.brinovia.logger.Logger
import com.brinovia.ota.utils.XmodemUtils
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/** 升级时断开链接后重新链接 */
internal class BluetoothDeviceWrapperInternalOTAClosure1x1x2(
    private val wrapper: BluetoothDeviceWrapper
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(3000)
        try {
            if (wrapper.mSocket?.isConnected == true) {
                wrapper.mSocket?.close()
                delay(3000)
            }
            wrapper.initSocket()
            wrapper.mSocket?.connect()
            Log.d("TAG", "internalOTA1: ${wrapper.mSocket?.isConnected}")
            // If connect returns without throwing but the socket is not connected, binding is
            // skipped and the retry branch does not run.
            if (wrapper.mSocket?.isConnected == true) {
                wrapper.bindService()
            }
        } catch (e: IOException) {
            e.printStackTrace()

            // 第一次重连失败后再试一次
            try {
                delay(3000)
                wrapper.initSocket()
                wrapper.mSocket?.connect()
                Log.d("TAG", "internalOTA2: ${wrapper.mSocket?.isConnected}")
                if (wrapper.mSocket?.isConnected == true) {
                    wrapper.bindService()
                }
            } catch (e: IOException) {
                e.printStackTrace()
                Logger.e("升级失败")
                wrapper.mFscSppCentralCallbacks.otaProgressUpdate(
                    wrapper.mAddress,
                    0,
                    XmodemUtils.OTA_STATUS_FAILED
                )
                Logger.e("OTA 升级失败断开连接")
                wrapper.disconnect()
            }
        }
    }
}
