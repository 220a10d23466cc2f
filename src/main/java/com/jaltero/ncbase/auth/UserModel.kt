package com.jaltero.ncbase.auth

import android.net.Uri

/**
 * Only avatar is mutable. Other changes go through copy() and User.setUser.
 */
data class UserModel(
    /**头像 */
    var avatar: Uri? = null,
    // id 和 tenantId 默认是 空字符串(""), 不是 null, 这里需要注意
    /**用户ID*/
    val id: String? = "",
    /**租户ID, 可为空*/
    val tenantId: String? = "",
    /**员工ID, 可为空*/
    val staffId: Long? = null,
    /**员工名, 可为空*/
    val staffName: String? = null,
    /**租户名, 可为空*/
    val companyName: String? = null,
    val channels: List<String>? = null,
    /**付费类型，[User.FREE_ACCOUNT]为免费账号*/
    val paid_type: Int? = null,
)
