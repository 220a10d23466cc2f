/*
 * Address record that Android can pass between components as a Parcelable. writeToParcel writes
 * each field in a fixed order, and the Parcel constructor reads them back in that same order,
 * which CREATOR calls to rebuild instances. Nested region models are stored as parcelables of
 * their own.
 */
package com.jaltero.modules.comm.entities

import android.os.Parcel
import android.os.Parcelable

import com.jaltero.ncbase.service.model.IdNameModel

/**
 * 地址模型数据封装
 */
data class AddressModel(val id: Long = 0,
                        val default_address: Int = 0,
                        val phone: String = "",
                        val address: String = "",
                        val province: IdNameModel? = null,
                        val label: String? = "",
                        val district: IdNameModel? = null,
                        val city: IdNameModel? = null,
                        val country: IdNameModel? = null,
                        val mobile: String? = "",
                        val contacts: String? = "",
                        val calling_code: String? = "") : Parcelable {
    /**
     * Reads must follow exactly the write order in writeToParcel, or values end up in the wrong
     * fields. A null phone or address read back becomes "" to fit their non-null types.
     */
    constructor(source: Parcel) : this(
            source.readLong(),
            source.readInt(),
            source.readString() ?: "",
            source.readString() ?: "",
            source.readParcelable<IdNameModel>(IdNameModel::class.java.classLoader),
            source.readString(),
            source.readParcelable<IdNameModel>(IdNameModel::class.java.classLoader),
            source.readParcelable<IdNameModel>(IdNameModel::class.java.classLoader),
            source.readParcelable<IdNameModel>(IdNameModel::class.java.classLoader),
            source.readString(),
            source.readString(),
            source.readString()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeInt(default_address)
        dest.writeString(phone)
        dest.writeString(address)
        // writeParcelable also stores the class name, and readParcelable uses it with
        // IdNameModel's class loader to rebuild the object.
        dest.writeParcelable(province, 0)
        dest.writeString(label)
        dest.writeParcelable(district, 0)
        dest.writeParcelable(city, 0)
        dest.writeParcelable(country, 0)
        dest.writeString(mobile)
        dest.writeString(contacts)
        dest.writeString(calling_code)
    }

    /**
     * 0 means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AddressModel> = object : Parcelable.Creator<AddressModel> {
            override fun createFromParcel(source: Parcel): AddressModel {
                return AddressModel(source)
            }

            // Gives an array of the requested size filled with nulls, for unparceling arrays of
            // addresses.
            override fun newArray(size: Int): Array<AddressModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
