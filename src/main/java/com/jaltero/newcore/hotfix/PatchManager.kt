/*
 * Checks a patch server for a newer native library patch, downloads it, checks its size, copies it
 * into app-private storage and records its state in the "patch" shared preferences.
 * checkAvailablePatch reads the stored version and key, then queries the service with the device
 * ABI, app version name, manufacturer and package name. When the server offers a newer version
 * under a different name, it hands the download to getDownloader. The download callback writes
 * patch_path, is_need_patch, is_ready_patch, key and version. getPatch reads those flags, so it
 * returns a path only after a complete download has been recorded.
 */
package com.jaltero.newcore.hotfix

import android.content.Context
import android.os.Build
import android.os.Environment
import android.util.Log
import com.example.appupdate.Downloader
import com.jaltero.ncbase.network.RetrofitManager
import com.jaltero.ncbase.network.RxSchedulers
import com.jaltero.ncbase.service.NCPatchService
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

object PatchManager {
    const val TAG = "patchManager"

    const val BASE_URL = "http://203.0.113.10:8882"

    /**
     * identity and extra may be null and are passed to the service unchanged; a missing stored
     * version reads as -1, so any server version above -1 counts as newer.
     */
    fun checkAvailablePatch(context: Context, identity: String?, extra:String? = null) {
        val patchSp = context.getSharedPreferences("patch", Context.MODE_PRIVATE)
        val versionInt = patchSp.getLong("version", -1)
        val patchKey = patchSp.getString("key",null)

        val pi = context.packageManager.getPackageInfo(context.packageName, 0)
        val versionStr = pi.versionName
        //补丁服务器地址：设置 "patch"/"server" 优先于 BASE_URL
        RetrofitManager.createService(NCPatchService::class.java, patchSp.getString("server", null) ?: BASE_URL).getPatch(identity,getCPUArchitecture(),extra,versionInt,versionStr, android.os.Build.MANUFACTURER,context.packageName)
            .compose(RxSchedulers.io_main())
            .subscribe({ ret ->
                if (ret.ret) {
                    // Only a response whose ret is true is considered; a false ret is dropped
                    // without any log.
                    val latestVersion = ret.data?.version
                    // Both conditions must hold: stored version 3 with key "a" and server version
                    // 4 named "b" starts a download, but server version 4 named "a" does not.
                    if (versionInt < latestVersion!! && ret.data?.name != patchKey) {
                        val externalFilesDir =
                            context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
                        // The download lands in the app's external Downloads directory as the
                        // patch name plus ".so".
                        val target = File(externalFilesDir, ret.data!!.name + ".so")
                        if (target.exists()) { //如果存在目标文件，先删掉
                            target.delete()
                        }
                        val url = ret.data?.url!!
                        val size = ret.data?.size!!
                        val key = ret.data?.name
                        val version = ret.data?.version!!
                        getDownloader(context, url, target, size, key, version)
                    } else {
                        Log.i(TAG, "当前补丁版本已经到最新")
                    }
                }
            }, { e ->
                Log.e(TAG, "补丁检查失败:" + e.message)
            })


    }

    /**
     * Returns the stored path only when a supported ABI exists, is_need_patch is false and
     * is_ready_patch is true; every other combination gives null.
     */
    fun getPatch(context: Context):String? {
        getCPUArchitecture() ?: return null
        val patchSp = context.getSharedPreferences("patch", Context.MODE_PRIVATE)
        val needPatch = patchSp.getBoolean("is_need_patch",false)
        val isReady = patchSp.getBoolean("is_ready_patch",false)
        val path = patchSp.getString("patch_path","")
        if (needPatch) { //如果需要补丁则直接返回
            return null
        } else
            return if (isReady) {
                return path
            } else null
    }
    /**
     * key and version are written to preferences only after the file finishes downloading with
     * exactly size bytes.
     */
    private fun getDownloader(context: Context, url: String, target: File, size: Long, key: String?, version:Long) {
        Downloader(context)
            .addDownloadTask(url, target, size)
            .addCallBack(object : Downloader.DownloadCallBack {
                override fun onFinished() {
                    // A length mismatch, such as 1000 bytes against a size of 1024, deletes the
                    // file and leaves preferences untouched, so the next check still sees the
                    // patch as newer and downloads again.
                    if (target.length() != size) {
                        Log.e(TAG, "补丁包不完整，不允许使用")
                        target.delete()
                    } else {
                        Log.i(TAG, "补丁包下载完成")
                        //将补丁文件拷贝到内部，
                        var name = target.absolutePath.split(File.separator).last()
                        val dir = context.getDir("libs",Context.MODE_PRIVATE)
                        val newFile = File(dir.absolutePath + File.separator + name)
                        // The copy goes into the private "libs" directory; writeInnerPatchFile
                        // then deletes the downloaded file because isFileDeleted defaults to true.
                        newFile.createNewFile()
                        writeInnerPatchFile(target,newFile)
                        //写入以下信息：1.补丁包地址 2.补丁包版本号 3.标志位 = true
                        val editor = context.getSharedPreferences("patch", Context.MODE_PRIVATE).edit()
                        editor.putString("patch_path", newFile.absolutePath)
                        editor.putBoolean("is_need_patch", false)
                        editor.putBoolean("is_ready_patch", true)
                        editor.putString("key", key)
                        editor.putLong("version", version)
                        // apply updates the in-memory preferences at once and writes to disk in
                        // the background, so a later getPatch sees the new values.
                        editor.apply()
                        Log.i(TAG, "补丁包地址" + newFile.absolutePath)
                    }
                }

                override fun onError(msg: String) {
                    Log.e(TAG, "下载失败，错误:$msg")
                }
            })
    }

    //把输入流 写入到文件里
    private fun writeInnerPatchFile(src: File, dst: File,isFileDeleted:Boolean = true) {
        // Reads src in chunks sized by the stream's available() value until read returns -1, then
        // flushes and closes both streams before the optional delete.
        val fis = FileInputStream(src)
        val fos = FileOutputStream(dst)
        val buffer = ByteArray(fis.available())

        while (true) {
            val len = fis.read(buffer)
            if (len != -1) {
                fos.write(buffer, 0, len)
            } else {
                break
            }
        }
        fos.flush()

        fis.close()
        fos.close()
        if (isFileDeleted) {
            src.delete()
        }
    }

    /**
     * Returns the first of arm64-v8a or armeabi-v7a in SUPPORTED_ABIS order, so [arm64-v8a,
     * armeabi-v7a, armeabi] gives arm64-v8a. Devices with neither, or any thrown error, give null,
     * which makes getPatch return null.
     */
    private fun getCPUArchitecture():String? {
        return try {
            val abis = Build.SUPPORTED_ABIS //当前手机支持的平台
            for (abi in abis) {
                if(abi == "arm64-v8a")
                    return "arm64-v8a"
                else if (abi == "armeabi-v7a")
                    return "armeabi-v7a"
            }
            null
        } catch (e: Throwable) {
            null
        }
    }


}
