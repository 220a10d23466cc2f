package com.jaltero.inventory.manage.ui

import androidx.fragment.app.Fragment

/**
 * 产品选择页；宿主通过 Callback 得知已选产品的数量（SelectProductAdapter 勾选时通知）
 */
class SelectProductFragment : Fragment() {

    interface Callback {
        /**
         * total is the count of selected products, sent whenever the selection changes.
         */
        fun updateSelectedTotal(total: Int)
    }
}
