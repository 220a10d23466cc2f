package com.minovia.nccomponents.model

import android.os.Parcel
import android.os.Parcelable

/**
 * 图片（物料相册）
 */
data class ImageModel(
    val type: String?,
    val name: String?,
    val url: String?
) : Parcelable {
    /**
     * Reads type, name and url in the order writeToParcel writes them. The two must stay aligned.
     */
    constructor(source: Parcel) : this(source.readString(), source.readString(), source.readString())

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(type)
        dest.writeString(name)
        dest.writeString(url)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ImageModel> = object : Parcelable.Creator<ImageModel> {
            override fun createFromParcel(source: Parcel): ImageModel = ImageModel(source)

            override fun newArray(size: Int): Array<ImageModel?> = arrayOfNulls(size)
        }
    }
}
