package com.minovia.nccomponents.photoview.model

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

/**
 * 查看的照片或文件
 *
 * @property type mimeType：application/pdf、image/tiff 以外按图片显示
 */
data class ViewPhotoModel(
    val uri: Uri?,
    val name: String?,
    val type: String? = null
) : Parcelable {
    /**
     * Reads uri, name and type in the same order writeToParcel writes them, so a change to one
     * must be made in both.
     */
    constructor(source: Parcel) : this(
        source.readParcelable(Uri::class.java.classLoader),
        source.readString(),
        source.readString()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(uri, flags)
        dest.writeString(name)
        dest.writeString(type)
    }

    /**
     * No file descriptors are written, so there are no content flags to report.
     */
    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ViewPhotoModel> = object : Parcelable.Creator<ViewPhotoModel> {
            override fun createFromParcel(source: Parcel): ViewPhotoModel = ViewPhotoModel(source)

            override fun newArray(size: Int): Array<ViewPhotoModel?> = arrayOfNulls(size)
        }
    }
}
