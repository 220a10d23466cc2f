/*
 * Extension functions for Android views that load images through Glide with a shared placeholder,
 * keep a reusable stack of inflated children in a ConstraintLayout, fill text views, widen touch
 * areas and add list dividers. The appended-children helpers share one state: a MutableList<View>
 * stored as a view tag under KEY_APPEND_CHILDREN_TAG. addAppendChildren reuses or hides the
 * entries in that list, and inflates new ones through addViewAtLast, which chains each child below
 * the one before it. findAppendedChild then finds a child by the string tag that addViewAtLast
 * gave it. A view tagged "-1" must be present before the first child is appended.
 */
package com.jaltero.ncui.extensions

import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.text.Editable
import android.text.Html
import android.view.LayoutInflater
import android.view.TouchDelegate
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.jaltero.ncui.R
import com.jaltero.ncui.adapters.TextWatcherAdapter

fun ImageView.setImage(image: String?) {
    // A null or blank string shows the placeholder directly, without starting a Glide request.
    if (image.isNullOrBlank()) {
        setImageResource(R.mipmap.ic_placeholder_big)
    } else {
        return setImage(Uri.parse(image))
    }
}

fun ImageView.setImage(imageUri: Uri?) {
    Glide.with(context)
        .setDefaultRequestOptions(
            RequestOptions().placeholder(R.mipmap.ic_placeholder_big)
                .error(R.mipmap.ic_placeholder_big)
        )
        .load(imageUri)
        .into(this)
}

/**
 * Decodes the image at 300x300 pixels with a center crop, so a small view does not hold a
 * full-size bitmap.
 */
fun ImageView.setThumbnail(imageUri: Uri?) {
    Glide.with(context)
        .setDefaultRequestOptions(
            RequestOptions().placeholder(R.mipmap.ic_placeholder_big)
                .error(R.mipmap.ic_placeholder_big)
                .override(300, 300)
                .centerCrop()
        )
        .load(imageUri)
        .into(this)
}

fun ImageView.setThumbnail(image: String?) {
    if (image.isNullOrBlank()) {
        setImageResource(R.mipmap.ic_placeholder_big)
    } else {
        setThumbnail(Uri.parse(image))
    }
}

/**
 * Uses the same 300x300 center crop as setThumbnail, then adds CircleCrop to make the image round.
 */
fun ImageView.setAvatar(imageUri: Uri?) {
    Glide.with(context)
        .setDefaultRequestOptions(
            RequestOptions().placeholder(R.mipmap.ic_placeholder_big)
                .error(R.mipmap.ic_placeholder_big)
                .override(300, 300)
                .centerCrop()
                .transform(CircleCrop())
        )
        .load(imageUri)
        .into(this)
}

/**
 * View-tag key under which addViewAtLast stores the list of appended children.
 */
const val KEY_APPEND_CHILDREN_TAG = -100000

/**
 * Children are reused and never removed. With 5 existing and childrenCount 3, indices 0 to 2
 * become VISIBLE and indices 3 and 4 become GONE. With 2 existing and childrenCount 4, two more
 * are inflated and then all four are made visible.
 */
fun ConstraintLayout.addAppendChildren(layoutId: Int, childrenCount: Int) {
    val existChildren = getAppendChildren()
    // Zero or a negative count hides every existing child.
    if (childrenCount <= 0) {
        existChildren?.forEach { it.visibility = View.GONE }
        return
    }

    if (existChildren == null) {
        repeat(childrenCount) {
            // Inflated with attachToRoot false, because addViewAtLast adds the view with its own
            // constraint params.
            val inflateView = LayoutInflater.from(context).inflate(layoutId, this, false)
            addViewAtLast(inflateView)
        }
        getAppendChildren()!!.forEach { it.visibility = View.VISIBLE }
    } else if (existChildren.size == childrenCount) {
        repeat(childrenCount) {
            existChildren[it].visibility = View.VISIBLE
        }
        return
    } else if (existChildren.size > childrenCount) {
        repeat(childrenCount) {
            existChildren[it].visibility = View.VISIBLE
        }
        repeat(existChildren.size - childrenCount) {
            existChildren[it + childrenCount].visibility = View.GONE
        }
    } else if (existChildren.size < childrenCount) {
        repeat(childrenCount - existChildren.size) {
            val inflateView = LayoutInflater.from(context).inflate(layoutId, this, false)
            addViewAtLast(inflateView)
        }
        getAppendChildren()!!.forEach { it.visibility = View.VISIBLE }
    }
}

/**
 * Returns null until addViewAtLast has created the list.
 */
fun ConstraintLayout.getAppendChildren(): List<View>? {
    return getTag(KEY_APPEND_CHILDREN_TAG) as List<View>?
}

val ConstraintLayout.appendChildren: List<View>?
    @JvmName("appendChildrenOf") get() = getAppendChildren()

