/*
 * Checks a server for a newer build of the running app on one channel, then either shows an update
 * prompt or downloads the package in the background. The companion keeps the channel id in a
 * static field backed by the "ncversion_pref" shared preferences. init should run before the
 * static checkUpdate or defaultUpdate, which build an instance from that stored id. defaultUpdate
 * looks for a locally stored version record first and queries the server only when none exists. A
 * successful silent download stores such a record and then shows the prompt.
 */
package com.minovia.ncversion.lib

import android.content.Context
import android.widget.Toast
import com.avos.avoscloud.PushService
import com.minovia.ncversion.lib.api.ResultObserver
import com.minovia.ncversion.lib.api.RxSchedulers
import com.minovia.ncversion.lib.api.apiService
import com.minovia.ncversion.lib.api.model.VersionInfo
import com.minovia.ncversion.lib.utils.Downloader
import com.minovia.ncversion.lib.utils.logDebug
import com.minovia.ncversion.lib.utils.logError
import io.reactivex.disposables.Disposable

class NCVersion(val context: Context, val channelId: String) {
    val TAG = "NCVersion"

    fun defaultUpdate() {
        // 获取本地版本文件信息，存在则提示更新
        val localVersionPf = LocalVersionPreference
        // The installed versionCode is passed with the channel; a non-null record skips the
        // network call and opens the prompt with type 1.
        val localVers = localVersionPf.getLocalVersionFile(context, channelId,
            context.packageManager.getPackageInfo(context.packageName, 0).versionCode)

        if (localVers == null) {
            // 获取最新版本信息
            apiService().getLatestVersion(channelId)
                .compose(RxSchedulers.io_main())
                .subscribe(object : ResultObserver<VersionInfo>() {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onSuccess(data: VersionInfo) {
                        logDebug(TAG, "====> Get latest version info: ${data.appInfo?.packageName}  v${data.appInfo?.versionName}:${data.appInfo?.versionCode}")
                        val pkgName = context.packageName
                        val versionCode = context.packageManager.getPackageInfo(pkgName, 0).versionCode
                        // Silent download needs a matching package name, a higher server
                        // versionCode and updateType exactly 0. A missing server code counts as 0,
                        // so it never beats an installed code of 1 or more. With installed 5,
                        // server 6 downloads, while server 5 does nothing; any other updateType
                        // also does nothing here.
                        if (pkgName == data.appInfo?.packageName &&
                            versionCode < (data.appInfo?.versionCode ?: 0) &&
                            data.updateConfig?.updateType != null &&
                            data.updateConfig?.updateType == 0) {
                            // 更新方式为0时静默下载
                            silentUpdate(data)
                        }
                    }

                    // Failures are only logged; this path shows nothing to the user.
                    override fun onFailed(code: Int, msg: String) {
                        logError(TAG, "Get latest version failed: $msg")
                    }

                })
        } else {
            // 本地存在最新版本信息
            alertUpdate(1, localVers)
        }
    }

    /**
     * The callback may be null. It receives true whenever the server reports a newer version of
     * this package, and false for no update or a failed request.
     */
    fun checkUpdate(checkCb: ((hasNew: Boolean) -> Unit)?) {
        apiService().getLatestVersion(channelId)
            .compose(RxSchedulers.io_main())
            .subscribe(object : ResultObserver<VersionInfo>() {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onSuccess(data: VersionInfo) {
                    // The comparison runs inside also and returns from onSuccess on any newer
                    // version, so the toast below is reached only when the server has nothing
                    // newer.
                    val pkgName = context.packageName.also {
                        val versionCode = context.packageManager.getPackageInfo(it, 0).versionCode
                        if (it == data.appInfo?.packageName &&
                            versionCode < (data.appInfo?.versionCode ?: 0)) {
                            // Type 1 reports the update to the callback without opening the
                            // prompt; every other type, null included, falls through to the
                            // dialog.
                            if (data.updateConfig?.updateType != null &&
                                data.updateConfig?.updateType == 1) {
                                // 更新方式为1时不弹出提示
                                checkCb?.invoke(true)
                                return
                            }
                            // No file path is set here, and the prompt gets type 0, unlike the
                            // type 1 used with a finished download.
                            val vi = ShowVersionInfo(data.name, data.updateLog,
                                data.appInfo?.appName, data.appInfo?.packageName,
                                data.appInfo?.versionName, data.appInfo?.versionCode ?: -1,
                                data.appInfo?.url)
                            alertUpdate(0, vi)
                            checkCb?.invoke(true)
                            return
                        }
                    }
                    Toast.makeText(context, "当前已是最新版本！", Toast.LENGTH_SHORT).show()
                    checkCb?.invoke(false)
                }

                // A failed request is shown to the user as "no update" and reported as false, the
                // same as an up-to-date result.
                override fun onFailed(code: Int, msg: String) {
                    logError(TAG, "Get latest version failed: $msg")
                    Toast.makeText(context, "当前无更新！", Toast.LENGTH_SHORT).show()
                    checkCb?.invoke(false)
                }

            })
    }

