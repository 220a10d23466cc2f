/*
 * Shows the product's large image through the adapter listener when the product has an image URL;
 * a null or empty URL makes the click do nothing.
 */
package com.jaltero.modules.inventory.adapters

import android.text.TextUtils

import com.jaltero.modules.inventory.entities.Record

import io.reactivex.functions.Consumer

/**
 * desc: 点击产品图 查看大图
 */
class SalesOutAdapterItemViewHolderBuildProductViewClosure3(private val holder: SalesOutAdapter.ItemViewHolder, private val production: Record): Consumer<Any> {
    override fun accept(obj: Any?) {
        if (!TextUtils.isEmpty(production.item.imageUrl)) {
            holder.adapter.mOnClickListener?.onClickProductImage(production.item.imageUrl!!)
        }
    }

}
