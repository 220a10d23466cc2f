/*
 * A staff entry holding an id, name, employee id and groups that can be written to and read from
 * an Android Parcel, with the Group values stored as a typed list.
 */
package com.jaltero.bean

import android.os.Parcel
import android.os.Parcelable

data class BillAssigneeStaff(var id: Long, var name : String?, var employeeId:String?, var groups : List<Group>?) : Parcelable{
    /**
     * Reads in the same order writeToParcel writes: a long id, two strings, then the Group list. A
     * change on one side alone would misread every later field.
     */
    constructor(source: Parcel) : this(
        source.readLong(),
        source.readString(),
        source.readString(),
        source.createTypedArrayList(Group.CREATOR)
    )
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(name)
        dest.writeString(employeeId)
        dest.writeTypedList(groups)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BillAssigneeStaff> = object : Parcelable.Creator<BillAssigneeStaff> {
            // Rebuilds the object through the Parcel constructor; newArray returns arrays filled
            // with nulls.
            override fun createFromParcel(source: Parcel): BillAssigneeStaff? {
                return BillAssigneeStaff(
                    source
                )
            }

            override fun newArray(size: Int): Array<BillAssigneeStaff?> {
                return arrayOfNulls(size)
            }
        }
    }
}
