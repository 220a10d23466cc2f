/*
 * Holds one customer's delivery address (label, recipient, phone, full address, and country,
 * province, city and district parts) and lets it pass between Android components in a Parcel.
 * writeToParcel writes the eight nullable strings in declaration order. The Parcel constructor,
 * reached through CREATOR, reads them back in that same order.
 */
package com.jaltero.modules.comm.entities

import android.os.Parcel
import android.os.Parcelable

/**
 * 客户地址信息
 */
data class CustomerAddressInfo(val customerLabel: String?, //标签
                               val receivePeople: String?,//收件人
                               val contact: String?,//收件人电话
                               val address: String?,//收货地址
                               val country: String?,//国家
                               val province: String?,//省
                               val city: String?,//城市
                               val district: String?) : Parcelable {
    /**
     * Fields are read by position, so changing the order here or in writeToParcel without the
     * other shifts every value into the wrong field, for example the recipient landing in the
     * label.
     */
    constructor(source: Parcel) : this(
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(customerLabel)
        writeString(receivePeople)
        writeString(contact)
        writeString(address)
        writeString(country)
        writeString(province)
        writeString(city)
        writeString(district)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CustomerAddressInfo> = object : Parcelable.Creator<CustomerAddressInfo> {
            override fun createFromParcel(source: Parcel): CustomerAddressInfo = CustomerAddressInfo(source)
            override fun newArray(size: Int): Array<CustomerAddressInfo?> = arrayOfNulls(size)
        }
    }
}
