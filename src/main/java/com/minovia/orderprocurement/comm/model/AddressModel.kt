/*
 * Holds one address entry, with contact fields and nested region objects, and lets Android pass it
 * between components as a Parcel. writeToParcel writes the fields in a fixed order and the Parcel
 * constructor reads them back in that same order, so the two must always change together. CREATOR
 * is what the platform calls to rebuild instances.
 */
package com.minovia.orderprocurement.comm.model

import android.os.Parcel
import android.os.Parcelable
import com.jaltero.ncbase.service.model.IdNameModel

/**
 * 地址通用model
 */
data class AddressModel(
    val id: Long = 0,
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
    val calling_code: String? = ""
) : Parcelable {
    /**
     * Reads in exactly the order writeToParcel writes. phone and address are forced non-null with
     * !!, so a parcel holding null there throws a NullPointerException.
     */
    constructor(source: Parcel) : this(
        source.readLong(),
        source.readInt(),
        source.readString()!!,
        source.readString()!!,
        source.readParcelable(IdNameModel::class.java.classLoader),
        source.readString(),
        source.readParcelable(IdNameModel::class.java.classLoader),
        source.readParcelable(IdNameModel::class.java.classLoader),
        source.readParcelable(IdNameModel::class.java.classLoader),
        source.readString(),
        source.readString(),
        source.readString()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeLong(id)
        writeInt(default_address)
        writeString(phone)
        writeString(address)
        // A null region is written as null and reads back as null. The nested models are loaded
        // with the IdNameModel class loader.
        writeParcelable(province, 0)
        writeString(label)
        writeParcelable(district, 0)
        writeParcelable(city, 0)
        writeParcelable(country, 0)
        writeString(mobile)
        writeString(contacts)
        writeString(calling_code)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AddressModel> = object : Parcelable.Creator<AddressModel> {
            override fun createFromParcel(source: Parcel): AddressModel = AddressModel(source)
            override fun newArray(size: Int): Array<AddressModel?> = arrayOfNulls(size)
        }
    }
}
