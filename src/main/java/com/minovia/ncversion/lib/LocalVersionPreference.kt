/*
 * Persists one downloaded-update record per channel in a private SharedPreferences file named
 * "localVersion_" plus the channelId. The dialog writes the record after a successful download and
 * clears it when a download is cancelled. getLocalVersionFile reads it back, but only while the
 * stored version is newer than the running one and its file still exists.
 */
package com.minovia.ncversion.lib

import android.content.Context
import java.io.File

object LocalVersionPreference {

    fun clearLocalVersion(context: Context, channelId: String) {
        val editor = context.getSharedPreferences("localVersion_$channelId", Context.MODE_PRIVATE).edit()
        editor.remove("name")
        editor.remove("updateLog")
        editor.remove("appName")
        editor.remove("versionName")
        editor.remove("versionCode")
        editor.remove("filepath")
        editor.remove("url")
        editor.apply()
    }

    fun updateLocalVersion(context: Context, channelId: String, showVersionInfo: ShowVersionInfo) {
        val editor = context.getSharedPreferences("localVersion_$channelId", Context.MODE_PRIVATE).edit()
        editor.putString("name", showVersionInfo.name)
        editor.putString("updateLog", showVersionInfo.updateLog)
        editor.putString("appName", showVersionInfo.appName)
        editor.putString("packageName", showVersionInfo.packageName)
        editor.putString("versionName", showVersionInfo.versionName)
        editor.putInt("versionCode", showVersionInfo.versionCode)
        editor.putString("filepath", showVersionInfo.filepath)
        editor.putString("url", showVersionInfo.url)
        editor.apply()
    }

    /**
     * For example, with nowVersion 5, a stored versionCode of 6 and an existing file return the
     * record. A stored 5, a missing versionCode (-1), a blank path or a deleted file all return
     * null.
     */
    fun getLocalVersionFile(context: Context, channelId: String, nowVersion: Int): ShowVersionInfo? {
        val preferences = context.getSharedPreferences("localVersion_$channelId", Context.MODE_PRIVATE)
        val localVersion = preferences.getInt("versionCode", -1)

        // -1 marks a missing record, since clearLocalVersion removes versionCode.
        if (localVersion == -1)
            return null

        if (nowVersion < localVersion) {
            val filepath = preferences.getString("filepath", "")
            if (filepath.isNullOrBlank())
                return null

            val file = File(filepath)
            if (!file.exists()) {
                return null
            }

            val name = preferences.getString("name", "")
            val updateLog = preferences.getString("updateLog", "")
            val appName = preferences.getString("appName", "")
            val packageName = preferences.getString("packageName", "")
            val versionName = preferences.getString("versionName", "")
            val url = preferences.getString("url", "")

            // Any string key that is absent falls back to an empty string in the rebuilt object.
            return ShowVersionInfo(name, updateLog, appName, packageName, versionName, localVersion, url, filepath)
        }
        return null
    }


}
