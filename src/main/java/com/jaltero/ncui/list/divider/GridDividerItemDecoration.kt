/*
 * Spaces grid items in a RecyclerView by splitting one gap size across each row's columns, so
 * every column ends up the same width.
 */
package com.jaltero.ncui.list.divider

import android.graphics.Rect
import androidx.recyclerview.widget.RecyclerView
import android.view.View

class GridDividerItemDecoration(val spanCount: Int, val space: Int, val includeEdge: Boolean) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent?.getChildAdapterPosition(view) ?: 0

        val column = position % spanCount

        if (includeEdge) {
            // Each cell gives part of the gap to both of its sides. With spanCount 3 and space 30,
            // the columns get left/right 30/10, 20/20 and 10/30, so every inner gap totals 30.
            outRect?.left = space - column * space / spanCount
            outRect?.right = (column + 1) * space / spanCount
            if (position < spanCount) {
                outRect?.top = space
            }
            outRect?.bottom = space
        } else {
            outRect?.left = column * space / spanCount
            outRect?.right = space - (column + 1) * space / spanCount
            if (position >= spanCount) {
                outRect?.top = space;
            }
        }
    }


}
