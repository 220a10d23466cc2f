/*
 * Holds a customer record and makes it Parcelable for Android. The Parcel constructor reads the
 * fields in the same order that writeToParcel writes them, and CREATOR passes that constructor to
 * the platform.
 */
package com.jaltero.ncbase.service.model

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal

data class CustomerModel(
        val id: Long? = null,
        val name: String = "",
        val currency: Int = 0,
        val procurement_tax_rate: BigDecimal = BigDecimal.ZERO,
        val defaultPayCondition: IdNameModel? = null
): Parcelable {
  /**
   * readValue restores a null id, and a null name read back becomes an empty string.
   */
  constructor(source: Parcel) : this(
          source.readValue(Long::class.java.classLoader) as Long?,
          source.readString() ?: "",
          source.readInt(),
          source.readSerializable() as BigDecimal,
          source.readParcelable<IdNameModel>(IdNameModel::class.java.classLoader)
  )

  override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
    writeValue(id)
    writeString(name)
    writeInt(currency)
    // BigDecimal is written as Serializable and cast back to BigDecimal on read.
    writeSerializable(procurement_tax_rate)
    writeParcelable(defaultPayCondition, 0)
  }

  override fun describeContents() = 0

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<CustomerModel> = object : Parcelable.Creator<CustomerModel> {
      override fun createFromParcel(source: Parcel): CustomerModel = CustomerModel(source)
      override fun newArray(size: Int): Array<CustomerModel?> = arrayOfNulls(size)
    }
  }
}
