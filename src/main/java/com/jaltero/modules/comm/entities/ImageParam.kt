/*
 * Carries an image's name, type and key as three nullable strings, made Parcelable so it can be
 * passed between Android components.
 */
package com.jaltero.modules.comm.entities

import android.os.Parcel
import android.os.Parcelable

data class ImageParam(var name: String?,
                      var type: String?,
                      var key: String?) : Parcelable {
    /**
     * Reads the strings in the order writeToParcel writes them, so the two must change together or
     * values move into the wrong fields.
     */
    constructor(source: Parcel) : this(
            source.readString(),
            source.readString(),
            source.readString()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(name)
        writeString(type)
        writeString(key)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ImageParam> = object : Parcelable.Creator<ImageParam> {
            override fun createFromParcel(source: Parcel): ImageParam = ImageParam(source)
            override fun newArray(size: Int): Array<ImageParam?> = arrayOfNulls(size)
        }
    }
}
