/*
 * Data binding adapters for layout attributes covering number formatting, list spacing, image
 * display and app-bar scrolling. Image display follows SystemConfigHelper.showImageUrl. Product
 * attribute maps are joined into one line of text.
 */
package com.jaltero.util.binding

import androidx.databinding.BindingAdapter
import android.graphics.drawable.ColorDrawable
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
import com.google.android.material.appbar.AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
import com.google.android.material.appbar.AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.jaltero.ncui.extensions.setImage
import com.jaltero.inventory.R
import com.jaltero.ncbase.systemconfig.SystemConfigHelper
import com.jaltero.ncbase.utils.ncFormatDecimal
import com.jaltero.ncbase.utils.ncFormatDouble
import com.jaltero.ncui.extensions.expandTouchArea
import java.math.BigDecimal
import kotlin.jvm.JvmStatic

/**
 * Data binding adapters shared by the app's layouts.
 */
object BindAdapters {
  /**
   * 根据系统单据格式设置如, 数量，金额的小数点格式
   */
  @JvmStatic
  @BindingAdapter("app:numberSystemFormat")
  fun setNumberFormatFollowSystem(textView: TextView, value: Double?) {
    textView.text = ncFormatDouble(number = value)
  }

  /**
   * Data binding picks this overload or the Double one according to the bound value's type, so
   * both can share the same attribute.
   */
  @JvmStatic
  @BindingAdapter("app:numberSystemFormat")
  fun setNumberFormatFollowSystem(textView: TextView, value: BigDecimal?) {
    textView.text = ncFormatDecimal(number = value)
  }

  @JvmStatic
  @BindingAdapter(value = ["app:verticalGap"])
  fun setVerticalGapForRecyclerView(rv: RecyclerView, gap: Int) {
    // The drawable is a default ColorDrawable, which is transparent, so the divider adds empty
    // space. Its intrinsic height of gap pixels sets the space between rows. Each call adds
    // another decoration.
    val decoration = DividerItemDecoration(rv.context, LinearLayoutManager.VERTICAL)
    decoration.setDrawable(object : ColorDrawable() {
      override fun getIntrinsicHeight(): Int {
        return gap
      }
    })
    rv.addItemDecoration(decoration)
  }

  @JvmStatic
  @BindingAdapter("app:imageVisibility")
  fun setImageVisibility(imageView: ImageView, followSystem: Boolean) {
    // When followSystem is false, the visibility set in the layout is kept.
    if (!followSystem) return

    if (SystemConfigHelper.showImageUrl) {
      imageView.visibility = View.VISIBLE
    } else {
      imageView.visibility = View.GONE
    }
  }

  @JvmStatic
  @BindingAdapter("app:forbidScroll")
  fun forbidScroll(view: View, forbid: Boolean) {
    // Only direct children of an AppBarLayout carry AppBarLayout.LayoutParams, and the cast below
    // depends on this check.
    if (view.parent !is AppBarLayout) {
      return
    }
    val params = view.layoutParams as AppBarLayout.LayoutParams

    if (forbid) {
      // Masking with 0 clears every flag, so the view no longer scrolls with the content.
      params.scrollFlags = params.scrollFlags and 0
    } else {
      params.scrollFlags = SCROLL_FLAG_SCROLL or SCROLL_FLAG_EXIT_UNTIL_COLLAPSED or SCROLL_FLAG_SNAP
    }
    // Assigning the params back makes the view apply the new flags by requesting a layout.
    view.layoutParams = params
  }

  @JvmStatic
  @BindingAdapter("app:productAttrs2")
  fun setProductAttr2(textView: TextView, attrs: Map<String, String?>?) {
    // Both a null map and an empty map show the fixed placeholder text.
    if (attrs.isNullOrEmpty()) {
      textView.text = "无"
      return
    }

    val buffer = StringBuilder()
    // For example, {color=red, size=L} becomes "color:red;size:L". A null value is appended as
    // "null".
    for ((key, value) in attrs) {
      buffer.append(key).append(':').append(value).append(';')
    }
    // Removes the trailing ';'. The map is non-empty at this point, so the builder always has at
    // least one character.
    buffer.deleteCharAt(buffer.length - 1)
    textView.text = buffer.toString()
  }

  @JvmStatic
  @BindingAdapter("app:productAttrs")
  fun setProductAttrs(textView: TextView, attrs: Map<String, String?>?) {
    if (attrs.isNullOrEmpty()) {
      textView.text = "无"
      return
    }

    val buffer = StringBuilder()
    for ((key, value) in attrs) {
      // Keys are ignored, so {color=red, size=L} becomes "red|L". The last '|' is removed below.
      buffer.append(value).append('|')
    }
    buffer.deleteCharAt(buffer.length - 1)
    textView.text = buffer.toString()
  }

  @JvmStatic
  @BindingAdapter("app:imageUrl")
  fun setImageUrl(imageView: ImageView, url: String?) {
    // The placeholder is shown when the url is null or empty, or when image display is turned off.
    if (!TextUtils.isEmpty(url) && SystemConfigHelper.showImageUrl) {
      imageView.setImage(url)
    } else {
      imageView.setImageResource(R.mipmap.ic_placeholder_big)
    }
  }

  @JvmStatic
  @BindingAdapter("app:expandTouchArea")
  fun setExpandTouchArea(view: View, expand: Int) {
    // The same amount is added on all four sides.
    view.expandTouchArea(expand, expand, expand, expand)
  }
}
