/*
 * Passes a procedure's skill requirement and guide images between Android components as a
 * Parcelable, writing the string first and then the typed image list.
 */
package com.jaltero.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * 工序说明信息
 * @property skillReq String? 技能要求
 * @property guideImages ArrayList<ImageItem>? 工序信息图片
 */
data class ProcedureGuide(
        var skillReq:String?,//技能要求
        var guideImages:ArrayList<ImageItem>?//工序信息图片
): Parcelable {
    /**
     * Reads fields in the same order writeToParcel writes them, so changing one side alone mixes
     * up the values.
     */
    constructor(source: Parcel) : this(
            source.readString(),
            source.createTypedArrayList(ImageItem.CREATOR)
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(skillReq)
        dest.writeTypedList(guideImages)
    }

    companion object {
        /**
         * JvmField makes CREATOR a static field, which Android needs to find when it rebuilds the
         * object from a Parcel.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ProcedureGuide> = object : Parcelable.Creator<ProcedureGuide> {
            override fun createFromParcel(source: Parcel): ProcedureGuide = ProcedureGuide(source)
            override fun newArray(size: Int): Array<ProcedureGuide?> = arrayOfNulls(size)
        }
    }
}
