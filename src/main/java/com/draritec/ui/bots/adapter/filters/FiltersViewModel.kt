/*
 * Holds the state of one filter chip and makes it Parcelable. Every field is nullable and is
 * written as a presence flag followed by the value, and createFromParcel reads them back in the
 * same order. The read order must therefore mirror the write order field for field.
 */
package com.draritec.ui.bots.adapter.filters

import android.os.Parcel
import android.os.Parcelable
import com.draritec.core.adapter.RecyclerViewModel

class FiltersViewModel(var active: Boolean? = false,
                       var text: String? = null,
                       var hasChevron: Boolean? = false,
                       var action: FiltersAction? = null,
                       var firstItem: Boolean? = false,
                       var lastItem: Boolean? = false) : RecyclerViewModel(), Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Encoding of a nullable Boolean: null writes a single 0, true writes 1 then 1, and false
        // writes 1 then 0.
        active.let { if (it == null) parcel.writeInt(0) else {parcel.writeInt(1); parcel.writeInt(if (it) 1 else 0)} }
        parcel.writeString(text)
        hasChevron.let { if (it == null) parcel.writeInt(0) else {parcel.writeInt(1); parcel.writeInt(if (it) 1 else 0)} }
        // The action is stored by its constant name.
        action.let { if (it == null) parcel.writeInt(0) else {parcel.writeInt(1); parcel.writeString(it.name)} }
        firstItem.let { if (it == null) parcel.writeInt(0) else {parcel.writeInt(1); parcel.writeInt(if (it) 1 else 0)} }
        lastItem.let { if (it == null) parcel.writeInt(0) else {parcel.writeInt(1); parcel.writeInt(if (it) 1 else 0)} }
    }

    /**
     * It is named CREATOR so Android's Parcelable lookup can find it.
     */
    companion object CREATOR : Parcelable.Creator<FiltersViewModel> {
        override fun createFromParcel(parcel: Parcel): FiltersViewModel {
            // Each argument reads its presence flag first and reads a value only when the flag is
            // nonzero. valueOf throws if the stored name is no longer a FiltersAction constant.
            return FiltersViewModel(
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else FiltersAction.valueOf(parcel.readString()!!),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<FiltersViewModel?> {
            return arrayOfNulls(size)
        }
    }
}
