package com.jaltero.activity.customer

import android.os.Bundle
import com.jaltero.activity.EditTextActivity

/**
 * 订单备注：extra "comment" 为原备注，确定后以 "comment" 返回
 */
class CustomerCommentActivity : EditTextActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.title = "备注"
        editText.minLines = 4
    }

    override fun textKey() = "comment"
}
