/*
 * Holds profit-and-loss monitoring settings that Gson fills from JSON. The key "continue" is
 * mapped to continueParam because continue is a Kotlin keyword. To cross an Android Parcel, each
 * BigDecimal travels as a Serializable value, while a nullable Boolean, Int or Long travels as a
 * presence flag and then the value.
 */
package com.draritec.data.model.benderrobotmodel

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

data class ConfigPnl(
  val CyclePnlInd: String?,
  val CyclePnlThreshold: BigDecimal?,
  @SerializedName("continue") val continueParam: Boolean?,
  val currency: String?,
  val maxLoss: Int?,
  val monitorTreshold: BigDecimal?,
  val name: String?,
  val realPnlName: String?,
  val stopLoss: Long?
) : Parcelable {
  /**
   * Reads all nine fields in the order writeToParcel writes them; the nullable BigDecimal casts
   * let a written null come back as null.
   */
  constructor(parcel: Parcel) : this(
    parcel.readString(),
    parcel.readSerializable() as BigDecimal?,
    if (parcel.readInt() == 0) null else parcel.readInt() != 0,
    parcel.readString(),
    if (parcel.readInt() == 0) null else parcel.readInt(),
    parcel.readSerializable() as BigDecimal?,
    parcel.readString(),
    parcel.readString(),
    if (parcel.readInt() == 0) null else parcel.readLong()
  ) {

  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(CyclePnlInd)
    parcel.writeSerializable(CyclePnlThreshold)
    // A Boolean takes two Ints: null is 0, false is 1,0 and true is 1,1.
    if (continueParam == null) parcel.writeInt(0) else {
      parcel.writeInt(1)
      parcel.writeInt(if (continueParam) 1 else 0)
    }
    parcel.writeString(currency)
    if (maxLoss == null) parcel.writeInt(0) else {
      parcel.writeInt(1)
      parcel.writeInt(maxLoss)
    }
    parcel.writeSerializable(monitorTreshold)
    parcel.writeString(name)
    parcel.writeString(realPnlName)
    // The flag is an Int but the value is a Long, so the reader must call readLong after the flag.
    if (stopLoss == null) parcel.writeInt(0) else {
      parcel.writeInt(1)
      parcel.writeLong(stopLoss)
    }
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<ConfigPnl> {
    override fun createFromParcel(parcel: Parcel): ConfigPnl {
      return ConfigPnl(parcel)
    }

    override fun newArray(size: Int): Array<ConfigPnl?> {
      return arrayOfNulls(size)
    }
  }
}
