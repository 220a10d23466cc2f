package com.jaltero.modules.order.entities

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * 订单流程节点
 */
data class Node(
    val id: Long = 0L,
    @SerializedName("node_name") val name: String? = null,
    @SerializedName("template_id") val templateId: Long = 0L,
    val processId: Long = 0L,
    val approvalType: Int = 0,
    @SerializedName("enable_print") val enablePrint: Int = 0,
    @SerializedName("enable_add_mrp") val enableAddMrp: Int = 0,
    @SerializedName("enable_out_inventory") val enableOutInventory: Int = 0,
    var status: Int = 0,
    val staffStatus: List<StaffStatus>? = null,
    val enableInvoice: Int = 0
) : Parcelable {
    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding or moving a field
     * means changing both places. A null name or staffStatus list reads back as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.createTypedArrayList(StaffStatus),
        parcel.readInt()
    )

    /**
     * The field order here must match the Parcel constructor, or fields will be read back into the
     * wrong properties.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(name)
        parcel.writeLong(templateId)
        parcel.writeLong(processId)
        parcel.writeInt(approvalType)
        parcel.writeInt(enablePrint)
        parcel.writeInt(enableAddMrp)
        parcel.writeInt(enableOutInventory)
        parcel.writeInt(status)
        parcel.writeTypedList(staffStatus)
        parcel.writeInt(enableInvoice)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Node> {
        override fun createFromParcel(parcel: Parcel): Node {
            return Node(parcel)
        }

        override fun newArray(size: Int): Array<Node?> {
            return arrayOfNulls(size)
        }
    }
}
