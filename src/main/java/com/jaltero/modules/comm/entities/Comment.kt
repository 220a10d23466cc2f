/*
 * Holds one comment on an order, with its id, order id, author, text and time, and sends it
 * through an Android Parcel field by field in a fixed order.
 */
package com.jaltero.modules.comm.entities

import android.os.Parcel
import android.os.Parcelable

// 评论
data class Comment(
    val id: Long?,  // 评论id
    val orderId: Long?, // 单据id
    val commentPeople: String?, // 评论人
    val comment: String?, // 评论内容
    val commentTime: String? // 评论时间
) : Parcelable {
    /**
     * The two boxed Long reads come first, matching the two writeValue calls, so a null id or
     * order id stays null; the three strings follow in author, text, time order.
     */
    constructor(source: Parcel) : this(
        source.readValue(Long::class.java.classLoader) as Long?,
        source.readValue(Long::class.java.classLoader) as Long?,
        source.readString(),
        source.readString(),
        source.readString()
    ) {
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(id)
        dest.writeValue(orderId)
        dest.writeString(commentPeople)
        dest.writeString(comment)
        dest.writeString(commentTime)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Comment> = object : Parcelable.Creator<Comment> {
            override fun createFromParcel(source: Parcel): Comment {
                return Comment(source)
            }

            override fun newArray(size: Int): Array<Comment?> {
                return arrayOfNulls(size)
            }
        }
    }

}
