package com.minovia.nccomponents.model

import android.os.Parcel
import android.os.Parcelable

/**
 * 附件（图纸、附件、相册）
 *
 * @property size 文件大小：服务端返回字节数（Gson读作Double）或已格式化的文本，提交时为字节数
 */
data class AttachmentModel(
    val name: String?,
    var size: Any?,
    val type: String?,
    val url: String?,
    val user: String? = null,
    val time: String? = null
) : Parcelable {
    /**
     * Fields are read in the order writeToParcel writes them. Change both together.
     */
    constructor(source: Parcel) : this(
        source.readString(),
        source.readValue(AttachmentModel::class.java.classLoader),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        // writeValue keeps the runtime type of size, so a Double stays a Double and a String stays
        // a String.
        dest.writeValue(size)
        dest.writeString(type)
        dest.writeString(url)
        dest.writeString(user)
        dest.writeString(time)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AttachmentModel> = object : Parcelable.Creator<AttachmentModel> {
            override fun createFromParcel(source: Parcel): AttachmentModel = AttachmentModel(source)

            override fun newArray(size: Int): Array<AttachmentModel?> = arrayOfNulls(size)
        }
    }
}
