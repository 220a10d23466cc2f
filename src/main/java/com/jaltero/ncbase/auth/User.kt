package com.jaltero.ncbase.auth

import android.content.Context
import android.net.Uri

/**
 * 用户类
 */

class User {
    companion object {
        private var mApplicationCtx: Context? = null
        private var mUserEntity: UserModel? = null

        /**
         * 获取当前登录用户
         *
         * @param context [Context]
         * @return [UserModel]
         */
        fun current(context: Context): UserModel? {

            mApplicationCtx = context.applicationContext

            //如果没有赋值，则从SharedPreferences中取
            if (mUserEntity == null) {
                mUserEntity = restorePersistenceUser()
            }

            return mUserEntity
        }

        /**
         * 更新用户头像
         *
         * @param context [Context]
         * @param uri [Uri]
         */
        fun updateAvatar(context: Context, uri: Uri?) {
            current(context)?.avatar = uri
            if (mApplicationCtx == null) {
                return
            }
            mApplicationCtx!!.getSharedPreferences("User", Context.MODE_PRIVATE).edit().putString("avatar", uri?.toString()).apply()
        }

        fun setUser(context: Context, user: UserModel) {
            mApplicationCtx = context.applicationContext
            mUserEntity = user
            //保存到SharedPreferences
            persistenceUser(user)
        }

        /**
         * 持久化User对象
         *
         * @param userEntity [UserModel]
         */
        private fun persistenceUser(userEntity: UserModel, username: String? = null) {
            if (mApplicationCtx == null) {
                return
            }

            val sp = mApplicationCtx!!.getSharedPreferences("User", Context.MODE_PRIVATE)
            val editor = sp.edit()
            editor.putString("id", userEntity.id)
            editor.putString("tenantId", userEntity.tenantId)
            editor.putLong("staffId", userEntity.staffId ?: 0L)
            editor.putString("staffName", userEntity.staffName)
            editor.putString("companyName", userEntity.companyName)
            editor.putStringSet("channels", userEntity.channels?.toSet())
            editor.putString("lastUserName", username)
            editor.apply()
        }


        /**
         * 从sp中还原user对象
         */
        private fun restorePersistenceUser(): UserModel? {
            if (mApplicationCtx == null) {
                return null
            }

            val sp =
                mApplicationCtx!!.getSharedPreferences("User", Context.MODE_PRIVATE)

            val avatarString = sp.getString("avatar", "")

            return UserModel(
                avatar = if (avatarString.isNullOrBlank()) null else Uri.parse(avatarString),
                id = sp.getString("id", ""),
                tenantId = sp.getString("tenantId", ""),
                staffId = sp.getLong("staffId", -1),
                staffName = sp.getString("staffName", "未登录"),
                companyName = sp.getString("companyName", "未知"),
                // 如果直接使用Set的话，从SP中取出这个值，其中的元素不能被remove
                channels = ArrayList(sp.getStringSet("channels", LinkedHashSet<String>())), // UserModel的字段需要支持list.remove方法
            )
        }

        const val FREE_ACCOUNT = 0
    }

}
