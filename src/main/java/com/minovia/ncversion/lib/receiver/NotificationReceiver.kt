/*
 * Receives a broadcast carrying a JSON version payload and, when the payload passes the channel,
 * package, version and update-type checks, downloads the APK in the background. After a successful
 * download whose archive matches the installed app's package name and signatures, the new version
 * is recorded through LocalVersionPreference and an install notification is posted. Control flows
 * from onReceive to silentUpdate, then through the download callback to isSignedLikeInstalledApp
 * and showNotification. The NotificationManager is looked up once per receiver instance and
 * cached.
 */
package com.minovia.ncversion.lib.receiver

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.TaskStackBuilder
import androidx.core.content.FileProvider

import com.google.gson.Gson
import com.minovia.ncversion.lib.LocalVersionPreference
import com.minovia.ncversion.lib.NCVersion
import com.minovia.ncversion.lib.R
import com.minovia.ncversion.lib.ShowVersionInfo
import com.minovia.ncversion.lib.api.model.VersionInfo
import com.minovia.ncversion.lib.utils.Downloader
import com.minovia.ncversion.lib.utils.logDebug

import java.io.File

class NotificationReceiver : BroadcastReceiver() {
    private val TAG = "NotificationReceiver"
    override fun onReceive(context: Context?, intent: Intent?) {
        logDebug(TAG, "====> Action: ${intent?.action}")
        logDebug(TAG, "Package name: ${context?.packageName}")
        // Only this action is handled; any other broadcast is logged and ignored.
        if (intent?.action == "com.minovia.ncversion.UpdateNotify") {
            // 静默更新
            val jsonStr = intent.extras.getString("com.avos.avoscloud.Data")
            // Parses the extras JSON string into a VersionInfo.
            val data = Gson().fromJson<VersionInfo>(jsonStr, VersionInfo::class.java)
            logDebug(TAG, "====> Notification ChannelId: ${data.channelId}")
            // Payloads meant for a different channel are dropped before any package or version
            // check.
            if (data.channelId != NCVersion.getChannelId(context!!)) {
                return
            }
            // All four conditions must hold: state is 1, the payload names this app's package, its
            // versionCode is above the installed one, and updateType is not 1. A missing payload
            // versionCode counts as 0, so it never passes. For example, with version 12 installed,
            // a payload of 13 passes and a payload of 12 does not.
            if (data.state == 1 &&
                context.packageName == data.appInfo?.packageName &&
                context.packageManager.getPackageInfo(context.packageName, 0).versionCode < (data.appInfo?.versionCode
                    ?: 0) && data.updateConfig?.updateType != 1
            ) {
                silentUpdate(context, data)
            }
        }
    }

    /**
     * Starts the download into Downloader's directory with a result callback attached. When that
     * directory path is empty, nothing is downloaded.
     */
    private fun silentUpdate(context: Context, versionInfo: VersionInfo) {
        val downloadDir = Downloader.getDownloadDir()
        logDebug(TAG, "====> Silent mode, begin download to '$downloadDir'")
        if (downloadDir.isNotEmpty()) {
            val filePath = Downloader.getDstFilePath(
                versionInfo.appInfo?.appName,
                versionInfo.appInfo?.versionName
            )
            // A failed download, a null file or a signature mismatch leaves both the stored
            // version and the notifications untouched.
            Downloader.onDownloadResult { success, _, file ->
                if (success && file != null && isSignedLikeInstalledApp(context, file)) {
                    // Records the downloaded version under the current channel id, pointing at the
                    // file on disk. versionCode is stored as -1 when the payload lacks one.
                    LocalVersionPreference.updateLocalVersion(
                        context, NCVersion.getChannelId(context),
                        ShowVersionInfo(
                            name = versionInfo.name,
                            updateLog = versionInfo.updateLog,
                            appName = versionInfo.appInfo?.appName,
                            packageName = versionInfo.appInfo?.packageName,
                            versionName = versionInfo.appInfo?.versionName,
                            versionCode = versionInfo.appInfo?.versionCode?:-1,
                            url = versionInfo.appInfo?.url,
                            filepath = file?.absolutePath
                        )
                    )
                    // 显示通知
                    showNotification(context, versionInfo, file?.absolutePath ?: null)
                }
            }.download(versionInfo.appInfo!!.url, filePath)
        }
    }

