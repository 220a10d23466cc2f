/*
 * Fills one material list row from a MaterialItemModel: a thumbnail, a "code | name" title,
 * formatted attributes, and a type label followed by the category. Every view is looked up by id
 * on each call, so any row layout with these ids can be used. Whether a real image or the
 * placeholder is shown depends on SystemConfigHelper.showImageUrl. The more-button is shown only
 * when attributes exist. The position argument is not read.
 */
package com.jaltero.newcore.c2.flutter.support

import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import com.jaltero.ncui.extensions.setThumbnail
import com.minovia.nccomponents.materials.model.MaterialItemModel
import com.minovia.nccomponents.widgets.gallerylayout.CustomCircularImageView
import com.jaltero.newcore.c2.R
import com.jaltero.ncbase.systemconfig.SystemConfigHelper
import com.jaltero.ncbase.utils.ncFormatAttributes

internal object SwitchMaterialActivityMAdapterClosure2 : (View, Int, MaterialItemModel) -> Unit {
  override fun invoke(itemView: View, position: Int, itemValue: MaterialItemModel) {
    // setImageUrl
    if (SystemConfigHelper.showImageUrl) {
      val thumbnail = itemView.findViewById<CustomCircularImageView>(R.id.ivThumbnail)
      thumbnail.setThumbnail(itemValue.imageUrl)
    } else {
      val thumbnail = itemView.findViewById<CustomCircularImageView>(R.id.ivThumbnail)
      thumbnail.setImageResource(R.mipmap.ic_placeholder_big)
    }

    // setName
    val nameView = itemView.findViewById<TextView>(R.id.tvName)
    // For example, code "A01" and name "Flour" give "A01 | Flour".
    nameView.text = "${itemValue.code} | ${itemValue.name}"

    //set material attributes
    val attributesView = itemView.findViewById<TextView>(R.id.tvAttributes)
    attributesView.text = itemValue.attributes.ncFormatAttributes()
    // A null attribute list and an empty one both hide the more-button, so it appears only when
    // there is something beyond the summary line.
    if (itemValue.attributes.isNullOrEmpty()) {
      itemView.findViewById<ImageButton>(R.id.btnAttributesMore).visibility = View.GONE
    } else {
      itemView.findViewById<ImageButton>(R.id.btnAttributesMore).visibility = View.VISIBLE
    }

    // setCategory
    val type = when (itemValue.type) {
      "materials" -> "原料"
      "semi_products" -> "半成品"
      "products" -> "产品"
      else -> ""
    }
    // An unmatched type gives an empty label, so the text then starts with the two separating
    // spaces followed by the category.
    val tagsView = itemView.findViewById<TextView>(R.id.tvTags)
    tagsView.text = "$type  ${itemValue.category}"
  }
}