    /**
     * The intent is started from the application context. In this class, type 1 goes with a stored
     * downloaded record and type 0 with a version just fetched from the server.
     */
    private fun alertUpdate(updType: Int, versionInfo: ShowVersionInfo) {
        val applCtx = context.applicationContext
        applCtx.startActivity(
            AlertActivity.newIntent(applCtx, updType, versionInfo))
    }

    /**
     * Does nothing unless Downloader reports a non-empty download directory; appInfo must be
     * non-null here, because its url is read with !!.
     */
    private fun silentUpdate(versionInfo: VersionInfo) {
        // 静默下载，下载完成后持久化标记
        if (Downloader.getDownloadDir().isNotEmpty()) {
            val dstFilePath = Downloader.getDstFilePath(
                versionInfo.appInfo?.appName, versionInfo.appInfo?.versionName)
            // On success the record, now holding the downloaded file's absolute path, is saved for
            // the channel before prompting, so a later defaultUpdate finds it and skips the
            // server; failed downloads are ignored.
            val downloader = Downloader.onDownloadResult { ok, _, fp ->
                if (ok) {
                    // 持久化下载完成的版本信息
                    val localVersionPf = LocalVersionPreference
                    val vi = ShowVersionInfo(versionInfo.name, versionInfo.updateLog,
                        versionInfo.appInfo?.appName, versionInfo.appInfo?.packageName,
                        versionInfo.appInfo?.versionName, versionInfo.appInfo?.versionCode ?: -1,
                        versionInfo.appInfo?.url, fp?.absolutePath)
                    localVersionPf.updateLocalVersion(context, channelId, vi)
                    // 提示
                    alertUpdate(1, vi)
                }
            }
            downloader.download(versionInfo.appInfo!!.url, dstFilePath)
        }
    }

    companion object {
        var enableDebug = true
        /**
         * Per-process cache of the channel id, filled by init or lazily from preferences.
         */
        private var globalChannelId: String? = null

        private fun setChannelId(context: Context, cid: String) {
            globalChannelId = cid
            val sp = context.getSharedPreferences("ncversion_pref", Context.MODE_PRIVATE)
            sp.edit().putString("channelId", cid).apply()
        }

        fun getChannelId(context: Context): String {
            // Preferences are read only while the cache is null or blank; the "" default keeps the
            // !! below from failing when nothing was stored.
            if (globalChannelId.isNullOrBlank()) {
                // 从本地存储读取
                val sp = context.getSharedPreferences("ncversion_pref", Context.MODE_PRIVATE)
                globalChannelId = sp.getString("channelId", "")
            }
            return globalChannelId!!
        }

        /**
         * The id is stored through the application context, while the push subscription uses the
         * context as given.
         */
        fun init(context: Context, channelId: String) {
            val applCtx = context.applicationContext
            setChannelId(applCtx, channelId)
            // 向LeanCloud订阅该渠道的推送
            PushService.subscribe(context, channelId, null)
        }

        /**
         * Each call builds a fresh instance with the stored id; that instance keeps the caller's
         * context, not the application context, and shows its toasts with it.
         */
        fun checkUpdate(context: Context, checkCb: (hasNew: Boolean) -> Unit) {
            val applCtx = context.applicationContext
            val channelId = getChannelId(applCtx)
            val version = NCVersion(context, channelId)
            version.checkUpdate(checkCb)
        }

        fun defaultUpdate(context: Context) {
            val applCtx = context.applicationContext
            val channelId = getChannelId(applCtx)
            val version = NCVersion(context, channelId)
            version.defaultUpdate()
        }
    }
}
