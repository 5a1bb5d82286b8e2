/*
 * Pairs a coin id with its ticker and lets it cross an Android Parcel through CREATOR and the
 * Parcel constructor.
 */
package com.draritec.data.model.benderrobotmodel

import android.os.Parcel
import android.os.Parcelable

data class Coin(
  val id: Int?,
  val ticker: String?) : Parcelable {
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    // The flag is written inside the argument, so a null id emits just 0, while id 3 emits 1 then
    // 3.
    parcel.writeInt(if (id == null) 0 else {
      parcel.writeInt(1)
      id
    })
    parcel.writeString(ticker)
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<Coin> {
    override fun createFromParcel(parcel: Parcel): Coin {
      return Coin(parcel)
    }

    override fun newArray(size: Int): Array<Coin?> {
      return arrayOfNulls(size)
    }
  }

  constructor(parcel: Parcel) : this(
    if (parcel.readInt() == 0) null else parcel.readInt(),
    parcel.readString()
  )

}
