/*
 * Holds a named access with its id and exchange id so it can pass through an Android Parcel. The
 * name goes first, then each nullable Int as a presence flag and its value, and the Parcel
 * constructor reads them in that same order.
 */
package com.draritec.data.model.benderrobotmodel

import android.os.Parcel
import android.os.Parcelable

data class Access(
  val name: String?,
  val id: Int?,
  val exchange_id: Int?
) : Parcelable {
  constructor(parcel: Parcel) : this(
    parcel.readString(),
    if (parcel.readInt() == 0) null else parcel.readInt(),
    if (parcel.readInt() == 0) null else parcel.readInt()
  ) {

  }

  /**
   * Reordering these writes without also changing the constructor would shift every later read.
   */
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(name)
    if (id == null) parcel.writeInt(0) else {
      parcel.writeInt(1)
      parcel.writeInt(id)
    }
    if (exchange_id == null) parcel.writeInt(0) else {
      parcel.writeInt(1)
      parcel.writeInt(exchange_id)
    }
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<Access> {
    override fun createFromParcel(parcel: Parcel): Access {
      return Access(parcel)
    }

    override fun newArray(size: Int): Array<Access?> {
      return arrayOfNulls(size)
    }
  }
}
