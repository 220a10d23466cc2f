/*
 * Holds authority codes and two integer settings; every field may be null.
 */
package com.jaltero.bean

data class NewSystemConfig(
    val authorities: List<Int>?,
    val inputCustomerRequestDeadLine: Int?,
    val allowModifyPromiseDeadLine: Int?
)