    /**
     * Accepts the archive only when its package name equals this app's and its signatures,
     * compared as sets of char strings, are non-empty and equal to the installed ones. An
     * unparsable archive, a missing signature array or any thrown exception yields false.
     */
    @Suppress("DEPRECATION")
    private fun isSignedLikeInstalledApp(context: Context, apkFile: File): Boolean {
        return try {
            val pm = context.packageManager
            val archive = pm.getPackageArchiveInfo(apkFile.absolutePath, PackageManager.GET_SIGNATURES)
                ?: return false
            if (archive.packageName != context.packageName) return false
            val installed = pm.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES)
            val archiveSigs = archive.signatures ?: return false
            val installedSigs = installed.signatures ?: return false
            archiveSigs.isNotEmpty() &&
                    archiveSigs.map { it.toCharsString() }.toSet() == installedSigs.map { it.toCharsString() }.toSet()
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Filled lazily by getNotificationManager and kept for the life of this receiver instance.
     */
    private var mNotificationManager: NotificationManager? = null
    private fun getNotificationManager(context: Context): NotificationManager {
        if (mNotificationManager == null) {
            mNotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        }
        return mNotificationManager!!
    }

    /**
     * Builds an ACTION_VIEW intent for the APK MIME type and wraps it in a PendingIntent. It then
     * posts an inbox-style notification showing the version name and update log. A null path posts
     * nothing.
     */
    private fun showNotification(context: Context, versionInfo: VersionInfo, filepath: String?) {
        if (filepath == null) return
        var contentTitle = "发现新版本:" +
                "${versionInfo.appInfo?.appName}_v${versionInfo.appInfo?.versionName}, 请及时更新~"
        val contentText = versionInfo.name
        val notifyIntent = Intent(Intent.ACTION_VIEW)
        notifyIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        val apkFile = File(filepath)
        // From Android N the APK is exposed through a FileProvider content URI. Its authority is
        // the payload's package name followed by ".fileProvider". Older versions use a plain file
        // URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            notifyIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            val uri = FileProvider.getUriForFile(
                context,
                "${versionInfo.appInfo?.packageName}.fileProvider",
                apkFile
            )
            notifyIntent.setDataAndType(
                uri, "application/vnd.android.package-archive"
            )
        } else {
            notifyIntent.setDataAndType(
                Uri.fromFile(apkFile), "application/vnd.android.package-archive"
            )
        }
        // With request code 0 and FLAG_UPDATE_CURRENT, a later notification updates the same
        // PendingIntent instead of creating another.
        val pendingIntent = TaskStackBuilder.create(context).run {
            addNextIntent(notifyIntent)
            getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT)
        }

        val inboxStyle = NotificationCompat.InboxStyle().also {
            it.setBigContentTitle(contentTitle)
            it.addLine("[$contentText]")
            it.addLine(versionInfo.updateLog)
        }

        // From Android O a channel must exist before posting. Its id is the app's package name,
        // which the builder below also uses as its channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create the NotificationChannel
            val descriptionText = "ncversion"
            val mChannel = NotificationChannel(
                context.packageName, descriptionText, NotificationManager.IMPORTANCE_DEFAULT
            )
            mChannel.apply {
                canBypassDnd()
                enableLights(true)
                lockscreenVisibility = Notification.VISIBILITY_SECRET
                lightColor = Color.RED
                canShowBadge()
                enableVibration(true)
                getAudioAttributes()
                getGroup()
                setBypassDnd(true)
                vibrationPattern = longArrayOf(100, 100, 200)
                shouldShowLights()
            }
            getNotificationManager(context).createNotificationChannel(mChannel)
        }
        val builder = NotificationCompat.Builder(context, context.packageName)
            .setContentTitle(contentTitle)
            .setContentText(contentText)
            .setSmallIcon(R.mipmap.ic_notification)
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)
            .setStyle(inboxStyle)
            .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
        // The notification id is fixed at 0, so each new update notification replaces the previous
        // one.
        getNotificationManager(context).notify(0, builder.build())
    }
}
