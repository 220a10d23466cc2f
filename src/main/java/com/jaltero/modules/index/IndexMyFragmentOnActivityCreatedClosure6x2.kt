/*
 * Receives the gallery's single-image result event over RxBus and only logs its crop path, which
 * prints as null when the event or result is null.
 */
package com.jaltero.modules.index

import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent

import com.jaltero.ncbase.utils.logInfo

class IndexMyFragmentOnActivityCreatedClosure6x2 : RxBusResultDisposable<ImageRadioResultEvent>() {
    override fun onEvent(t: ImageRadioResultEvent?) {
        logInfo("Avatar", "Crop path: ${t?.result?.cropPath}")
    }
}
