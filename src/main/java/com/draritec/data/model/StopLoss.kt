/*
 * Describes a stop-loss setting and lets it cross a Parcel. Each nullable field is written in
 * declaration order, and the Parcel constructor reads them back in that same order. Enums travel
 * by constant name, value as a Serializable BigDecimal, and the two flags as a presence int
 * followed by 0 or 1.
 */
package com.draritec.data.model

import android.os.Parcel
import android.os.Parcelable

import java.math.BigDecimal

data class StopLoss(
    val referencePoint: StopLossReferencePoint?,
    val type: StopLossType?,
    val value: BigDecimal?,
    val isCycle: Boolean?,
    val restart: Boolean?
) : Parcelable {
    /**
     * Enum names are restored with valueOf, which throws IllegalArgumentException on a name that
     * matches no constant.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt().let { if (it == 0) null else StopLossReferencePoint.valueOf(parcel.readString()!!) },
        parcel.readInt().let { if (it == 0) null else StopLossType.valueOf(parcel.readString()!!) },
        parcel.readSerializable() as BigDecimal?,
        parcel.readInt().let { if (it == 0) null else parcel.readInt() != 0 },
        parcel.readInt().let { if (it == 0) null else parcel.readInt() != 0 }
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (referencePoint == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // This writes the Kotlin constant name such as price, not the Gson name, and valueOf
            // relies on that.
            dest.writeString(referencePoint.name)
        }
        if (type == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeString(type.name)
        }
        dest.writeSerializable(value)
        if (isCycle == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // isCycle false is written as 1 then 0, and null as a lone 0, so the three states stay
            // distinct.
            dest.writeInt(if (isCycle) { 1 } else { 0 })
        }
        if (restart == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (restart) { 1 } else { 0 })
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<StopLoss> {
        override fun createFromParcel(parcel: Parcel): StopLoss {
            return StopLoss(parcel)
        }

        override fun newArray(size: Int): Array<StopLoss?> {
            return arrayOfNulls(size)
        }
    }
}
