/*
 * Holds the logged-in user as a companion-level UserModel cached in memory and backed by the
 * "User" SharedPreferences file. Password and scan-code logins both go through authorize, which
 * calls the auth API, stores the response's session cookies in NCCookieManager, and on success
 * saves both an AuthUser and a UserModel before invoking the (success, message) callback.
 * Persisting and restoring both need the application context captured by current, setUser or a
 * successful login, and quietly do nothing without it.
 */
package com.jaltero.ncbase.auth

import android.content.Context
import android.net.Uri
import com.jaltero.bean.AuthUser
import com.jaltero.helper.AuthUserHelper
import com.jaltero.ncbase.network.NCCookieManager
import com.jaltero.ncbase.network.ResponseObserver
import com.jaltero.ncbase.network.RxSchedulers
import io.reactivex.disposables.Disposable
import okhttp3.Cookie
import retrofit2.HttpException

/**
 * 用户类
 */

class User {
    companion object {
        /**
         * Set by current, setUser and authorize; persistenceUser and restorePersistenceUser bail
         * out while it is null.
         */
        private var mApplicationCtx: Context? = null
        /**
         * Null until the first current call restores it from preferences or a login or setUser
         * assigns it.
         */
        private var mUserEntity: UserModel? = null

        /**
         * 获取当前登录用户
         *
         * @param context [Context]
         * @return [UserModel]
         */
        fun current(context: Context): UserModel? {

            // Must be set before restoring, since restorePersistenceUser returns null without a
            // context.
            mApplicationCtx = context.applicationContext

            //如果没有赋值，则从SharedPreferences中取
            if (mUserEntity == null) {
                // With a context the restore always yields a model, so an empty preference file
                // still gives defaults such as staffId -1 and staffName "未登录".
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
            // avatar is the one mutable field, so the cached model is changed in place.
            current(context)?.avatar = uri
            if (mApplicationCtx == null) {
                return
            }
            // Passing null removes the key, so the next restore gives a null avatar.
            mApplicationCtx!!.getSharedPreferences("User", Context.MODE_PRIVATE).edit().putString("avatar", uri?.toString()).apply()
        }

        /**
         * 用户名密码登录，callback(是否成功, 提示信息)
         */
        fun login(context: Context, name: String, pwd: String, callback: (Boolean, String) -> Unit) {
            // The name is forwarded so a successful login saves it as lastUserName; qrLogin passes
            // null and keeps the previous name.
            authorize(context, mapOf("username" to name, "password" to pwd), name, callback)
        }

        /**
         * 扫码登录，code为扫描到的登录码
         */
        fun qrLogin(context: Context, code: String, callback: (Boolean, String) -> Unit) {
            authorize(context, mapOf("code" to code), null, callback)
        }

        /**
         * 上次登录使用的用户名
         */
        fun lastLoginName(context: Context): String? {
            return context.applicationContext.getSharedPreferences("User", Context.MODE_PRIVATE)
                    .getString("lastUserName", null)
        }

        /**
         * 注销推送频道：清除保存的当前用户的频道
         */
        fun unregisterChannels(context: Context) {
            // Returns early when no user model is available.
            val user = current(context) ?: return
            setUser(context, user.copy(channels = emptyList()))
            // AuthUserHelper keeps its own copy of the channels, so both stores are cleared.
            val authUser = AuthUserHelper.getAuthUser(context)
            authUser.channels = emptyList()
            AuthUserHelper.setAuthUser(context, authUser)
        }

        private fun authorize(context: Context, body: Map<String, String>, username: String?,
                              callback: (Boolean, String) -> Unit) {
            val appContext = context.applicationContext
            appContext.apiService().auth(body)
                    .map { response ->
                        if (!response.isSuccessful) {
                            // Non-2xx responses are raised as errors and never reach onSuccess.
                            throw HttpException(response)
                        }
                        val result = response.body() ?: throw IllegalStateException("empty login response")
                        if (result.ret) {
                            // 会话cookie由登录响应的Set-Cookie带回
                            val cookies = Cookie.parseAll(response.raw().request().url(), response.headers())
                            if (cookies.isNotEmpty()) {
                                // Each cookie becomes a single-entry name-to-value map.
                                NCCookieManager.getInstance(appContext)
                                        .setCookies(cookies.map { mapOf(it.name() to it.value()) })
                            }
                        }
                        result
                    }
                    .compose(RxSchedulers.io_main())
                    .subscribe(object : ResponseObserver<AuthUser>() {
                        // The Disposable is not kept, so this request cannot be cancelled from
                        // here.
                        override fun onSubscribe(d: Disposable) {
                        }

                        override fun onSuccess(data: AuthUser?) {
                            if (data == null) {
                                callback.invoke(false, "登录失败")
                                return
                            }
                            AuthUserHelper.setAuthUser(appContext, data)
                            // Assigned before persistenceUser, which writes nothing without a
                            // context.
                            mApplicationCtx = appContext
                            mUserEntity = UserModel(
                                    id = data.id,
                                    tenantId = data.tenantID,
                                    staffId = data.staffId,
                                    staffName = data.staffName,
                                    companyName = data.companyName,
                                    channels = data.channels,
                                    paid_type = data.paid_type)
                            // Receives the login name, which is null for scan-code login, so
                            // lastUserName is only overwritten by password login.
                            persistenceUser(mUserEntity!!, username)
                            // 头像属于上一个登录的用户，由员工信息重新获取
                            updateAvatar(appContext, null)
                            callback.invoke(true, "登录成功")
                        }

                        override fun onFailed(code: Int, msg: String) {
                            callback.invoke(false, msg)
                        }
                    })
        }

        /**
         * Persists without a username, which keeps lastUserName, and avatar is not written here.
         */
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
            // A null staffId is stored as 0, so it is later restored as 0 rather than the
            // missing-key default -1.
            editor.putLong("staffId", userEntity.staffId ?: 0L)
            editor.putString("staffName", userEntity.staffName)
            editor.putString("companyName", userEntity.companyName)
            // Duplicates collapse in the set, and a null list removes the key.
            editor.putStringSet("channels", userEntity.channels?.toSet())
            // The key is removed for null so restore can tell "unknown" apart from FREE_ACCOUNT.
            userEntity.paid_type?.let { editor.putInt("paid_type", it) } ?: editor.remove("paid_type")
            // 不带用户名时(如setUser)保留上次登录的用户名
            username?.let { editor.putString("lastUserName", it) }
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

            // The avatar is written only by updateAvatar; a blank value means no avatar.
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
                paid_type = if (sp.contains("paid_type")) sp.getInt("paid_type", FREE_ACCOUNT) else null,
            )
        }

        const val FREE_ACCOUNT = 0
    }

}
