/*
 * Binds one pending-receive row from a CheckableValue<PendingRecord>, filling the thumbnail, name,
 * attributes, quantity summary, number input and check box. It is a stateless callback run with
 * the row view and its value. Each branch sets the view both ways, so a reused row carries nothing
 * over from the previous item.
 */
package com.minovia.orderprocurement.procurement.ui

import android.net.Uri
import android.view.View
import android.widget.ImageButton
import android.widget.TextView

import com.jaltero.ncui.extensions.setThumbnail
import com.minovia.nccomponents.widgets.gallerylayout.CustomCircularImageView
import com.minovia.orderprocurement.R
import com.minovia.orderprocurement.comm.model.PendingRecord
import com.jaltero.ncbase.systemconfig.SystemConfigHelper
import com.jaltero.ncbase.utils.ncFormatAttributes
import com.jaltero.ncbase.utils.ncFormatDecimal
import com.jaltero.ncui.adapters.CheckableValue
import com.jaltero.ncui.base.NCCheckBox
import com.jaltero.ncui.input.NCNumberView

internal object ToReceiveFragmentMAdapterClosure2 : (View, Int, CheckableValue<PendingRecord>) -> Unit {

    override fun invoke(itemView: View, position: Int, itemValue: CheckableValue<PendingRecord>) {
        val productItem = itemValue.data.product
        // The placeholder shows whenever image URLs are switched off or the product has no usable
        // URL.
        if (SystemConfigHelper.showImageUrl) {
            if (productItem?.imageUrl.isNullOrBlank()) {
                itemView.findViewById<CustomCircularImageView>(R.id.ivThumbnail)
                        .setImageResource(R.mipmap.ic_placeholder_big)
            } else {
                itemView.findViewById<CustomCircularImageView>(R.id.ivThumbnail)
                        .setThumbnail(Uri.parse(productItem?.imageUrl))
            }
        } else {
            itemView.findViewById<CustomCircularImageView>(R.id.ivThumbnail)
                    .setImageResource(R.mipmap.ic_placeholder_big)
        }
        // With a null product, string templates print the literal "null" for both code and name.
        itemView.findViewById<TextView>(R.id.tvName).text =
                "${productItem?.code} | ${productItem?.name}"

        // Clearing the text and hiding the button in the else branch keeps a reused row from
        // showing an earlier item's attributes.
        if (productItem != null
                && productItem.attributes != null
                && productItem.attributes?.isNotEmpty() == true) {
            itemView.findViewById<TextView>(R.id.tvAttributes).text = ncFormatAttributes(productItem.attributes)
            itemView.findViewById<ImageButton>(R.id.btnAttributesMore).visibility = View.VISIBLE
        } else {
            itemView.findViewById<TextView>(R.id.tvAttributes).text = ""
            itemView.findViewById<ImageButton>(R.id.btnAttributesMore).visibility = View.GONE
        }

        // a valid purchase unit overrides the base unit
        var productUnit = productItem?.unit
        // Elvis binds tighter than the comparison, so this reads (unitId ?: 0) > 0: a null unitId
        // or a unitId of 0 keeps the base unit, and unitId 3 switches to the purchase unit name.
        if (productItem?.purchaseUnit?.unitId ?: 0 > 0) {
            productUnit = productItem?.purchaseUnit?.unitName
        }

        // Shows received and total as two formatted numbers joined by a slash, with the unit
        // appended directly and no space.
        itemView.findViewById<TextView>(R.id.tvQuantity).text = "已申请/总数：${itemValue.data.receiveQuantity.ncFormatDecimal()}/${itemValue.data.quantity.ncFormatDecimal()}$productUnit"

        // With no locally entered amount, the input defaults to the remaining quantity: 5 total
        // and 2 received gives 3.0. A null quantity gives 0.0.
        if (itemValue.data.localQuantity == null) {
            itemView.findViewById<NCNumberView>(R.id.ncNumber).setNumber(itemValue.data.quantity?.subtract(itemValue.data.receiveQuantity)?.toDouble()
                    ?: 0.0)

        } else {
            // A stored local amount wins, so a user's edit survives when the row is rebound.
            itemView.findViewById<NCNumberView>(R.id.ncNumber).setNumber(itemValue.data.localQuantity!!.toDouble())
        }

        itemView.findViewById<NCCheckBox>(R.id.cbCheck).isChecked = itemValue.isChecked

    }
}