fun ConstraintLayout.getAppendChildrenCount(): Int {
    // Returns 0 when no list has been stored yet, or when the tag holds something that is not a
    // mutable list.
    val tag = getTag(KEY_APPEND_CHILDREN_TAG) ?: return 0
    if (tag is MutableList<*>) {
        return tag.size
    } else return 0
}

fun ConstraintLayout.addViewAtLast(child: View) {
    var tag = getTag(KEY_APPEND_CHILDREN_TAG)
    // Creates and stores the list lazily on the first append, so later calls add to the same
    // instance.
    if (tag == null) {
        val list = mutableListOf<View>()
        setTag(KEY_APPEND_CHILDREN_TAG, list)
        tag = list
    }
    if (tag is MutableList<*>) {
        // appended children are chained below the view tagged "-1" and aligned to it horizontally
        val holder = this.findViewWithTag<View>("-1")
        (tag as MutableList<View>).let {
            // The first child hangs below the holder. Each later child hangs below the child with
            // the previous index, found again by its generated tag.
            val lastView = if (it.size == 0) {
                holder
            } else {
                this.findViewWithTag<View>(generateViewTag(this, it.size - 1))
            }
            // Copies the previous view's params, so the width is inherited. The vertical chain and
            // the holder's horizontal alignment are then set on top.
            val lastParams = ConstraintLayout.LayoutParams(lastView!!.layoutParams)
            lastParams.topToBottom = lastView.id
            lastParams.leftToLeft = holder.id
            lastParams.rightToRight = holder.id
            lastParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            // A generated id is needed because topToBottom constraints refer to view ids.
            child.id = View.generateViewId()
            child.tag = generateViewTag(this, it.size)
            this.addView(child, lastParams)
            it.add(child)
        }
    }
}

/**
 * Joins the parent id and the index as text. For example, parent id 123 and index 4 give "1234".
 */
private fun generateViewTag(parent: View, tag: Int): String {
    return "${parent.id}$tag"
}

fun <T : View?> ConstraintLayout.findAppendedChild(tag: Int): T? {
    return this.findViewWithTag<View>(generateViewTag(this, tag)) as T?
}

fun TextView.setAttrsText(attrs: Map<String, String>?, format: Boolean = true) {
    // Null or empty attributes show a fixed placeholder text.
    if (attrs.isNullOrEmpty()) {
        this.text = "无"
    } else {
        if (format) {
            val builder = StringBuilder()
            attrs.values.forEach { builder.append(it).append(" |") }
            // The map {a="x", b="y"} builds "x |y |", and removing the "|" suffix leaves "x |y ".
            this.text = builder.removeSuffix("|")
        } else {
            val builder = StringBuilder()
            attrs.forEach { (t, u) ->
                builder.append(t).append(':').append(u).append(';')
            }
            // Drops the last ';', so {a="x", b="y"} becomes "a:x;b:y".
            builder.deleteCharAt(builder.length - 1)
            this.text = builder.toString()
        }
    }
}

fun TextView.setHtmlText(s: String) {
    this.text = Html.fromHtml(s)
}

fun EditText.afterTextChanged(listener: (Editable) -> Unit) {
    this.addTextChangedListener(object : TextWatcherAdapter() {
        override fun afterTextChanged(s: Editable) {
            super.afterTextChanged(s)
            listener(s)
        }
    })
}

/**
 * The insets are in pixels. They are added outward on each side of the view's hit rectangle.
 */
fun View.expandTouchArea(
    left: Int = 0,
    top: Int = 0,
    right: Int = 0,
    bottom: Int = 0
) {
    (this.parent as View).post {
        val rect = Rect()
            .also { getHitRect(it) }
            .also {
                it.top -= top
                it.bottom += bottom
                it.left -= left
                it.right += right
            }
        val delegate = TouchDelegate(rect, this@expandTouchArea)
        // A View holds only one TouchDelegate, so this call replaces any delegate the parent
        // already had.
        if (parent is View) {
            (parent as View).setTouchDelegate(delegate)
        }
    }
}

/**
 * The default color 0xffeeeeee is opaque light grey. toInt() is needed because the literal is a
 * Long outside Int range.
 */
fun RecyclerView.setDivider(gapSize: Int = 1, gapColor: Int = 0xffeeeeee.toInt()) {
    val divider = object : ColorDrawable(gapColor) {
        // DividerItemDecoration sizes each vertical divider from the drawable's intrinsic height,
        // so gapSize sets the divider's thickness in pixels.
        override fun getIntrinsicHeight(): Int {
            return gapSize
        }
    }
    this.addItemDecoration(
        DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
            .also { it.setDrawable(divider) }
    )
}

/**
 * Visits children in index order, reading childCount at the start of the loop.
 */
inline fun ViewGroup.forEach(consumer: (View)->Unit) {
    for(index in 0 until childCount) {
        consumer(getChildAt(index))
    }
}

inline fun ViewGroup.forEachIndexed(consumer: (Int, View)->Unit) {
    for(index in 0 until childCount) {
        consumer(index, getChildAt(index))
    }
}
