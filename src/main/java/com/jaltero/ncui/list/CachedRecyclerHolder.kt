/*
 * Reuses a row's sub-views by string identifier: each cached view's tag is 1 while handed out and
 * 0 when free. Calling recycleSubViews before rebinding lets getSubView return the same views
 * instead of creating more.
 */
package com.jaltero.ncui.list

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class CachedRecyclerHolder(view: View): RecyclerView.ViewHolder(view) {

    private val cachedSubViews = HashMap<String, ArrayList<View>>()

    fun getSubView(identifier: String): View {
        var list = cachedSubViews[identifier] ?: run {
            val newList = ArrayList<View>()
            val v = onCreateSubView(identifier)!!
            v.tag = 1
            newList.add(v)
            cachedSubViews[identifier] = newList
            return v
        }

        // Picks the first free view; when all are claimed, a new one is created and added to that
        // identifier's list.
        val view = list.firstOrNull { it.tag == 0 } ?: run {
            val v = onCreateSubView(identifier)!!
            v.tag = 1
            list.add(v)
            return v
        }

        view.tag = 1

        return view
    }

    abstract fun onCreateSubView(identifier: String): View?

    fun recycleSubViews() {
        cachedSubViews.keys
            .mapNotNull {
                cachedSubViews[it]
            }
            .flatMapTo(ArrayList()) {
                it
            }
            .forEach {
                it.tag = 0
            }
    }
}
