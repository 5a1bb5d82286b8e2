/*
 * Holds one access entry (id, exchange id, title, type) that Gson fills from the listed JSON keys,
 * that can serve as a RecyclerViewModel item, and that can cross an Android Parcel. The Parcel
 * constructor reads the fields back in exactly the order writeToParcel writes them.
 */
package com.draritec.data.model.access

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.draritec.core.adapter.RecyclerViewModel

data class AvailableAccessModel(
  @SerializedName("id") val id: Int?,
  @SerializedName("exchange_id") val exchange_id: Int?,
  @SerializedName("title") val title: String?,
  @SerializedName("type") val type: String?
): RecyclerViewModel(), Parcelable { constructor(parcel: Parcel) : this(
    if (parcel.readInt() == 0) null else parcel.readInt(),
    if (parcel.readInt() == 0) null else parcel.readInt(),
    parcel.readString(),
    parcel.readString()
  ) {

  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    // A null Int is written as a single 0, and a present one as 1 then the value, so id 7 writes
    // 1,7 and the reader checks the flag first.
    if (id == null) parcel.writeInt(0) else {
      parcel.writeInt(1)
      parcel.writeInt(id)
    }
    if (exchange_id == null) parcel.writeInt(0) else {
      parcel.writeInt(1)
      parcel.writeInt(exchange_id)
    }
    parcel.writeString(title)
    parcel.writeString(type)
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<AvailableAccessModel> {
    override fun createFromParcel(parcel: Parcel): AvailableAccessModel {
      return AvailableAccessModel(parcel)
    }

    override fun newArray(size: Int): Array<AvailableAccessModel?> {
      return arrayOfNulls(size)
    }
  }
}
