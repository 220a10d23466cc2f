/*
 * Carries the version details that are passed to the update prompt and persisted after a download,
 * and implements Parcelable so they can be sent in an Intent. writeToParcel and the Parcel
 * constructor must keep the same field order and types, seven strings with one int in sixth place.
 * Otherwise the reads shift onto the wrong fields.
 */
package com.minovia.ncversion.lib

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

@SuppressLint("ParcelCreator")
data class ShowVersionInfo(
    var name: String? = null,
    var updateLog: String? = null,
    var appName: String? = null,
    var packageName: String? = null,
    var versionName: String? = null,
    var versionCode: Int = -1,
    var url: String? = "",
    var filepath: String? = null
) : Parcelable {

    /**
     * Reads in exactly the order writeToParcel writes; readString can return null, which the
     * nullable fields accept.
     */
    constructor(source: Parcel) : this(
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readInt(),
        source.readString(),
        source.readString()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(name)
        writeString(updateLog)
        writeString(appName)
        writeString(packageName)
        writeString(versionName)
        writeInt(versionCode)
        writeString(url)
        writeString(filepath)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ShowVersionInfo> = object : Parcelable.Creator<ShowVersionInfo> {
            override fun createFromParcel(source: Parcel): ShowVersionInfo = ShowVersionInfo(source)
            override fun newArray(size: Int): Array<ShowVersionInfo?> = arrayOfNulls(size)
        }
    }
}
