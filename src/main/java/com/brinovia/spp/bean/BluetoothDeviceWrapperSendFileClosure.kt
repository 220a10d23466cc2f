/*
 * Run as a suspend lambda, this creates a test input stream with createTestData(size) and passes
 * it to the wrapper's sendFile.
 */
package com.brinovia.spp.bean

import com.brinovia.common.utils.createTestData
import kotlinx.coroutines.CoroutineScope

internal class BluetoothDeviceWrapperSendFileClosure(
    private val size: Int,
    private val wrapper: BluetoothDeviceWrapper
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val mInputStream = createTestData(size)
        wrapper.sendFile(mInputStream)
    }
}
