/*
 * Holds one comment on an order and makes it Parcelable: writeToParcel flattens the fields into a
 * Parcel, and CREATOR hands that Parcel to the secondary constructor, which must read them back in
 * the identical order.
 */
package com.jaltero.modules.order.entities

import android.os.Parcel
import android.os.Parcelable

data class OrderCommentEntity(
    val id: Long?,
    val orderId: Long?,
    val commentPeople: String?,
    val comment: String?,
    val commentTime: String?
) : Parcelable {
    constructor(source: Parcel) : this(
        source.readValue(Long::class.java.classLoader) as Long?,
        source.readValue(Long::class.java.classLoader) as Long?,
        source.readString(),
        source.readString(),
        source.readString()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        // writeValue tags each id with its type, so a null id survives and readValue returns null,
        // where writeLong would need a non-null value.
        writeValue(id)
        writeValue(orderId)
        writeString(commentPeople)
        writeString(comment)
        writeString(commentTime)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OrderCommentEntity> =
            object : Parcelable.Creator<OrderCommentEntity> {
                override fun createFromParcel(source: Parcel): OrderCommentEntity = OrderCommentEntity(source)
                override fun newArray(size: Int): Array<OrderCommentEntity?> = arrayOfNulls(size)
            }
    }
}
