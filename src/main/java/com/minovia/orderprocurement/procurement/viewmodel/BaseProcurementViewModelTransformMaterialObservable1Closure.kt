/*
 * Emits the wrapped list once through onNext on subscription and does not call onComplete or
 * onError, so it never terminates on its own.
 */
package com.minovia.orderprocurement.procurement.viewmodel

import com.minovia.orderprocurement.procurement.model.ProcurementMaterialModel

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

internal class BaseProcurementViewModelTransformMaterialObservable1Closure(private val list: List<ProcurementMaterialModel>)   : ObservableOnSubscribe<List<ProcurementMaterialModel>> {
    override fun subscribe(emitter: ObservableEmitter<List<ProcurementMaterialModel>>) {
        emitter.onNext(list)
    }
}
