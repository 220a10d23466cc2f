/*
 * A nullable id-and-name pair that Android can pass through a Parcel; the Parcel constructor reads
 * the fields back in the same order writeToParcel writes them.
 */
package com.jaltero.modules.order.entities

import android.os.Parcel
import android.os.Parcelable

data class PayConditionEntity(val id:Long?,val name:String?):
    Parcelable {

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which the Android Parcelable framework
         * requires.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<PayConditionEntity> = object : Parcelable.Creator<PayConditionEntity> {
            override fun createFromParcel(source: Parcel): PayConditionEntity {
                return PayConditionEntity(source)
            }

            override fun newArray(size: Int): Array<PayConditionEntity?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * readValue pairs with writeValue, so a null id survives the round trip, which readLong could
     * not do.
     */
    constructor(source: Parcel) : this(
        source.readValue(Long::class.java.classLoader) as Long?,
        source.readString()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(id)
        dest.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }
}
