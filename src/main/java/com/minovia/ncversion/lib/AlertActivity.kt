/*
 * Shows an update dialog built from a ShowVersionInfo, then either downloads that version's
 * package or installs a file that is already stored. The update button follows a small state
 * machine. If a download is running, a click cancels it. In mode 0, a click starts a download
 * through Downloader, and its callbacks update the progress UI. On success, the result is recorded
 * through LocalVersionPreference, and the dialog switches to install mode. In any other mode, a
 * click hands the stored file path to installApp. newIntent builds the intent that onCreate reads.
 */
package com.minovia.ncversion.lib

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.core.content.FileProvider
import android.view.View
import android.widget.Toast
import com.minovia.ncversion.lib.utils.DelayClick
import com.minovia.ncversion.lib.utils.Downloader
import kotlinx.android.synthetic.main.activity_alert.*
import java.io.File

/**
 * 更新提示弹窗界面
 *
 */
class AlertActivity : Activity() {

    /**
     * Button mode from the dialogType extra: 0 means download, any other value means install the
     * file at filepath. A successful download sets it to 1, and a cancel sets it back to 0.
     */
    internal var mDialogType = 0
    /**
     * 是否下载中
     */
    internal var mDownloading = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_alert)

        mDialogType = intent.getIntExtra("dialogType", 0)
        // The cast to a non-null type fails at runtime if the extra is absent, so launching
        // through newIntent keeps the extra present.
        val showVersionInfo = intent.getParcelableExtra("showVersionInfo") as ShowVersionInfo

        if (mDialogType == 0) {
            btnUpdate.text = "下载"
        } else {
            btnUpdate.text = "安装"
        }

        // For example, appName "Demo" and versionName "1.2" display as "Demo_v1.2".
        tvName.text = "${showVersionInfo.appName}_v${showVersionInfo.versionName}"
        tvUpdateName.text = showVersionInfo.name
        tvUpdateLog.text = showVersionInfo.updateLog

        btnIgnore.setOnClickListener {
            finish()
        }

        // 点击按钮
        DelayClick(btnUpdate).onClick {
            // The downloading check comes first, so a click during a transfer cancels it even
            // though mDialogType is still 0.
            when {
                // 取消下载
                mDownloading -> {
                    Downloader.cancel()
                    mDownloading = false
                    // Erasing the channel's stored record removes versionCode, so
                    // getLocalVersionFile returns null for this channel afterwards.
                    LocalVersionPreference.clearLocalVersion(this, NCVersion.getChannelId(this))
                    barProgress.progress = 0
                    tvIndicate.text = "0%"
                    downloadProgress.visibility = View.GONE
                    mDialogType = 0
                    btnUpdate.text = "下载"
                    btnIgnore.isEnabled = true
                }
                mDialogType == 0 -> {

                    downloadProgress.visibility = View.VISIBLE

                    // A download starts only when a download directory exists and the url is
                    // non-blank. Otherwise the user is pointed to the app market.
                    if (Downloader.getDownloadDir().isNotEmpty() && !showVersionInfo.url.isNullOrBlank()) {
                        // The destination path is set before the transfer because download() reads
                        // filepath with a non-null assertion.
                        showVersionInfo.filepath = Downloader.getDstFilePath(showVersionInfo.appName, showVersionInfo.versionName)
                        // Ignore stays disabled until the result callback runs, so that button
                        // cannot close the dialog mid-transfer.
                        btnIgnore.isEnabled = false
                        mDownloading = true
                        btnUpdate.text = "取消"
                        // The same integer drives both the progress bar and the percentage label.
                        Downloader.onDownloadPercent {
                            barProgress.progress = it
                            tvIndicate.text = "$it%"
                        }.onDownloadResult { suc, msg, dst ->
                            btnIgnore.isEnabled = true
                            mDownloading = false
                            // On success, the record is saved with the real downloaded path, and
                            // installation starts at once. Mode 1 lets later clicks reinstall
                            // without downloading again.
                            if (suc) {
                                showVersionInfo.filepath = dst?.absolutePath
                                LocalVersionPreference.updateLocalVersion(this, NCVersion.getChannelId(this), showVersionInfo)
                                tvIndicate.text = "100%"
                                installApp(showVersionInfo.packageName ?: "", dst?.absolutePath)
                                Toast.makeText(this, "正在安装...", Toast.LENGTH_SHORT).show()
                                btnUpdate.text = "安装"
                                mDialogType = 1
                            } else {
                                // On failure, Downloader's message replaces the percentage and is
                                // shown in red.
                                tvIndicate.text = msg
                                tvIndicate.setTextColor(COLOR_RED_TEXT)
                            }
                        }.download(showVersionInfo.url!!, showVersionInfo.filepath!!)
                    } else {
                        tvIndicate.text = "无法完成更新，请通过应用市场下载新版本"
                        tvIndicate.setTextColor(COLOR_RED_TEXT)
                    }
                }
                else -> {
                    // Install mode uses the filepath carried in the parcel. installApp silently
                    // ignores a null or blank path.
                    installApp(showVersionInfo.packageName ?: "", showVersionInfo.filepath)
                    Toast.makeText(this, "正在安装...", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    companion object {

        /**
         * Bundles the two extras that onCreate reads. NEW_TASK allows starting from a non-activity
         * context, and SINGLE_TOP reuses an instance already on top.
         */
        fun newIntent(context: Context, dialogType: Int, showVersionInfo: ShowVersionInfo): Intent {
            val intent = Intent(context, AlertActivity::class.java)
            intent.putExtra("dialogType", dialogType)
            intent.putExtra("showVersionInfo", showVersionInfo)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            return intent
        }

    }

    /**
     * Returns without action for a null or blank path. On Android N and later, the file is shared
     * through FileProvider under the authority pkgName + ".fileProvider", and getUriForFile throws
     * if no provider matches. Older versions use a plain file URI.
     */
    internal fun installApp(pkgName: String, filepath: String?) {
        if (filepath == null || filepath.isBlank()) {
            return
        }
        val intent = Intent(Intent.ACTION_VIEW)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        val file = File(filepath)
        // 判断是否是AndroidN以及更高的版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            val contentUri = FileProvider.getUriForFile(this, pkgName + ".fileProvider", file)
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive")
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive")
        }
        startActivity(intent)
    }
}
