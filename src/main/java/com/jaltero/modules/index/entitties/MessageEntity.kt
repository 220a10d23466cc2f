/*
 * Carries one message record and makes it Parcelable so it can pass between Android components.
 * writeToParcel writes the fields in declaration order, and CREATOR rebuilds the object through
 * the Parcel constructor, which reads them back in that same order.
 */
package com.jaltero.modules.index.entitties

import android.os.Parcel
import android.os.Parcelable

data class MessageEntity(
    val id: Long?,
    val status: Int?,
    val title: String?,
    val content: String?,
    val create_time: String?,
    val msg_type: String?,
    val user_object: HashMap<Any, Any>?
) : Parcelable {
    /**
     * Reads must follow the exact order of writeToParcel, and readValue lets a null id or status
     * round-trip.
     */
    constructor(source: Parcel) : this(
        source.readValue(Long::class.java.classLoader) as Long?,
        source.readValue(Int::class.java.classLoader) as Int?,
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readSerializable() as HashMap<Any, Any>?
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        // writeValue stores a type tag with the value, so null is preserved.
        writeValue(id)
        writeValue(status)
        writeString(title)
        writeString(content)
        writeString(create_time)
        writeString(msg_type)
        // Throws at runtime if any key or value in the map is not Serializable.
        writeSerializable(user_object)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MessageEntity> = object : Parcelable.Creator<MessageEntity> {
            override fun createFromParcel(source: Parcel): MessageEntity = MessageEntity(source)
            override fun newArray(size: Int): Array<MessageEntity?> = arrayOfNulls(size)
        }
    }
}
