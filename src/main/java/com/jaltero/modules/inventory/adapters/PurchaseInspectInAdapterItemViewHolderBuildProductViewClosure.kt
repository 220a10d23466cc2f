/*
 * Forwards a click on a product image to the adapter's listener with the record's image URL, but
 * only when that URL is non-empty and a listener is set.
 */
package com.jaltero.modules.inventory.adapters

import android.text.TextUtils

import com.jaltero.modules.inventory.entities.Record

import io.reactivex.functions.Consumer

internal class PurchaseInspectInAdapterItemViewHolderBuildProductViewClosure(
        private val holder: PurchaseInspectInAdapter.ItemViewHolder,
        private val production: Record
) : Consumer<Any> {

    override fun accept(any: Any) {
        val imageUrl = production.item.imageUrl
        // TextUtils.isEmpty treats null and "" alike, so the non-null assertion below is reached
        // only with a non-empty URL.
        if (!TextUtils.isEmpty(imageUrl) && holder.adapter.mOnClickListener != null) {
            holder.adapter.mOnClickListener!!.onClickProductImage(production.item.imageUrl!!)
        }
    }
}
