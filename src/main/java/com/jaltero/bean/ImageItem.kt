/*
 * A Parcelable holder of three nullable strings, type, name and url, so an image reference can be
 * written to and read back from a Parcel.
 */
package com.jaltero.bean

import android.os.Parcel
import android.os.Parcelable

data class ImageItem (var type: String?, var name: String?, var url: String?): Parcelable {
    /**
     * Reads type, name and url in the order writeToParcel writes them; a null written by
     * writeString is read back as null.
     */
    constructor(source: Parcel) : this(
        source.readString(),
        source.readString(),
        source.readString()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(type)
        dest.writeString(name)
        dest.writeString(url)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
       return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ImageItem> = object : Parcelable.Creator<ImageItem> {
            override fun createFromParcel(source: Parcel): ImageItem? {
                return ImageItem(source)
            }

            override fun newArray(size: Int): Array<ImageItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
