/*
 * Holds one material item's identifiers, names, category, image album and image URL, and lets it
 * pass through an Android Parcel. writeToParcel writes the seven fields in declaration order, and
 * the Parcel constructor reads them back in that same order. CREATOR rebuilds instances from a
 * Parcel through that constructor.
 */
package com.jaltero.inventory.manage.model

import android.os.Parcel
import android.os.Parcelable
import com.minovia.nccomponents.model.ImageModel

data class MaterialItem(
        val itemId: String? = null,
        val code: String? = null,
        val name: String? = null,
        val categoryName: String? = null,
        val album: List<ImageModel>? = null,
        val rootItemId: String? = null,
        val imageUrl: String? = null
) : Parcelable {
    /**
     * Reads must follow writeToParcel's order exactly; swapping any two reads shifts every later
     * field into the wrong property.
     */
    constructor(source: Parcel) : this(
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.createTypedArrayList(ImageModel.CREATOR),
            source.readString(),
            source.readString()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(itemId)
        writeString(code)
        writeString(name)
        writeString(categoryName)
        writeTypedList(album)
        writeString(rootItemId)
        writeString(imageUrl)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MaterialItem> = object : Parcelable.Creator<MaterialItem> {
            override fun createFromParcel(source: Parcel): MaterialItem = MaterialItem(source)
            override fun newArray(size: Int): Array<MaterialItem?> = arrayOfNulls(size)
        }
    }
}
