/*
 * Pairs a nullable id with a name and makes it Parcelable so that CustomerModel can nest it. The
 * fields are written and read back in the same order: id, then name.
 */
package com.jaltero.ncbase.service.model

import android.os.Parcel
import android.os.Parcelable

data class IdNameModel(
        val id: Long?,
        val name: String = ""
) : Parcelable {
  /**
   * A null name read from the parcel becomes an empty string.
   */
  constructor(source: Parcel) : this(
          source.readValue(Long::class.java.classLoader) as Long?,
          source.readString() ?: ""
  )

  override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
    writeValue(id)
    writeString(name)
  }

  override fun describeContents() = 0

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<IdNameModel> = object : Parcelable.Creator<IdNameModel> {
      override fun createFromParcel(source: Parcel): IdNameModel = IdNameModel(source)
      override fun newArray(size: Int): Array<IdNameModel?> = arrayOfNulls(size)
    }
  }
}
