/*
 * Builds and shows two popups anchored to a view. One shows a quantity in two units. The other
 * lists attribute pairs over a darkened screen. Both inflate a layout with no parent, then show a
 * white, elevated, focusable PopupWindow that closes on an outside touch.
 */
package com.jaltero.inventory.manage

import android.app.Activity
import androidx.databinding.DataBindingUtil
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView

import com.jaltero.inventory.R
import com.jaltero.inventory.databinding.LayoutProductAttrsDetail3Binding
import com.jaltero.ncbase.utils.ncFormatDecimal
import com.jaltero.ncui.utils.darkenScreen

import java.math.BigDecimal

fun showMultiUnitWindow(
  anchor: View,
  inventoryQuantity: BigDecimal?,
  inventoryUnitName: String?,
  baseQuantity: BigDecimal?,
  baseUnitName: String?) {

  // With a null parent, the XML root's layout params are dropped, so the popup's WRAP_CONTENT
  // sizes decide its size.
  val multiWindowLayout = LayoutInflater.from(anchor.context).inflate(R.layout.layout_multi_unit2, null)

  val inventoryQuantityTv = multiWindowLayout.findViewById<TextView>(R.id.inventoryQuantityTv)
  inventoryQuantityTv.text = ncFormatDecimal(inventoryQuantity)
  val inventoryUnitNameTv = multiWindowLayout.findViewById<TextView>(R.id.inventoryUnitNameTv)
  inventoryUnitNameTv.text = inventoryUnitName
  val baseQuantityTv = multiWindowLayout.findViewById<TextView>(R.id.baseQuantityTv)
  baseQuantityTv.text = ncFormatDecimal(baseQuantity)
  val baseUnitNameTv = multiWindowLayout.findViewById<TextView>(R.id.baseUnitNameTv)
  baseUnitNameTv.text = baseUnitName

  // The final true makes the popup focusable, so it takes input until it is dismissed.
  val popup = PopupWindow(multiWindowLayout, WindowManager.LayoutParams.WRAP_CONTENT,
      WindowManager.LayoutParams.WRAP_CONTENT, true)
  popup.setBackgroundDrawable(ColorDrawable(Color.WHITE))
  popup.elevation = 8f
  popup.isOutsideTouchable = true
  popup.isTouchable = true
  // Negative offsets move the window 30 px left and up by the anchor height plus 80. For example,
  // an anchor 100 px tall gives a y offset of -180, which lifts the window above its usual
  // drop-down spot.
  popup.showAsDropDown(anchor, -30, -(anchor.height + 80))

}

fun showAttrsWindow(activity: Activity, anchor: View, attrs: Map<String, String>) {
  // The screen is darkened before the popup exists, and the dismiss listener below restores it.
  darkenScreen(activity, true)
  val metrics = activity.resources.displayMetrics
  val width = metrics.widthPixels
  val binding: LayoutProductAttrsDetail3Binding = DataBindingUtil.inflate(LayoutInflater.from(activity),
      R.layout.layout_product_attrs_detail3, null, false)
  val root = binding.root

  // Width is the screen width minus 100 px, so a 1080 px screen gives 980 px.
  val popup = PopupWindow(root, width - 100, WindowManager.LayoutParams.WRAP_CONTENT, true)
  popup.setBackgroundDrawable(ColorDrawable(Color.WHITE))
  popup.elevation = 8f
  popup.isOutsideTouchable = true
  popup.isTouchable = true
  popup.showAsDropDown(anchor, 50, 0)

  // Undoes the darkening on every dismissal, including one from an outside touch.
  popup.setOnDismissListener { darkenScreen(activity, false) }

  binding.attrs = attrs

}
